/*
 * Sends log calls either to a native logger through JNIBridge or to android.util.Log, depending on
 * CrashDebug.nativeLogEnabled and CrashState.isLogEnabled(). When native logging is on, warn, info
 * and error pass levels 5, 4 and 6. Only error and logThrowable ever fall back to Log.e.
 */
package com.uc.crashsdk.log;

import android.util.Log;

import com.uc.crashsdk.CrashDebug;
import com.uc.crashsdk.CrashState;
import com.uc.crashsdk.JNIBridge;

public final class CrashLog {
    // Message output is disabled here; only the state query remains.
    public static void debug(String message) {
        CrashState.isLogEnabled();
    }

    public static void verbose(String message) {
        CrashState.isLogEnabled();
    }

    public static void warn(String tag, String message) {
        if (CrashDebug.nativeLogEnabled) {
            JNIBridge.nativeLog(5, tag, message);
        }
    }

    /**
     * Unlike warn and info, errors are not dropped when native logging is off; they go to Log.e
     * instead.
     */
    public static void error(String tag, String message) {
        if (CrashDebug.nativeLogEnabled) {
            JNIBridge.nativeLog(6, tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        CrashState.isLogEnabled();
    }

    public static void info(String tag, String message) {
        if (CrashDebug.nativeLogEnabled) {
            JNIBridge.nativeLog(4, tag, message);
        }
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        if (CrashState.isLogEnabled()) {
            // A null throwable selects the two-argument Log.e, so only the message is written.
            if (throwable == null) {
                Log.e(tag, message);
            } else {
                Log.e(tag, message, throwable);
            }
        }
    }
}

package com.norvabex.sspsdk.util;

import android.util.Log;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.AdSdkInfo;

/**
 * SDK 日志: 各段依次拼接, Throwable 段打印其堆栈.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, Object... msgs) {
        if (AdSdkInfo.debug) {
            Log.d(tag, join(msgs), findThrowable(msgs));
        }
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag, join(msgs), findThrowable(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (msg != null && !(msg instanceof Throwable)) {
                    sb.append(msg);
                }
            }
        }
        return sb.toString();
    }

    private static Throwable findThrowable(Object... msgs) {
        if (msgs != null) {
            for (Object msg : msgs) {
                if (msg instanceof Throwable) {
                    return (Throwable) msg;
                }
            }
        }
        return null;
    }
}

// Stand-in for UC crash SDK's native bridge (com.uc.crashsdk.JNIBridge): the native log goes to the Android log.
package com.uc.crashsdk;

import android.util.Log;

public final class JNIBridge {
    public static void nativeLog(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}

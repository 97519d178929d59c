// Stand-in for the TMAssistant logger (com.tencent.tmassistantbase.util.TMLog): writes to the Android log.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public final class TMLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

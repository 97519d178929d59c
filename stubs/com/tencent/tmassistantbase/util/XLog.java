// Stand-in for the TMAssistant debug logger (com.tencent.tmassistantbase.util.XLog): writes to the Android log.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public final class XLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

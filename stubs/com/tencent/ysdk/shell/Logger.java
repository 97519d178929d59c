// Stand-in for the YSDK shell's logger (com.tencent.ysdk.shell.Logger): writes to the Android log.
package com.tencent.ysdk.shell;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}

// Stand-in for the TMAssistant handler helper (com.tencent.tmassistantbase.util.HandlerUtils): one worker thread.
package com.tencent.tmassistantbase.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerUtils {
    private static Handler handler;

    public static synchronized Handler getDefaulHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("TMAssistant");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}

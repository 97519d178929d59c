// Stand-in for HTProtect's crash-SDK log dispatcher (com.netease.htprotect.necrash.nis.log.LogDispatcher).
// Called members only: the listener type and the handler that the log posters post to.
package com.netease.htprotect.necrash.nis.log;

import android.os.Handler;
import android.os.Looper;

public final class LogDispatcher {
    public interface Listener {
        void onLog(int logLevel, String message);

        void onLog(String message);
    }

    static final Handler handler = new Handler(Looper.getMainLooper());
}

// Stand-in for HTProtect's crash-SDK log task (com.netease.htprotect.necrash.nis.log): writes the log line to the log.
package com.netease.htprotect.necrash.nis.log;

import android.util.Log;

final class StatusLogLevelTask implements Runnable {
    private final int logLevel;
    private final String message;

    StatusLogLevelTask(StatusLogPoster poster, int logLevel, String message) {
        this.logLevel = logLevel;
        this.message = message;
    }

    @Override
    public void run() {
        Log.println(logLevel, "StatusLog", message);
    }
}

// Stand-in for HTProtect's crash-SDK log task (com.netease.htprotect.necrash.nis.log): writes the message to the log.
package com.netease.htprotect.necrash.nis.log;

import android.util.Log;

final class StatusLogMessageTask implements Runnable {
    private final String message;

    StatusLogMessageTask(StatusLogPoster poster, String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Log.i("StatusLog", message);
    }
}

// Stand-in for HTProtect's delayed cleanup (com.netease.htprotect.report.CleanupTask): nothing to clean here.
package com.netease.htprotect.report;

import android.os.Handler;

final class CleanupTask implements Runnable {
    CleanupTask(Handler handler) {
    }

    @Override
    public void run() {
    }
}

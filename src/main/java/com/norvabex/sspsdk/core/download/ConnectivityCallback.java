/*
 * Reacts to connectivity changes delivered as a Boolean. When connected it resumes the manager's
 * scheduler; when disconnected it pauses the scheduler and queues a task refresh on the background
 * executor.
 */
package com.norvabex.sspsdk.core.download;

import com.norvabex.sspsdk.core.event.SplashCallback;
import com.norvabex.sspsdk.executor.TaskExecutor;

/**
 * 网络切换回调
 */
class ConnectivityCallback implements SplashCallback {
    final DownloadManager manager;

    ConnectivityCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Object data) {
        // The payload must be a Boolean: another type throws ClassCastException, and null fails on
        // unboxing.
        boolean networkStatus = (boolean) data;
        if (networkStatus) {
            manager.scheduler.resume();
        } else {
            manager.scheduler.pause();
            TaskExecutor.getBackgroundExecutor().execute(new TaskRefreshRunnable(manager));// 刷新任务状态
        }
    }
}

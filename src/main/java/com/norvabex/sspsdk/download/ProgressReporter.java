/*
 * Callback-thread task that reports a percentage to the task's listener; unlike the other
 * notifiers it runs even when paused, since cancel() posts it.
 */
package com.norvabex.sspsdk.download;

/**
 * @Description 进度通知，百分比
 */
class ProgressReporter implements Runnable {
    final DownloadTask task;
    final float progress;

    ProgressReporter(DownloadTask task, float progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        task.listener.reportEventWithRatio(task.downloadKey, task.info.getAppName(), task.info.getApkName(), progress);
    }
}

/*
 * Turns a download task's DownloadReporter callbacks into DownloadProgress notices, sent through
 * DownloadManager.notifyListeners and keyed by task id. Each report kind maps to a fixed type:
 * speed reports to 1 with the ratio, ratio events to 2, plain events to 6 at 0, and detailed
 * events to 5 at 100 carrying the detail text.
 */
package com.norvabex.sspsdk.core.download;

import com.norvabex.sspsdk.download.DownloadReporter;

/**
 * 下载任务回调，转发为下载进度通知
 */

class DownloadCallback implements DownloadReporter {
    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void reportProgressSpeed(String taskId,
            String appName,
            String detail,
            long totalBytes,
            float ratio,
            float speed) {
        DownloadProgress progress = new DownloadProgress(1, ratio);
        manager.notifyListeners(taskId, appName, progress);
    }

    /**
     * Byte counts are dropped, so listeners see progress only through the ratio in speed and ratio
     * reports.
     */
    @Override
    public void reportProgressBytes(String taskId, String appName, String detail,
            long currentBytes, long totalBytes) {

    }

    @Override
    public void reportEventWithDetail(String taskId, String appName, String detail, String extra) {
        DownloadProgress progress = new DownloadProgress(5, 100f, detail);
        manager.notifyListeners(taskId, appName, progress);
        // Besides the progress notice, a detailed event dispatches a VideoErrorListener built from
        // the app name and extra string to the VideoStateListener singleton.
        VideoStateListener.getInstance().dispatch(new VideoErrorListener(appName, extra));
    }

    @Override
    public void reportEvent(String taskId, String appName, String detail) {
        DownloadProgress progress = new DownloadProgress(6, 0f);
        manager.notifyListeners(taskId, appName, progress);
    }

    @Override
    public void reportEventWithRatio(String taskId, String appName, String detail, float ratio) {
        DownloadProgress progress = new DownloadProgress(2, ratio);
        manager.notifyListeners(taskId, appName, progress);
    }
}

/*
 * Callback-thread task that reports a byte-count snapshot (total and downloaded, captured when
 * posted) to the owner's listener, skipped if the task was paused before it ran.
 */
package com.norvabex.sspsdk.download;

/**
 * @Description 进度通知，已下载字节
 */
class ProgressNotifier implements Runnable {
    final DownloadTask owner;
    final long total;
    final long downloaded;

    @Override
    public void run() {
        if (owner.state != 2) {
            owner.listener.reportProgressBytes(owner.downloadKey, owner.info.getAppName(),
                    owner.info.getApkName(), total, downloaded);
        }
    }

    ProgressNotifier(DownloadTask owner, long total, long downloaded) {
        this.owner = owner;
        this.total = total;
        this.downloaded = downloaded;
    }
}

/*
 * Callback-thread task that tells the owner's listener the download failed, skipped if the task
 * was paused before it ran.
 */
package com.norvabex.sspsdk.download;

/**
 * @Description download failure
 */
class FailureNotifier implements Runnable {
    final DownloadTask owner;

    @Override
    public void run() {
        if (owner.state != 2) {
            owner.listener.reportEvent(owner.downloadKey, owner.info.getAppName(), owner.info.getApkName());
        }
    }

    FailureNotifier(DownloadTask owner) {
        this.owner = owner;
    }
}

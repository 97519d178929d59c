/*
 * Callback-thread task that reports the path of a downloaded, verified apk to the owner's
 * listener, unless the task was paused before it ran.
 */
package com.norvabex.sspsdk.download;

/**
 * @Description apk file
 */
class ApkFoundNotifier implements Runnable {
    final DownloadTask owner;
    final String apkPath;

    @Override
    public void run() {
        if (owner.state != 2) {
            owner.listener.reportEventWithDetail(owner.downloadKey, owner.info.getAppName(),
                    owner.info.getApkName(), apkPath);
        }
    }

    ApkFoundNotifier(DownloadTask owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }
}

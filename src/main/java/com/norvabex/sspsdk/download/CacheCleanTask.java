package com.norvabex.sspsdk.download;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

/**
 * @Description runs when the apk already exists, see {@link DownloadTask#runDownload(DownloadTask)}
 */
class CacheCleanTask implements Runnable {
    final DownloadTask owner;

    CacheCleanTask(DownloadTask owner) {
        this.owner = owner;
    }

    /**
     * Only refreshes the existing file's path; nothing is deleted or downloaded again.
     */
    @Override
    public void run() {
        WebViewUtils.refreshFile(owner.saveFile.getAbsolutePath());
    }
}

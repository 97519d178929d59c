package com.norvabex.sspsdk.download;

/**
 * 素材文件下载结果.
 */
public interface DownloadResultListener {
    void onSuccess(DownloadTask2 task);

    void onFailure(DownloadTask2 task);
}

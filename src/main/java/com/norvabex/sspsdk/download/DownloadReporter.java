/*
 * Declares callbacks for reporting download events, each keyed by a download key and a cfu string,
 * some adding a ratio, speed, byte progress or message.
 */
package com.norvabex.sspsdk.download;

/**
 * 下载过程中的打点
 */
public interface DownloadReporter {

    void reportEvent(String key, String cfu, String eventName);

    void reportEventWithRatio(String key, String cfu, String eventName, float ratio);

    void reportProgressSpeed(String key, String eventName, String cfu, long downloadBytes, float speed, float completePercent);

    void reportProgressBytes(String key, String cfu, String eventName, long downloaded, long fileSize);

    void reportEventWithDetail(String key, String cfu, String eventName, String message);

}

// Stand-in for the TMAssistant downloader's internal interface (com.tencent.tmassistantbase.module.entry.internal).
package com.tencent.tmassistantbase.module.entry.internal;

public interface IYYBDownloadInternalInterface {
    int checkQQDownloaderInstalledV1();
}

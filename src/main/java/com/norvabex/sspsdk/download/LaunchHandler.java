package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;

/**
 * 下载的一种拉起方式 (应用市场、浏览器、SDK 内下载...).
 */
interface LaunchHandler {

    /**
     * 拉起所需的信息.
     */
    class LaunchResult {
        boolean valid;
        String url;
        String deepLink;
        String targetPackage;
        String apkName;
    }

    @NonNull
    LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo);

    boolean launch(LaunchResult launchInfo);

    /**
     * 以本方式处理下载, 成功拉起时返回 true.
     */
    boolean tryLaunch(@NonNull ApkDownloadConfig downloadInfo);
}

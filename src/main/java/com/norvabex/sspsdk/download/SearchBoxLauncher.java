/*
 * Launch handler that opens the config's deep link in a target app via WebViewUtils.openDeepLink.
 * It is valid only when the link is set and that app is installed.
 */
package com.norvabex.sspsdk.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

/**
 * Launch search-box app with deep-link.
 */
public class SearchBoxLauncher extends BaseLaunchHandler {
  protected SearchBoxLauncher(int downloadType) {
    super(downloadType);
  }

  @NonNull
  @Override
  public LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo) {
    LaunchResult launchInfo = new LaunchResult();
    launchInfo.deepLink = downloadInfo.getDownloadDeepLink();
    // Falls back to a fixed default package when the config names none.
    launchInfo.targetPackage = WebViewUtils.isEmpty(downloadInfo.getDownloadPackageName())
        ? "com.baidu.searchbox" : downloadInfo.getDownloadPackageName();
    // An app that is not installed makes the result invalid, so the dispatcher tries the next
    // handler.
    launchInfo.valid = !TextUtils.isEmpty(launchInfo.deepLink) && WebViewUtils.isAppInstalled(launchInfo.targetPackage);
    return launchInfo;
  }

  @Override
  public boolean launch(LaunchResult launchInfo) {
    return WebViewUtils.openDeepLink(true, context, launchInfo.deepLink, launchInfo.targetPackage);
  }
}

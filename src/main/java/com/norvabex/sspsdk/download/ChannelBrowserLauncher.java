/*
 * Launch handler that opens the config's deep link through WebViewUtils.openDeepLink, passing the
 * config's package name as the target app.
 */
package com.norvabex.sspsdk.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

/**
 * Launch browser-app with deep-link.
 */
public class ChannelBrowserLauncher extends BaseLaunchHandler {
  protected ChannelBrowserLauncher(int downloadType) {
    super(downloadType);
  }

  @NonNull
  @Override
  public LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo) {
    LaunchResult launchInfo = new LaunchResult();
    launchInfo.deepLink = downloadInfo.getDownloadDeepLink();
    launchInfo.targetPackage = downloadInfo.getDownloadPackageName();
    // Only the deep link is required; an empty package name is passed on as it is.
    launchInfo.valid = !TextUtils.isEmpty(launchInfo.deepLink);
    return launchInfo;
  }

  @Override
  public boolean launch(LaunchResult launchInfo) {
    return WebViewUtils.openDeepLink(true, context, launchInfo.deepLink, launchInfo.targetPackage);
  }
}

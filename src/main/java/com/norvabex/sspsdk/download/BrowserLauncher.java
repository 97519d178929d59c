/*
 * Launch handler that opens the config's download URL in a preinstalled browser chosen by device
 * vendor code. buildLaunchInfo() picks the browser package for the vendor and is valid only when
 * both a package and a URL are present. launch() sends a VIEW intent to that package and returns
 * false on any exception.
 */
package com.norvabex.sspsdk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.PhoneVendor;

import java.util.Arrays;

/**
 * <p> Browser launcher by current-device. </p>
 */
public class BrowserLauncher extends BaseLaunchHandler {
  /**
   * Checked in this order for vendor code 3; the first installed package wins.
   */
  private static String[] browserPackages = {"com.android.browser", "com.coloros.browser", "com.heytap.browser"};
  protected BrowserLauncher(int downloadType) {
    super(downloadType);
  }

  @NonNull
  @Override
  public LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo) {
    LaunchResult launchInfo = new LaunchResult();
    launchInfo.targetPackage = null;
    if (PhoneVendor.getVendor() == 3) {
      for (String browserPackage : Arrays.asList(browserPackages)) {
        if (WebViewUtils.isAppInstalled(browserPackage)) {
          launchInfo.targetPackage = browserPackage;
          break;
        }
      }
    } else if (PhoneVendor.getVendor() == 2) {
      // Vendor code 2 has a single candidate package.
      if (WebViewUtils.isAppInstalled("com.vivo.browser")) {
        launchInfo.targetPackage = "com.vivo.browser";
      }
    }
    launchInfo.url = downloadInfo.getDownloadUrl();
    // Other vendor codes leave the package null, so the result is invalid and the dispatcher moves
    // on to the next handler.
    launchInfo.valid = !TextUtils.isEmpty(launchInfo.targetPackage) && !TextUtils.isEmpty(launchInfo.url);
    return launchInfo;
  }

  @Override
  public boolean launch(LaunchResult launchInfo) {
    boolean result;
    Context context = this.context;
    String url = launchInfo.url;
    String targetPackage = launchInfo.targetPackage;
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri uri = Uri.parse(url);
      intent.setData(uri);

      // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context such
      // as an application context.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      }

      // Vendor code 2 targets an explicit activity class, while code 3 only restricts resolution
      // to the package.
      if (PhoneVendor.getVendor() == 2) {
        intent.setClassName(targetPackage, "com.vivo.browser.BrowserActivity");
      } else if (PhoneVendor.getVendor() == 3) {
        intent.setPackage(targetPackage);
      }

      context.startActivity(intent);
      result = true;
    } catch (Exception ec) {
      Logger.log("ssp_download", "download by ov browser fail!", ec);
      result = false;
    }

    return result;
  }
}

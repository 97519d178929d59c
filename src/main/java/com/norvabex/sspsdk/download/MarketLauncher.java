package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.PhoneVendor;

/**
 * <p>AppMarket launcher.</p>
 */
public class MarketLauncher extends BaseLaunchHandler {
  protected MarketLauncher(int downloadType) {
    super(downloadType);
  }

  @NonNull
  @Override
  public LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo) {
    LaunchResult launchInfo = new LaunchResult();
    // Vendor codes 2, 3, 1 and 4 map to fixed store packages, with code 3 switching packages at
    // API 29 (Q); any other code gives null.
    launchInfo.targetPackage = PhoneVendor.getVendor() == 2
        ? "com.bbk.appstore"
        : PhoneVendor.getVendor() == 3
            ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "com.heytap.market" : "com.oppo.market"
            : PhoneVendor.getVendor() == 1
                ? "com.huawei.appmarket"
                : PhoneVendor.getVendor() == 4
                    ? "com.xiaomi.market" : null;
    launchInfo.apkName = downloadInfo.getApkName();
    // Validity needs only the apk name, so an unknown vendor still launches.
    launchInfo.valid = !TextUtils.isEmpty(downloadInfo.getApkName());
    return launchInfo;
  }

  @Override
  public boolean launch(LaunchResult launchInfo) {
    boolean result;
    Context context = this.context;
    String targetPackage = launchInfo.targetPackage;
    String apkName = launchInfo.apkName;
    try {
      Uri uri = Uri.parse("market://details?id=" + apkName);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // setFlags replaces every flag; NEW_TASK lets this start from a non-Activity context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (!TextUtils.isEmpty(targetPackage)) {
        intent.setPackage(targetPackage);
      }
      context.startActivity(intent);
      PhoneVendor.getVendor();
      result = true;
    } catch (Exception ec) {
      Logger.log("ssp_download", "launcherMarket: ", ec);
      result = false;
    }
    return result;
  }
}

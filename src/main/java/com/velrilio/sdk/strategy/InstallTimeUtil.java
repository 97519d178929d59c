/*
 * Reads the app's first install time from the package manager and returns it as a decimal string,
 * falling back to the value preset from the system clock when the lookup throws.
 */
package com.velrilio.sdk.strategy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstallTimeUtil {

    public static String getInstallTimestamp(Context context) {
        String installTimestamp = String.valueOf(System.currentTimeMillis());
        try {
            //用于获取包管理器
            PackageManager packageManager = context.getPackageManager();
            //用于获取指定包名的应用程序的信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //获得首次安装的时间，单位是毫秒
            long firstInstallTime = packageInfo.firstInstallTime;
            // Integer division truncates to whole seconds, e.g. 5999 ms becomes "5".
            installTimestamp = String.valueOf(firstInstallTime / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installTimestamp;
    }


}

// Stand-in for the Sigmob common library's ClientMetadata (device and app facts); called members only.
package com.obbezo.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowInsets;

public class ClientMetadata {
    private static volatile ClientMetadata instance;
    private static String uid;
    private static String userId;
    private final Context context;
    private WindowInsets windowInsets;

    private ClientMetadata(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Made from the SDK's start (again when the application changes); before that getInstance() answers null. */
    public static synchronized ClientMetadata initialize(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ClientMetadata(context);
        }
        return instance;
    }

    public static ClientMetadata getInstance() {
        return instance;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static String getUid() {
        return uid;
    }

    public void setUid(String value) {
        uid = value;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public Context getContext() {
        return context;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return getDeviceId(-1);
    }

    public String getDeviceId(int slot) {
        return "";
    }

    public String getOAID() {
        return "";
    }

    public Location getLocation() {
        return null;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNetworkOperatorForUrl() {
        TelephonyManager tm = telephony();
        return tm != null ? tm.getNetworkOperator() : "";
    }

    public String getNetworkOperatorName() {
        TelephonyManager tm = telephony();
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    @SuppressLint("MissingPermission")
    public boolean isNetworkConnected(String url) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info == null || info.isConnected();
        } catch (Throwable t) {
            return true;
        }
    }

    public void setWindInsets(WindowInsets insets) {
        this.windowInsets = insets;
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}

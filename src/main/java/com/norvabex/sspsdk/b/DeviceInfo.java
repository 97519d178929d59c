/*
 * Collects and caches device and app attributes in one process-wide instance: identifiers, user
 * agents, screen size and ratio, memory class, Wi-Fi SSID, and Huawei or Harmony platform details.
 * Most getters fill an instance field on first use and return it afterwards. The identifier
 * getters also persist non-empty values in ConfigStore under short keys and read those keys before
 * asking the system. When AdSdkInfo.customMade is set and disallows a system source, the
 * host-supplied value is used instead. getDeviceId builds on getImei, getAndroidId and
 * getMacAddress, and the network and SSID logic depends on NetworkStatus.
 */
package com.norvabex.sspsdk.b;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;

import java.util.Locale;

/**
 * Cupid device info collector.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceInfo {
    private String sdkId;
    private String deviceId;
    private String imei;
    private String androidId = null;
    private String macAddress;
    private String userAgent = null;
    private String screenSize = null;
    /**
     * WebView default user agent, read from ConfigStore key "dsua" or set by the background task
     * in updateDefaultUserAgent; kept separate from userAgent, which is built from the http.agent
     * property.
     */
    private String storedUserAgent = null;
    private String wifiSsid = null;
    /**
     * null means not yet looked up, and "" means the package was not found, so each Huawei version
     * lookup runs once per instance.
     */
    private String huaweiHwidVersion;
    private String huaweiAppMarketVersion;

    // 平台类型，2 为安卓平台，5 为华为平台
    private String platformType = "2";
    // 平台版本，取自 hw_sc.build.platform.version
    private String platformVersion = "-1";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static DeviceInfo instance = new DeviceInfo();

    // 屏幕高宽比大于1.8时为16，否则为8
    private int screenRatio = -1;

    // 是否是低内存设备
    private int lowMemoryFlag = -1;

    /**
     * Stays -1 unless detectPlatform finds a Harmony platform and reads the pure_mode_state secure
     * setting, which also yields -1 when the setting is absent.
     */
    private int pureModeState = -1;

    private DeviceInfo() {
    }

    /**
     * Not cached, so each call queries PackageManager; it returns "" when the lookup throws
     * NameNotFoundException.
     */
    public String getAppVersionName() {
        Context context = AppContext.getContext();
        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ssp_utils", "get Version error:", e);
        }
        return appVersionName;
    }

    /**
     * Tries in order the memory field, ConfigStore key "danid", then the system ANDROID_ID when
     * the host allows it, otherwise the host's getDevAndroidId. Only non-empty results are
     * persisted, so an empty result is looked up again on the next call.
     */
    @NonNull
    public String getAndroidId() {
        if (!WebViewUtils.isEmpty(androidId)) return androidId;

        androidId = ConfigStore.getInstance(AppContext.getContext()).getString("danid");
        if (!WebViewUtils.isEmpty(androidId)) return androidId;

        if (AdSdkInfo.customMade == null || AdSdkInfo.customMade.isCanUsePhoneAndroidId()) {
            androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings can return null here; mapping it to "" keeps this branch's @NonNull
            // contract.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
            if (!WebViewUtils.isEmpty(androidId)) {
                ConfigStore.getInstance(AppContext.getContext()).putString("danid", androidId);
            }
            return androidId;
        }

        androidId = AdSdkInfo.customMade.getDevAndroidId();
        if (!WebViewUtils.isEmpty(androidId)) {
            ConfigStore.getInstance(AppContext.getContext()).putString("danid", androidId);
        }
        return androidId;
    }

    /**
     * 设备标识：依次使用IMEI、AndroidId，均为空时使用MAC地址的哈希值。
     *
     * @return 设备标识id
     */
    @NonNull
    public String getDeviceId() {
        if (!WebViewUtils.isEmpty(deviceId)) return deviceId;
        // Picks the first non-empty of IMEI and Android ID, otherwise a digest of the MAC
        // lowercased with colons stripped; for example "AA:BB:CC:00:11:22" is hashed as
        // "aabbcc001122". Each getter is called twice, but the second call returns the cached
        // field whenever the first found a value.
        deviceId =
                !WebViewUtils.isEmpty(getImei())
                        ? getImei()
                        : !WebViewUtils.isEmpty(getAndroidId())
                        ? getAndroidId()
                        : AdViewUtils.digest(getMacAddress().replace(":", "").toLowerCase());

        return deviceId;
    }

    /**
     * Reloads from ConfigStore whenever the field is empty, so it can return null or "" until
     * updateDefaultUserAgent has stored a value.
     */
    public String getStoredUserAgent() {
        if (TextUtils.isEmpty(storedUserAgent)) {
            storedUserAgent = ConfigStore.getInstance(AppContext.getContext()).getString("dsua");
        }
        return storedUserAgent;
    }

    @NonNull
    public String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        try {
            // The fallback string in the catch is built only if this line throws. Both branches
            // end with the same fixed version suffix.
            userAgent = System.getProperty("http.agent") + " cupidVersion/1.12.001";
        } catch (Exception e) {
            userAgent =
                    "Dalvik/2.0 (Linux; U; Android "
                            + Build.VERSION.RELEASE
                            + "; "
                            + getLocaleString()
                            + "; "
                            + Build.MODEL.toLowerCase()
                            + ") cupidVersion/1.12.001";
        }
        return userAgent;
    }

    /**
     * 获取华为 hwid app 版本号
     */
    public String getHuaweiHwidVersion() {
        // A missing package is cached as "", so a later install is not picked up by this instance.
        if (huaweiHwidVersion == null) {
            String versionCode = getSystemPackageVersionCode(AppContext.getContext(), "com.huawei.hwid");
            huaweiHwidVersion = versionCode == null ? "" : versionCode;
        }
        return huaweiHwidVersion;
    }

    /**
     * 获取IMEI：依次读取缓存、宿主提供的值，或在有READ_PHONE_STATE权限时调用系统接口获取。
     */
    @NonNull
    public String getImei() {
        if (!WebViewUtils.isEmpty(imei)) return imei;

        imei = ConfigStore.getInstance(AppContext.getContext()).getString("dim");
        if (!WebViewUtils.isEmpty(imei)) return imei;

        // When the host permits, the system is queried only if READ_PHONE_STATE is granted:
        // getImei, then getMeid, on API 26 and above, and getDeviceId below. Any exception, such
        // as a SecurityException, leaves "".
        if (AdSdkInfo.customMade == null || AdSdkInfo.customMade.isCanUsePhoneIMEI()) {
            imei = "";
            Context context = AppContext.getContext();
            try {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = telephonyManager.getImei();
                            if (TextUtils.isEmpty(imei)) {
                                imei = telephonyManager.getMeid();
                            }
                        } else {
                            imei = telephonyManager.getDeviceId();
                        }
                    }
                }
            } catch (Exception ignore) {
            }
            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
        } else {
            // The host-supplied value is used as is and persisted below if non-empty.
            imei = AdSdkInfo.customMade.getDevImei();
        }

        if (!WebViewUtils.isEmpty(imei)) {
            ConfigStore.getInstance(AppContext.getContext()).putString("dim", imei);
        }

        return imei;
    }

    /**
     * 获取MAC地址：宿主禁止使用时取宿主提供的值，否则依次读取缓存或系统。
     */
    @NonNull
    public String getMacAddress() {
        if (!WebViewUtils.isEmpty(macAddress)) return macAddress;

        // The ConfigStore key "dma" is read only on this host-permitted path. Otherwise the host's
        // getDevMac value is taken, with null mapped to "", and ConfigStore is written but not
        // read.
        if (AdSdkInfo.customMade == null || AdSdkInfo.customMade.isCanUsePhoneMacAddress()) {
            macAddress = ConfigStore.getInstance(AppContext.getContext()).getString("dma");
            if (!WebViewUtils.isEmpty(macAddress)) return macAddress;

            macAddress = MacAddressUtils.getMacAddress(AppContext.getContext());
            if (!WebViewUtils.isEmpty(macAddress)) {
                ConfigStore.getInstance(AppContext.getContext()).putString("dma", macAddress);
            }
            return macAddress;
        }

        macAddress = AdSdkInfo.customMade.getDevMac();
        if (macAddress == null) {
            macAddress = "";
        }

        if (!WebViewUtils.isEmpty(macAddress)) {
            ConfigStore.getInstance(AppContext.getContext()).putString("dma", macAddress);
        }

        return macAddress;
    }


    /**
     * -1 means not computed. updateScreenInfo sets both screenRatio and screenSize, so whichever
     * getter runs first fills both.
     */
    public int getScreenRatio() {
        if (screenRatio != -1) return screenRatio;

        updateScreenInfo();

        return screenRatio;
    }

    /**
     * SDK号标识符
     */
    @NonNull
    public String getSdkId() {
        if (!WebViewUtils.isEmpty(sdkId)) return sdkId;

        // A value given earlier through setSdkId is kept, since the check above returns it first.
        sdkId = AdSdkInfo.getSdkId();

        if (WebViewUtils.isEmpty(sdkId)) {
            // The derived id is a digest of the Android ID plus a fixed suffix, so it stays stable
            // while the Android ID does.
            sdkId = AdViewUtils.digest(getAndroidId() + "M_ssp_sdk");
        }

        return sdkId;
    }

    @NonNull
    public String getWifiSsid() {
        // Returns "" without touching the cache unless NetworkStatus reports Wi-Fi ("1").
        // NetworkStatus clears the cache on each Wi-Fi update, so the SSID is read again after
        // reconnecting.
        if (!"1".equals(NetworkStatus.getApnType()))
            return "";

        if (!TextUtils.isEmpty(wifiSsid)) {
            return wifiSsid;
        }

        if (AdSdkInfo.customMade == null || AdSdkInfo.customMade.isCanUsePhoneWifiSSID()) {
            wifiSsid = "";
            try {
                WifiManager wm =
                        (WifiManager)
                                AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                if (null != wm) {
                    // The platform wraps the SSID in double quotes and reports "<unknown ssid>"
                    // when it cannot be read; both cases are normalised, leaving "" for the
                    // latter. An empty result is not treated as cached, so it is read again on the
                    // next call.
                    String ssid = wm.getConnectionInfo().getSSID().replace("\"", "");
                    if (!"<unknown ssid>".equals(ssid)) {
                        wifiSsid = ssid;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wifiSsid = AdSdkInfo.customMade.getWifiSSID();
            if (TextUtils.isEmpty(wifiSsid))
                wifiSsid = "";
        }

        return wifiSsid;
    }

    /**
     * 低内存设备判断，4G以下的内存设备
     *
     * @return 是否是低内存设备
     */
    public boolean isLowMemoryDevice() {
        // Only a cached 1 short-circuits here. A cached 0 fails the > 0 test, so for devices that
        // are not low on memory ActivityManager is queried on every call.
        if (lowMemoryFlag > 0) {
            return lowMemoryFlag == 1;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        long total_mem;
        if (am == null) {
            // A missing ActivityManager gives -1, which counts as low memory.
            total_mem = -1;
        } else {
            am.getMemoryInfo(memoryInfo);
            // Integer division by 2^30 truncates to whole GiB: 3.8 GiB becomes 3 and counts as low
            // memory, while 6.0 GiB gives 6 and does not.
            total_mem = memoryInfo.totalMem / 1073741824;
        }

        lowMemoryFlag = total_mem < 4 ? 1 : 0;
        return lowMemoryFlag == 1;
    }

    /**
     * Runs up to three Harmony probes, each only if the previous one failed: the BuildEx OS brand,
     * the famanager package, then whether an ohos class loads. Each probe swallows its own
     * exception so the next can still run. Only a positive result changes state: platformType
     * becomes "5", and the version and pure mode are read. Otherwise platformType, platformVersion
     * and pureModeState keep their defaults "2", "-1" and -1.
     */
    public void detectPlatform() {

        boolean isHarmonyOs = false;
        AppContext.getContext();

        // 1: 通过 BuildEx 的 OsBrand 判断是否为鸿蒙系统
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand =
                    buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmonyOs = "harmony".equals(osBrand);
        } catch (Exception e) {
            e.toString();
        }

        // 2: 通过是否安装 com.huawei.ohos.famanager 应用判断
        boolean hasOhosFaManagerApp = false;
        if (!isHarmonyOs) {
            try {
                hasOhosFaManagerApp = WebViewUtils.isAppInstalled("com.huawei.ohos.famanager");
            } catch (Throwable t) {
                t.toString();
            }
            isHarmonyOs = hasOhosFaManagerApp;
        }

        // 3: 通过是否存在 ohos 的 SystemCapability 类判断
        if (!isHarmonyOs) {
            boolean hasHmsCore = false;
            try {
                Class.forName("ohos.utils.system.SystemCapability");
                hasHmsCore = true;
            } catch (Throwable t) {
                t.toString();
            }
            isHarmonyOs = hasHmsCore;
        }

        if (isHarmonyOs) {
            platformType = "5";
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                // SystemProperties is reached by reflection; if the call fails, platformVersion
                // keeps its previous value.
                platformVersion = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "hw_sc.build.platform.version");
            } catch (Exception e) {
                e.toString();
            }

            Context appContext = AppContext.getContext();
            if (appContext != null) {
                try {
                    pureModeState = Settings.Secure.getInt(appContext.getContentResolver(), "pure_mode_state", -1);
                } catch (RuntimeException e) {
                    e.toString();
                }
            }
        }
    }


    /**
     * null marks not computed. After updateScreenInfo the value is "width,height" in pixels, or
     * "".
     */
    public String getScreenSize() {
        if (screenSize != null) return screenSize;

        updateScreenInfo();

        return screenSize;
    }

    /**
     * Empty input is ignored, so a blank value cannot replace an id already set or derived.
     */
    public void setSdkId(String sdkId) {
        if (WebViewUtils.isEmpty(sdkId)) return;

        this.sdkId = sdkId;
    }

    /**
     * 获取当前安卓设备包名的信息
     */
    public static AppPackageInfo getPackageDetails(Context context, String pkgName) {
        // Returns null for a null context, an empty name, or any failure, including a package that
        // is not installed. The name is trimmed before the lookup and stored trimmed.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            int flags = PackageManager.GET_GIDS;
            PackageInfo pi = pm.getPackageInfo(pkgName.trim(), flags);
            String appName = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String firstInstallTime = String.valueOf(pi.firstInstallTime);
            String lastUpdateTime = String.valueOf(pi.lastUpdateTime);
            String versionName = String.valueOf(pi.versionName);
            return new AppPackageInfo(pkgName.trim(), appName, firstInstallTime, lastUpdateTime,
                    versionName);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 获取华为 appmarket 应用市场版本
     */
    public String getHuaweiAppMarketVersion() {
        // Same scheme as getHuaweiHwidVersion: a missing package is cached as "" and not looked up
        // again.
        if (huaweiAppMarketVersion == null) {
            String versionCode = getSystemPackageVersionCode(AppContext.getContext(), "com.huawei.appmarket");
            huaweiAppMarketVersion = versionCode == null ? "" : versionCode;
        }
        return huaweiAppMarketVersion;
    }


    /**
     * 获取应用版本号
     */
    public static String getSystemPackageVersionCode(Context context, String pkgName) {
        // Returns the package's integer versionCode as a string, for example "1234". It returns
        // null when the name is empty, the context or PackageManager is null, or the lookup
        // throws; the outer catch only logs.
        String versionCode = null;
        try {
            PackageInfo pkg;
            int flag = PackageManager.GET_META_DATA;
            try {
                pkg =
                        !TextUtils.isEmpty(pkgName) && context != null
                                ? context.getPackageManager() != null
                                ? context.getPackageManager().getPackageInfo(pkgName, flag)
                                : null
                                : null;
            } catch (Exception e) {
                Logger.error("ssp_sdk", "getSingleSysPackageInfo error", e);
                pkg = null;
            }
            String version = pkg != null ? String.valueOf(pkg.versionCode) : versionCode;
            return version;
        } catch (Exception e) {
            Logger.error("ssp_sdk", "getVersionCode error", e);
        }
        return null;
    }

    /**
     * 注释：获取 DeviceInfo 对象
     */
    public static DeviceInfo getInstance() {
        return instance;
    }

    public static boolean isWifiConnected() {
        // Also registers the NetworkStatus receiver on first use, since it goes through
        // getApnType.
        return TextUtils.equals(NetworkStatus.getApnType(), "1");
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public int getPureModeState() {
        return pureModeState;
    }

    public String getNetworkType() {
        // Returns the code string described in NetworkStatus, for example "1" for Wi-Fi or "0" for
        // none.
        return NetworkStatus.getApnType();
    }

    public String getPlatformType() {
        return platformType;
    }

    public void clearWifiSsid() {
        // Setting null makes the next getWifiSsid on Wi-Fi read the SSID again.
        wifiSsid = null;
    }

    public String getLocaleString() {
        // The result looks like "zh_cn": only the country part is lowercased, and the language is
        // used as Locale returns it.
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry().toLowerCase();
    }

    private void updateScreenInfo() {
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Pair<Integer, Integer> screenSize = new Pair<>(0, 0);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // getRealMetrics reports the full display, including areas taken by system bars.
            defaultDisplay.getRealMetrics(displayMetrics);
            screenSize = new Pair<>(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        if (screenSize.first != 0 && screenSize.second != 0) {
            this.screenSize = screenSize.first + "," + screenSize.second;
            // The ratio is height over width: 1080x2400 gives 2.22, which is above 1.8 and yields
            // 16, while 1080x1920 gives 1.78 and yields 8. In landscape the ratio falls below 1,
            // so the result is 8.
            boolean isVertical = (double) screenSize.second / screenSize.first > 1.8;
            if (isVertical)
                screenRatio = 16;
            else
                screenRatio = 8;
        } else {
            // A missing WindowManager or a zero dimension leaves screenSize "" and ratio 8, so
            // neither getter calls this method again.
            this.screenSize = "";
            screenRatio = 8;
        }
    }

    public void updateDefaultUserAgent() {
        // Runs off the calling thread on TaskExecutor. Non-empty results go both into
        // storedUserAgent and ConfigStore key "dsua"; null or empty results leave both unchanged.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the version lookup throws, for example because the package is absent,
                    // execution falls through and the default UA is fetched.
                    if (!TextUtils.isEmpty(getStoredUserAgent()) && "12.1.2.314".equals(AppContext.getContext().getPackageManager().getPackageInfo("com.huawei.webview", PackageManager.GET_META_DATA).versionName)) {
                        // 已有缓存UA且华为webview为12.1.2.314版本时，不再获取默认UA
                        return;
                    }
                } catch (Throwable e) {

                }
                String ua = null;
                try {
                    ua = WebSettings.getDefaultUserAgent(AppContext.getContext());
                } catch (Throwable e) {
                    Logger.error("ssp_sdk", "updateDefaultUserAgentInBackground", e);
                }
                if (ua == null || TextUtils.isEmpty(ua))
                    return;
                else {
                    storedUserAgent = ua;
                    ConfigStore.getInstance(AppContext.getContext()).putString("dsua", ua);
                }
            }
        });

    }
}

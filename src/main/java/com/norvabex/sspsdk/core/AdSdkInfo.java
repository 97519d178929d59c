package com.norvabex.sspsdk.core;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.b.DeviceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 初始化后的全局配置 (来自 {@link QySdkConfig}) 与运行时下发值.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdSdkInfo {
    public static volatile QyCustomMade customMade;
    public static volatile boolean debug = false;
    public static volatile boolean encryptEnabled = false;
    private static volatile String appId = "";
    private static volatile String appName = "";
    private static volatile String qyid = "";
    private static volatile boolean adnMode = true;
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private AdSdkInfo() {
    }

    public static void init(QySdkConfig config) {
        customMade = config.getQyCustomMade();
        debug = config.isDebug();
        appId = config.getAppId();
        appName = config.getAppName();
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isAdnMode() {
        return adnMode;
    }

    public static boolean isInnerSdk() {
        return false;
    }

    public static boolean isTtEnabled() {
        return false;
    }

    public static boolean isAutoPlayDisabled() {
        return false;
    }

    public static boolean isCustomMadeEnabled() {
        return customMade != null;
    }

    public static String getOaid() {
        return customMade != null ? customMade.getOaid() : null;
    }

    public static String getDeviceId() {
        return DeviceInfo.getInstance().getDeviceId();
    }

    public static String getLongitude() {
        return values.get("lgt");
    }

    public static String getLatitude() {
        return values.get("ltt");
    }

    public static String getLgt() {
        return getLongitude();
    }

    public static String getLtt() {
        return getLatitude();
    }

    public static String getPid() {
        return values.get("pid");
    }

    public static String getValue(String key) {
        return values.get(key);
    }

    public static void setValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** 媒体指定的 SDK 标识, 未指定时为空 (由设备信息生成). */
    public static String getSdkId() {
        return values.get("sdkId");
    }

    public static String getQyid() {
        return qyid;
    }

    public static void setQyid(String id) {
        qyid = id;
    }
}

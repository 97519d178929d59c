package com.prisavia.oaid.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Brand and ROM checks that pick the OAID providers matching the device.
 */
public final class RomUtils {

    private RomUtils() {}

    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProperty(String key) {
        return !TextUtils.isEmpty(SystemPropertyUtil.getProperty(key, ""));
    }

    public static boolean isHuaweiBrand() {
        return isBrand("huawei");
    }

    public static boolean isHuaweiRom() {
        return hasProperty("ro.build.version.emui");
    }

    public static boolean isHonorBrand() {
        return isBrand("honor");
    }

    public static boolean isHonorRom() {
        return hasProperty("ro.build.version.magic");
    }

    public static boolean isOppoBrand() {
        return isBrand("oppo");
    }

    public static boolean isOppoRom() {
        return hasProperty("ro.build.version.opporom");
    }

    public static boolean isOppoSubBrand() {
        return isBrand("realme");
    }

    public static boolean isOppoRelatedBrand() {
        return isBrand("oneplus");
    }

    public static boolean isVivoBrand() {
        return isBrand("vivo");
    }

    public static boolean isVivoRom() {
        return hasProperty("ro.vivo.os.version");
    }

    public static boolean isVivoSubBrand() {
        return isBrand("iqoo");
    }

    public static boolean isXiaomiBrand() {
        return isBrand("xiaomi");
    }

    public static boolean isXiaomiRom() {
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isXiaomiSubBrand() {
        return isBrand("redmi");
    }

    public static boolean isXiaomiRelatedBrand() {
        return isBrand("blackshark");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    public static boolean isLenovo() {
        return isBrand("lenovo", "zuk");
    }

    public static boolean isNubia() {
        return isBrand("nubia");
    }

    public static boolean isAsus() {
        return isBrand("asus");
    }

    public static boolean isFreeme() {
        return hasProperty("ro.build.freeme.label");
    }

    public static boolean isCoolpad(Context context) {
        if (isBrand("coolpad")) {
            return true;
        }
        try {
            return context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCoosea() {
        return isBrand("coosea");
    }

    public static boolean isQiku() {
        return isBrand("360", "qiku");
    }
}

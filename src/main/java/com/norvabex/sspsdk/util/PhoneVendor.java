package com.norvabex.sspsdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.RestrictTo;

/**
 * 手机厂商: 1 华为/荣耀, 2 小米, 3 OPPO/一加/realme, 4 vivo, 0 其它.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PhoneVendor {

    private PhoneVendor() {
    }

    public static int getVendor() {
        String brand = (Build.MANUFACTURER + "").toLowerCase();
        if (brand.contains("huawei") || brand.contains("honor")) {
            return 1;
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return 2;
        } else if (brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")) {
            return 3;
        } else if (brand.contains("vivo")) {
            return 4;
        }
        return 0;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "vibrate: ", e);
        }
    }
}

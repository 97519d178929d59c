package com.velrilio.sdk.base;

import app.logging2.AppLog;

/**
 * The SDK's log, written through the app's logger when the host enabled it.
 */
public class WMLogUtil {
    public static final String TAG = "ToBid";
    public static boolean isEnableLog = false;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (isEnableLog) AppLog.debug(tag, String.valueOf(message));
    }

    /** A detailed debug line (request bodies and the like). */
    public static void dd(String tag, String message) {
        d(tag, message);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (isEnableLog) AppLog.info(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        AppLog.error(tag, String.valueOf(message));
    }
}

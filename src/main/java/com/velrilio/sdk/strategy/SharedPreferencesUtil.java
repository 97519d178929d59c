package com.velrilio.sdk.strategy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences files.
 */
public class SharedPreferencesUtil {
    public static final String PREFS_NAME = "tobid_sdk";

    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, PREFS_NAME);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

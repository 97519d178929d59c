// Stand-in for the YSDK shell's local store (com.tencent.ysdk.shell.LocalStorage): SharedPreferences "ysdk_local".
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.ActivityTracker;

public final class LocalStorage {
    private static SharedPreferences prefs() {
        return ActivityTracker.getInstance().getContext().getSharedPreferences("ysdk_local", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object def) {
        Object value = prefs().getAll().get(key);
        return value == null ? def : value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}

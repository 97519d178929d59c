package com.norvabex.sspsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * SDK 的键值存储 (SharedPreferences): 设备信息缓存与服务端下发的全局配置.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ConfigStore {
    private static volatile ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getSharedPreferences("qy_ssp_sdk_config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void updateConfig(Map<String, String> config) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** 开屏请求是否带上 bfs (服务端 rao 配置为 1 时). */
    public boolean isBfsEnabled() {
        return "1".equals(getString("rao"));
    }
}

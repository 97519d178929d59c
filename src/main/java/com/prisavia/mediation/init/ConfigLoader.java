/*
 * Resolves the mediation config, a map from integer ids to property maps, from the
 * SharedPreferences cache or else from a hex-encoded asset, which is cached when it parses, and
 * returns it at once. A remote request for "ad_mediation_init" is also started on every call. A
 * non-empty remote answer is stripped, passed to the callback and written over the cache, so the
 * next call returns it.
 */
package com.prisavia.mediation.init;

import android.content.Context;
import android.content.res.AssetManager;

import com.prisavia.config.ConfigCallback;
import com.prisavia.config.ConfigManager;
import com.prisavia.mediation.net.GsonProvider;
import com.prisavia.mediation.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.Map;

import mediation.app.MediationCipher;

import org.json.JSONObject;

/**
 * 负责获取配置，优先使用本地缓存，其次 assets，同时发起远程请求更新
 */
public class ConfigLoader {
    private static final String LOG_TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String ASSET_NAME = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Each two-character ASCII hex pair is parsed and bit-inverted into one byte: "9E" is 158,
     * ~158 is -159, whose low byte is 0x61. An odd length makes the last read throw, which
     * loadFromAssets turns into null.
     */
    private static String  decodeHex(byte[] enc) {
        byte[] dec = new byte[enc.length/2];
        for (int i = 0; i < enc.length; i += 2) {
            String hexItem = new String(enc, i, 2);
            int val = Integer.parseInt(hexItem, 16);
            dec[i/2] = (byte)(~val);
        }
        return new String(dec);
    }


    /**
     * onLoaded receives only a freshly fetched remote config, never the local one that loadConfig
     * returns; onError fires only when that fetch fails and no local config existed.
     */
    public interface LoadCallback {
        /** 配置加载成功后回调 */
        void onLoaded(Map<Integer, Map<String, Object>> configMap);

        void onError(String errorMsg);
    }

    /**
     * Returns null when neither cache nor asset yields a non-empty map; the callback may run after
     * this returns.
     */
    public static Map<Integer, Map<String, Object>> loadConfig(Context context, final LoadCallback callback) {
        // 1. 本地缓存
        Map<Integer, Map<String, Object>> config = loadFromPrefs(context);
        if (config != null && !config.isEmpty()) {
            AppLog.debug(LOG_TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + config);
        } else {
            // 2. assets 兜底
            config = loadFromAssets(context);
            if (config != null && !config.isEmpty()) {
                AppLog.debug(LOG_TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + config);
                // The asset copy is cached before removeOptionalField runs at the end, so the
                // stored JSON still holds the removed key.
                saveToPrefs(context, config);
            } else {
                config = null;
            }
        }

        // 3. 远程最新配置
        final boolean noLocalConfig = config == null;
        AppLog.debug(LOG_TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // The callback reads noLocalConfig because config is reassigned above and so cannot be
        // captured.
        ConfigManager.getInstance().loadConfigAsync("ad_mediation_init", new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null payload is only logged; neither callback method runs.
                if (data == null) {
                    AppLog.debug(MediationCipher.decrypt( new byte[]{}, new byte[]{}), MediationCipher.decrypt( new byte[]{}, new byte[]{}));
                    return;
                }
                Map<Integer, Map<String, Object>> remote = null;
                try {
                    remote = GsonProvider.get().fromJson(
                            data.toString(),
                            new TypeToken<Map<Integer, Map<String, Object>>>() {}.getType()
                    );
                } catch (JsonParseException ignore) {}
                // A parse failure leaves remote null and, like an empty map, is only logged, so
                // the caller hears nothing and the cache is kept.
                if (remote != null && !remote.isEmpty()) {
                    AppLog.debug(MediationCipher.decrypt( new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                    // Stripping first means the caller and the cache both get the map without that
                    // key.
                    removeOptionalField(remote);
                    onLoaded(remote);
                } else {
                    AppLog.debug(MediationCipher.decrypt( new byte[]{}, new byte[]{}), MediationCipher.decrypt( new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                AppLog.debug(MediationCipher.decrypt( new byte[]{}, new byte[]{}), MediationCipher.decrypt( new byte[]{}, new byte[]{}) + errorCode + MediationCipher.decrypt( new byte[]{}, new byte[]{}) + message);
                // A failure stays silent when the caller already holds a local config from the
                // return value.
                if (callback != null && noLocalConfig) {
                    callback.onError(message);
                }
            }

            private void onLoaded(Map<Integer, Map<String, Object>> configMap) {
                if (callback != null) {
                    callback.onLoaded(configMap);
                }
                // 将远程最新配置保存到本地
                saveToPrefs(context, configMap);
            }
        });
        // Mutates the same map the caller receives; null passes through unchanged.
        removeOptionalField(config);

        return config;
    }

    private static Map<Integer, Map<String, Object>> loadFromPrefs(Context context) {
        // One string serves as both preferences file name and entry key; a missing entry means no
        // cache.
        String json = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE).getString(CACHE_KEY, null);
        if (json == null) return null;
        Gson gson = GsonProvider.get();
        try {
            // Any parse error, including a top-level key that cannot become an Integer, counts as
            // no cache.
            return gson.fromJson(json, new TypeToken<Map<Integer, Map<String, Object>>>() {}.getType());
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private static void saveToPrefs(Context context, Map<Integer, Map<String, Object>> config) {
        String json = GsonProvider.get().toJson(config);
        context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE)
                .edit().putString(CACHE_KEY, json).apply();
    }

    private static Map<Integer, Map<String, Object>> loadFromAssets(Context context) {
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(ASSET_NAME)) {
            // The buffer is sized by available() and filled by one read; an empty or missing
            // asset, or a decode or parse error, yields null.
            byte[] buffer = new byte[is.available()];
            if (is.read(buffer) > 0) {
                String rawData = decodeHex(buffer);
                return GsonProvider.get().fromJson(rawData, new TypeToken<Map<Integer, Map<String, Object>>>() {}.getType());
            }
        } catch (Exception ignore) {}
        return null;
    }

    private static void removeOptionalField(Map<Integer, Map<String, Object>> config) {
        if (config == null || config.isEmpty()) {
            return;
        }

        for (Map.Entry<Integer, Map<String, Object>> entry : config.entrySet()) {
            entry.getValue().remove(MediationCipher.decrypt( new byte[]{}, new byte[]{}));
        }
    }
}

/*
 * Fetches the ad-config item list for an ad type and ad key from the backend and keeps a copy of
 * each good result to use when a later request fails. requestConfig sends an encoded
 * AdPreloadRequest and checks the response in order: decode, code, data, ad list. Each failure
 * before the ad list goes through fail(), which falls back to loadConfig. A non-empty list is
 * stored through saveConfig and then delivered. The in-memory map and SharedPreferences are shared
 * by saveConfig and loadConfig, both synchronized on this singleton.
 */
package com.prisavia.mediation.load;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.net.ApiClient;
import com.prisavia.mediation.net.GsonProvider;
import com.prisavia.mediation.net.UrlConfig;
import com.prisavia.mediation.util.AppContext;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.HexCodec;
import com.prisavia.mediation.util.ProtocolCodec;
import com.prisavia.mediation.util.RunOnce;
import com.prisavia.network.RequestHandle;
import com.prisavia.network.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obj.ppbb.XProtocl;

import mediation.app.MediationCipher;
import app.model.ad.AdCodeItem;
import app.model.ad.AdPreloadRequest;
import app.model.ad.AdResponse;
import net.welrolor.ApiResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches ad configuration from the backend.
 * Successfully fetched ad-config items are kept in memory and persisted to
 * SharedPreferences, so they can be used when a later request fails.
 *
 * <p>This is a singleton — use {@link #getInstance()} to obtain the shared instance.</p>
 */
public final class ConfigStore {

    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String PREFS_NAME = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private final Gson gson = GsonProvider.get();
    /**
     * Memory layer over the SharedPreferences copy, keyed by cacheKey; guarded by the synchronized
     * save and load methods.
     */
    private final HashMap<String, List<AdCodeItem>> cache = new HashMap<>();
    private final SharedPreferences prefs = AppContext.getContext()
            .getSharedPreferences(MediationCipher.decrypt(new byte[]{}, new byte[]{}), 0);

    private ConfigStore() {
    }

    /**
     * Only called from requestConfig with a non-empty list. The placementId parameter receives the
     * request's adKey, so entries are keyed by ad type, adKey and the fromCache flag.
     */
    private synchronized void saveConfig(int adType, String placementId, boolean fromCache, List<AdCodeItem> list) {
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + adType + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + placementId + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + fromCache + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + list);
        String key = cacheKey(adType, placementId, fromCache);
        cache.put(key, list);
        // The list is stored as Gson JSON turned into hex; loadConfig reverses both steps.
        String json = HexCodec.stringToHex(gson.toJson(list));
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the commit result is not checked.
        prefs.edit().putString(key, json).apply();
    }

    /**
     * Returns the singleton instance.
     */
    public static ConfigStore getInstance() {
        return Holder.INSTANCE;
    }

    private String cacheKey(int adType, String placementId, boolean fromCache) {
        // Joins ad type, the key passed in and the flag in that order with separators, so one
        // adKey fetched with fromCache true and with fromCache false is kept under two entries.
        return adType + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + placementId + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + fromCache;
    }

    /** Returns the cached items from memory or, failing that, from SharedPreferences. */
    private synchronized List<AdCodeItem> loadConfig(int adType, String placementId, boolean fromCache) {
        String key = cacheKey(adType, placementId, fromCache);

        List<AdCodeItem> cached = cache.get(key);
        // A missing or empty list in memory counts as a miss and falls through to
        // SharedPreferences.
        if (!(cached == null || cached.isEmpty())) return cached;

        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // A value that is not valid hex or does not parse as JSON throws here and is turned into
        // null, which callers treat like no saved config.
        try {
            json = HexCodec.hexToString(json);
            List<AdCodeItem> list = gson.fromJson(json, new TypeToken<List<AdCodeItem>>() {
            });
            // Only non-empty lists are put back into memory; an empty parsed list is still
            // returned, and fail() treats it as nothing saved.
            if(null != list && !list.isEmpty()){
                cache.put(key, list);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- Config request ----

    /**
     * Fetches the ad-config list from the backend.
     * Results are saved on success; when the request fails, saved items
     * are delivered instead if there are any.
     *
     * @param placementId    placement / slot key (used for logging only)
     * @param adType         ad type identifier to query the config by
     * @param adKey          ad key/slot identifier to query the config by
     * @param fromCache      flag sent with the request; also part of the cache key
     * @param configCallback config-fetch callback
     * @return a {@link RunOnce} that cancels the request
     */
    public RunOnce requestConfig(String placementId, int adType, String adKey, boolean fromCache, ConfigCallback configCallback) {
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, adType, adKey, fromCache);
        final AdPreloadRequest preloadRequest = new AdPreloadRequest(adType, adKey, fromCache);
        // Handed back at once, before the request starts; onStart later attaches the request
        // handle's cancel to it.
        final RunOnce runOnce = new RunOnce();

        ApiClient.getInstance().newRequest()
                .url(UrlConfig.getBaseUrl())
                .body(ProtocolCodec.toProtocolRequest(preloadRequest))
                .enqueue(new ResultCallback<XProtocl.XResponse>() {
                    // Shared by every failure before the ad list is checked: saved items are
                    // delivered as if loaded, otherwise onFailure always uses code 1000017, and
                    // errorCode and errorDesc only go into its message. For a server code 5 with
                    // no saved items, the caller gets 1000017 with 5 and the server message
                    // appended.
                    private void fail(int errorCode, String errorDesc) {
                        AppLog.errorFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, errorCode, errorDesc);
                        // Looked up by adKey, not placementId, to match the key used by
                        // saveConfig.
                        List<AdCodeItem> cached = loadConfig(adType, adKey, fromCache);
                        if (cached != null && !cached.isEmpty()) {
                            AppLog.debugFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, cached.size(), cached);
                            configCallback.onConfigLoaded(cached);
                        } else {
                            AppLog.errorFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId);
                            configCallback.onFailure(AdError.forCode(1000017)
                                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + errorCode + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + errorDesc));
                        }
                    }

                    @Override
                    public void onStart(RequestHandle handle) {
                        // Lets the caller's RunOnce cancel the underlying network request once it
                        // has started.
                        runOnce.runOrDefer(handle::cancel);
                    }

                    @Override
                    public void onError(Exception exception) {
                        fail(1000017, exception.getMessage());
                    }

                    @Override
                    public void onSuccess(XProtocl.XResponse response) {
                        final ApiResponse<AdResponse> resp = ProtocolCodec.fromProtocolResponse(response, new TypeToken<ApiResponse<AdResponse>>() {
                        });
                        if (resp == null) {
                            AppLog.errorFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId);
                            fail(1000017, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                            return;
                        }

                        int code = resp.getCode();
                        // Any non-zero business code from the server is a failure and may be
                        // served from the saved config.
                        if (0 != code) {
                            fail(code, resp.getMsg());
                            return;
                        }

                        final AdResponse data = resp.getData();
                        if (data == null) {
                            fail(1000017, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                            return;
                        }

                        List<AdCodeItem> items = data.getAds();
                        // An empty ad list gets code 1000002 and is not replaced by saved items,
                        // unlike the failures above, which go through fail().
                        if (null == items || items.isEmpty()) {
                            AppLog.errorFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, data.getCauseCode(), data.getCauseMsg());
                            configCallback.onFailure(AdError.forCode(1000002)
                                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) +
                                            data.getCauseCode() + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                            + data.getCauseMsg()));
                            return;
                        }

                        AppLog.debugFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, items.size(), items);
                        // Saved before the callback runs, so a later failing request for the same
                        // key can fall back to this list.
                        saveConfig(adType, adKey, fromCache, items);
                        configCallback.onConfigLoaded(items);
                    }
                });

        return runOnce;
    }

    /**
     * Callback for {@link #requestConfig}.
     */
    public interface ConfigCallback {
        /** Called when the config cannot be obtained (network error, empty list, etc.). */
        void onFailure(AdError error);

        /**
         * Called with the loaded ad-config items.
         *
         * @param items non-empty list of ad-code items
         */
        void onConfigLoaded(List<AdCodeItem> items);
    }

    private static class Holder {
        private static final ConfigStore INSTANCE = new ConfigStore();
    }
}

/*
 * Keeps the SDK's configuration as a lazily created singleton. Construction builds a built-in
 * default config, then applies a cached copy from disk when the stored version key matches, and
 * otherwise applies the default. A refresh runnable on the main looper checks network and
 * collection consent, then requests a fresh config through the Volley queue. A successful response
 * is applied, written to the cache file and rescheduled, and keyed listeners are notified. Getters
 * derive limits and endpoint URLs from the last applied config, substituting fallback values when
 * fields are missing or below thresholds.
 */
package com.velrilio.sdk.strategy;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.models.Config;
import com.obbezo.sdk.common.network.Networking;
import com.obbezo.sdk.common.track.TrackManager;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * This class is used to update and provide access to the current version of the
 * SDK strategy.
 */
public class ConfigManager {
    /**
     * Appended to the cache path by both loadCachedConfig and saveConfigToFile, so both use the
     * same file.
     */
    private static final String configFileName = "/tb_config";
    private static final String configUrl = "https://api.adplatform.example/w/config";
    private static final String backupConfigUrl = "https://backup.adplatform.example/w/config";
    private static final String extConfigUrl = "https://api.adplatform.example/extconfig?";
    /**
     * After a successful cache write, this key stores sdkVersion. loadCachedConfig reads the file
     * only when the stored value equals the current sdkVersion, so a cache written under another
     * sdkVersion string is ignored.
     */
    private static final String configVersionKey = "sdkConfigVer";
    /**
     * Once non-empty, getConfigUrl returns it unchanged. A failed request sets it to
     * buildConfigUrl's result so later attempts use the endpoint from the active config.
     */
    private static String lastConfigUrl = "";
    /**
     * Set true on the first request error so the next error only schedules a timed refresh instead
     * of retrying at once. Any successful response resets it.
     */
    private static boolean retrying;
    /**
     * Keyed by caller-chosen string, so adding a listener under an existing key replaces the
     * earlier one.
     */
    private static ConcurrentHashMap<String, ConfigListener> listeners = new ConcurrentHashMap<>();
    /**
     * The config last handed to listeners. It stays null until a usable response arrives or a
     * dispatch finds an applied config.
     */
    private static SdkConfig currentConfig = null;
    /**
     * Static and replaced on each addListener call made while currentConfig is null, so
     * cancelTimeout only removes the runnable posted by the most recent call.
     */
    private static Handler delayHandler;
    public static String timeoutSuffix = "_timeout";
    private final String sdkVersion = "tb-4.4.20";
    private static boolean initialized;
    private static ConfigManager instance;
    private static String lanceUrl = "";
    /**
     * Milliseconds, derived in applyConfig from the config's refresh value in seconds; 0 until a
     * config is applied.
     */
    private long refreshIntervalMs = 0;
    /**
     * Holds whatever applyConfig last accepted, which may be the default or the cached config
     * rather than one fetched from the network.
     */
    private SdkConfig remoteConfig = null;
    private SdkConfig defaultConfig = null;
    private String strategyUrl = "https://api.adplatform.example/strategy/v6";
    private String waterfallUrl = "https://api.adplatform.example/waterfall/v1";
    private String logUrl = "https://log.adplatform.example/log";
    /**
     * The update listener to notify when the sdk strategy have been updated.
     */
    private ConfigManager.UpdateListener updateListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by forceRefresh, scheduleRefresh and the error retry, so cancelRefresh removes any
     * pending copy no matter who posted it.
     */
    private final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            checkNetworkAndRequest();
        }
    };
    private static Runnable timeoutRunnable;
    /**
     * While true, scheduleRefresh posts the next refresh; when false, no timed refresh is queued.
     */
    private boolean refreshEnabled = true;

    /**
     * The default is built first so loadCachedConfig can fall back to it on any failure.
     */
    private ConfigManager() {
        initDefaultConfig();
        loadCachedConfig();
    }

    public interface UpdateListener {
        /**
         * Called when the strategy is updated.
         */
        void onUpdated();
    }

    public interface ConfigListener {

        void onSuccess(SdkConfig sdkConfig);

        void onError(VolleyError volleyError);
    }


    /**
     * Double-checked creation under the class lock; the first call runs the constructor, including
     * the cache file read, on the calling thread.
     */
    public static ConfigManager getInstance() {

        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * If a config is already known, the listener is called synchronously here. Otherwise a timeout
     * dispatch is posted on the SDK handler's looper, so waiting listeners hear something even if
     * the request never returns. Any exception is swallowed.
     */
    public static void addListener(String k, ConfigListener listener) {

        try {
            listeners.put(k, listener);
            if (currentConfig != null) {
                if (listener != null) {
                    WMLogUtil.i("------addSDKInitConfigListener: " + currentConfig.hashCode());
                    listener.onSuccess(currentConfig);
                }
            }
            if (currentConfig == null) {

                delayHandler = new Handler(WindMillAd.sharedAds().getHandler().getLooper());

                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dispatchConfigToListeners();
                    }
                };
                long delayTime = 2 * 1000;

                // Example: an applied initSyncTimeout of 5000 gives a 5000 ms delay; a value of 0
                // or a missing android config keeps the 2000 ms default.
                if (getInstance().remoteConfig != null && getInstance().remoteConfig.androidConfig != null && getInstance().remoteConfig.androidConfig.initSyncTimeout > 0) {
                    delayTime = getInstance().remoteConfig.androidConfig.initSyncTimeout;
                }
                delayHandler.postDelayed(timeoutRunnable, delayTime);

            }
        } catch (Exception ignored) {
        }


    }

    public static void removeListener(String key) {

        if (listeners != null) {
            listeners.remove(key);
        }

    }

    public static boolean isInitialized() {
        return initialized;

    }

    /**
     * Returns the static singleton for chaining. Only configs applied after this call trigger
     * onUpdated, so the construction-time apply does not reach this listener.
     */
    public ConfigManager setUpdateListener(ConfigManager.UpdateListener listener) {

        updateListener = listener;
        return instance;
    }

    /**
     * The last config applyConfig accepted, or the built-in default if none was accepted.
     */
    public SdkConfig getActiveConfig() {
        return remoteConfig != null ? remoteConfig : defaultConfig;
    }

    /**
     * Builds the fallback config from this instance's URL fields, pointing the config endpoint at
     * the backup URL. Runs once, because it only builds when defaultConfig is null.
     */
    private void initDefaultConfig() {

        if (defaultConfig == null) {
            SdkConfig.SdkConfigBuilder sdkConfigBuilder = new SdkConfig.SdkConfigBuilder();
            CommonConfig.CommonConfigBuilder configBuilder = new CommonConfig.CommonConfigBuilder();
            AndroidConfig.ConfigBuilder androidLogBuilder = new AndroidConfig.ConfigBuilder();

            ApiUrls.ApiUrlsBuilder endpointsBuilder = new ApiUrls.ApiUrlsBuilder();
            endpointsBuilder.setLog(logUrl);
            endpointsBuilder.setStrategy(strategyUrl);
            endpointsBuilder.setBiddingUrl(waterfallUrl);
            endpointsBuilder.setConfig(backupConfigUrl);
            configBuilder.setEndpoints(endpointsBuilder.build());
            // Interpreted as seconds: once applied, refreshIntervalMs becomes 1000 * 1000 =
            // 1,000,000 ms.
            configBuilder.setConfigRefresh(1000);
            configBuilder.setDisableUpLocation(true);
            configBuilder.setIsGdprRegion(false);
            configBuilder.setEnableDebugLevel(false);

            androidLogBuilder.setDisableBootMark(true);
            androidLogBuilder.setOaidApiIsDisable(true);
            androidLogBuilder.setEnablePermission(false);
            androidLogBuilder.setEnableReportCrash(false);


            sdkConfigBuilder.setCommonConfig(configBuilder.buildConfig());
            sdkConfigBuilder.setAndroidConfig(androidLogBuilder.buildConfig());

            defaultConfig = sdkConfigBuilder.build();
        }

    }

    private void cancelRefresh() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshRunnable);
        }

    }

    /**
     * Exceptions are swallowed, so calling this before any listener has posted a timeout has no
     * effect.
     */
    private void cancelTimeout() {
        try {
            if (delayHandler != null) {
                delayHandler.removeCallbacks(timeoutRunnable);
            }
        } catch (Exception ignored) {


        }

    }

    /**
     * Called when the listener timeout fires. Prefers the applied config: each listener gets
     * onSuccess with it, or onError with a null error when neither an applied nor a current config
     * exists.
     */
    private static void dispatchConfigToListeners() {

        if (listeners != null) {
            Iterator<ConfigListener> iterator = listeners.values().iterator();
            if (getInstance().remoteConfig != null) {
                currentConfig = getInstance().remoteConfig;
            }
            while (iterator.hasNext()) {
                ConfigListener listener = iterator.next();
                if (currentConfig != null) {
                    listener.onSuccess(currentConfig);
                } else {
                    listener.onError((VolleyError) null);
                }
            }
        }
    }

    /**
     * Without client metadata nothing happens and no refresh is rescheduled. With no network or no
     * collection consent, it retries later through scheduleRefresh instead of requesting.
     */
    private void checkNetworkAndRequest() {
        if (ClientMetadata.getInstance() == null) {
            return;
        }
        boolean hasNetwork = ClientMetadata.getInstance().isNetworkConnected(getConfigUrl());
        if (!hasNetwork || !PrivacyConfig.isCollectAllowed()) {
            WMLogUtil.e("Can't load an ad because " + " is no network or can not CollectPersonalInformation");
            scheduleRefresh();
            return;
        }
        requestConfig();
    }

    /**
     * Forces a refresh of the sdk config.
     */
    public void forceRefresh() {
        // Removing pending runs first keeps at most one queued refresh. Posting instead of calling
        // directly makes the request start on the main thread.
        cancelRefresh();
        if (mainHandler != null) {
            mainHandler.post(refreshRunnable);
        }

    }


    /**
     * Default sdk config url.
     *
     * @return url
     */
    public static String getConfigUrl() {

        // Precedence: a URL saved after a failure, then lanceUrl with common params, then the
        // built-in config URL with common params.
        if (!TextUtils.isEmpty(lastConfigUrl)) {
            return lastConfigUrl;
        }

        if (!TextUtils.isEmpty(lanceUrl)) {
            if (WMLogUtil.isEnableLog)
                WMLogUtil.i("-------lance " + lanceUrl);
            return lanceUrl + "?" + buildCommonParams();
        } else {
            if (WMLogUtil.isEnableLog)
                WMLogUtil.i("-------lance config " + configUrl);
            return configUrl + "?" + buildCommonParams();
        }

    }

    /**
     * Takes the config endpoint from the active config and joins the common params with '?' or '&'
     * depending on whether a query exists. For example, "host/c?x=1" becomes "host/c?x=1&appId=…".
     * An empty endpoint or any exception, such as missing endpoints, falls back to the backup URL.
     */
    private String buildConfigUrl() {

        try {
            String configUrl = getConfigStrategy().endpoints.config;
            if (!TextUtils.isEmpty(configUrl)) {
                if (configUrl.indexOf('?') == -1) {
                    configUrl += "?" + buildCommonParams();
                } else {
                    configUrl += "&" + buildCommonParams();

                }
                return configUrl;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return backupConfigUrl + "?" + buildCommonParams();

    }

    /**
     * Compose url+parameters.
     *
     * @return url
     */
    public static String getExtConfigUrl() {
        // extConfigUrl already ends with '?', so the params are appended directly.
        return extConfigUrl + buildCommonParams();
    }

    private void scheduleRefresh() {
        cancelRefresh();
        if (refreshEnabled) {
            WMLogUtil.i("---------scheduleRefreshTimerIfEnabled: " + refreshIntervalMs);
            // The delay is at least 30000 ms. A 1,000,000 ms interval is used as is, while 0
            // (nothing applied) or 10000 becomes 30000.
            mainHandler.postDelayed(refreshRunnable, Math.max(30000, refreshIntervalMs));
        }
    }

    public static String buildCommonParams() {
        // The SDK version in these params is a fixed literal, separate from the sdkVersion field
        // used for the cache key.
        String commonParams = "appId=" + WindMillAd.sharedAds().getAppId() + "&sdkVersion=4.4.20";
        return commonParams;
    }

    /**
     * Every branch ends in exactly one applyConfig call, so a config is always attempted at
     * construction.
     */
    private void loadCachedConfig() {
        if (ClientMetadata.getInstance() == null) {
            applyConfig(defaultConfig);
            return;
        }
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext());
        ObjectInputStream objectInputStream = null;
        String version = sp.getString(configVersionKey, null);
        File configFile = new File(CrashReportContext.getCachePath() + configFileName);
        // Both a matching version key and an existing file are required; otherwise the default is
        // applied.
        if (sdkVersion.equals(version) && configFile.exists()) {

            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(configFile));
                SdkConfig decode = SdkConfig.SdkConfigBuilder.decode(objectInputStream);
                applyConfig(decode);

            } catch (Throwable e) {
                applyConfig(defaultConfig);
                WMLogUtil.e(e.getMessage());
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (Throwable e) {
                        WMLogUtil.e(e.getMessage());
                    }
                }
            }

        } else {
            applyConfig(defaultConfig);
        }


    }

    /**
     * The response callbacks run on whatever thread the queue delivers on and touch static state
     * shared with addListener and the timeout dispatch.
     */
    private void requestConfig() {

        RequestQueue queue = Networking.getRequestQueue();
        SdkConfigRequest request = new SdkConfigRequest(getConfigUrl(), new SdkConfigRequest.ConfigListener() {
            @Override
            public void onConfigResponse(ConfigResponse sdkConfigResponse) {
                try {
                    WMLogUtil.dd(WMLogUtil.TAG, "----sdkConfigResponse: " + sdkConfigResponse.code + " " + sdkConfigResponse);

                    retrying = false;

                    SdkConfig sdkConfig = sdkConfigResponse.config;
                    // Only a zero code with a config is applied and cached. Otherwise listeners
                    // still receive the previous currentConfig, which may be null.
                    if ((sdkConfigResponse.code == 0) && (sdkConfig != null)) {
                        currentConfig = sdkConfig;
                        applyConfig(sdkConfig);
                        saveConfigToFile(sdkConfig);

                        WMLogUtil.i("-----sdk---config: " + sdkConfig.hashCode() + " " + (sdkConfig.androidConfig != null ? String.valueOf(sdkConfig.androidConfig.enableRewardNdk) : "null"));

                    } else {

                        WMLogUtil.e("-----ConfigResponseError:" + sdkConfigResponse.message);

                    }
                    // The next refresh is scheduled whether or not the response was usable.
                    scheduleRefresh();

                    if (listeners != null) {

                        for (ConfigListener configListener : listeners.values()) {
                            configListener.onSuccess(currentConfig);
                        }
                    }

                    // Cancelling after notifying stops the pending timeout from dispatching to the
                    // same listeners again.
                    cancelTimeout();

                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    WMLogUtil.e("-----sdkConfigResponse : " + retrying + " error: " + error.toString());

                    lastConfigUrl = buildConfigUrl();
                    // The first failure retries immediately against the URL just chosen; a second
                    // consecutive failure waits for the scheduled interval.
                    if (retrying) {
                        scheduleRefresh();
                    } else {
                        retrying = true;
                        mainHandler.post(refreshRunnable);
                    }
                    if (listeners != null) {
                        for (ConfigListener configListener : listeners.values()) {
                            // A previously applied config, which may be the default or the cached
                            // one, is reported as success instead of the error.
                            if (remoteConfig != null) {
                                currentConfig = remoteConfig;
                                configListener.onSuccess(currentConfig);
                            } else {
                                configListener.onError(error);
                            }

                        }
                    }

                    cancelTimeout();

                } catch (Exception e) {

                }
            }
        });
        // Without a queue no request is sent, so a later refresh is scheduled instead.
        if (queue != null) {
            queue.add(request);
            WMLogUtil.i(WMLogUtil.TAG, "start update sdk config");
        } else {
            WMLogUtil.e("queue is null");
            scheduleRefresh();
        }


    }

    /**
     * Ignores null configs and configs without commonConfig. Because remoteConfig is set first,
     * the getters called below already read the new config when pushing values to Config and
     * TrackManager.
     */
    private void applyConfig(SdkConfig sdkConfig) {
        if (sdkConfig != null && sdkConfig.commonConfig != null) {
            remoteConfig = sdkConfig;
            refreshIntervalMs = sdkConfig.commonConfig.configRefresh * 1000;
            if (updateListener != null) {
                updateListener.onUpdated();
            }
            Config.sharedInstance().update(initialized, isAdAllowed(), isOaidEnabled(), getTrackRetryCount(), getLogReportUrl(), getRetryCount(), getBatchSize(), isTrackEnabled());

            TrackManager.getInstance().setRetryExpiredTime(getRetryExpiredTime());
            TrackManager.getInstance().setRetryInterval(getRetryInterval());

        }

    }

    /**
     * Deletes the old file and creates parent directories before writing, so a failed write leaves
     * no stale cache behind.
     */
    private void saveConfigToFile(SdkConfig config) {
        if (config != null) {
            ObjectOutputStream objectOutputStream = null;

            File configFile = new File(CrashReportContext.getCachePath() + configFileName);
            if (configFile.exists()) {
                configFile.delete();
            }
            File parentFile = configFile.getParentFile();
            parentFile.mkdirs();

            try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(configFile));
                config.encode(objectOutputStream);
                // The version key is written only after encode returns, so a write that throws
                // IOException does not mark the cache as valid.
                SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext()).edit().putString(configVersionKey, sdkVersion).apply();
            } catch (IOException e) {
                WMLogUtil.e(e.getMessage());
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        WMLogUtil.e(e.getMessage());
                    }
                }

            }

        }
    }

    public CommonConfig getConfigStrategy() {
        return getActiveConfig().commonConfig;

    }

    public AndroidConfig getLogConfig() {
        return getActiveConfig().androidConfig;
    }

    public boolean isAdAllowed() {
        // Returns the android config's disableBootMark flag, or true when there is no android
        // config.
        return getActiveConfig() != null && getLogConfig() != null ? getLogConfig().disableBootMark : true;
    }

    public int getFrequency() {
        return getActiveConfig() != null && getLogConfig() != null ? getLogConfig().reportLog : 0;
    }

    public boolean isCacheFirst() {
        return getActiveConfig() != null && getLogConfig() != null ? getLogConfig().enableReportCrash : false;
    }

    public long getStrategyCacheMs() {

        // Seconds converted to milliseconds. A value below 1 means 900 s, giving 900000 ms; a
        // value of 60 gives 60000 ms.
        int strategyCacheMs = getConfigStrategy().ready_expire_timestamp < 1 ? 900 : getConfigStrategy().ready_expire_timestamp;
        return strategyCacheMs * 1000L;
    }

    public long getTimeoutMs() {

        // Null or below 1 gives 0; a value of 5 gives 5000 ms.
        Integer loadInterval = getConfigStrategy().load_interval;
        if (loadInterval != null && loadInterval >= 1) {
            return loadInterval * 1000;
        }
        return 0;
    }

    public boolean isPreloadEnabled() {

        // Null falls back to true; the default config sets this field true.
        return getActiveConfig() != null && getConfigStrategy().disable_up_location != null ? getConfigStrategy().disable_up_location : true;
    }

    public List<Integer> getTypeList() {
        return getConfigStrategy().dclog_blacklist;

    }


    public boolean isOaidEnabled() {
        return getActiveConfig() != null && getLogConfig() != null ? !getLogConfig().oaidApiIsDisable : true;
    }

    public int getRetryCount() {
        int retryCount = getConfigStrategy().send_log_interval;
        // At least 3: a value of 1 gives 3, and 5 stays 5.
        return retryCount < 3 ? 3 : retryCount;
    }

    public int getTrackRetryCount() {
        return getActiveConfig() != null && getLogConfig() != null ? getLogConfig().disableUpOaid : 0;
    }

    public int getRetryInterval() {
        // Values below 10, or no strategy, give 180.
        return getConfigStrategy() != null ? getConfigStrategy().tracking_retry_interval < 10 ? 180 : getConfigStrategy().tracking_retry_interval : 180;
    }

    public int getRetryExpiredTime() {
        // Values below 1, or no strategy, give 24 * 60 * 60 = 86400.
        return getConfigStrategy() != null ? getConfigStrategy().tracking_expiration_time < 1 ? 24 * 60 * 60 : getConfigStrategy().tracking_expiration_time : 24 * 60 * 60;
    }

    public boolean isAdSourceEnabled() {
        return getActiveConfig() != null && getConfigStrategy().enable_debug_level != null ? getConfigStrategy().enable_debug_level : false;
    }

    public int getBatchSize() {
        int maxSendLogRecords = getConfigStrategy().max_send_log_records;
        // Values below 10 jump to 100 rather than 10. For example, 9 gives 100 and 50 stays 50.
        return maxSendLogRecords < 10 ? 100 : maxSendLogRecords;
    }

    public boolean isTrackEnabled() {
        return getConfigStrategy() != null ? getConfigStrategy().log_enc : false;
    }


    public boolean isCacheAllowed() {
        return getActiveConfig() != null && getLogConfig() != null ? getLogConfig().enablePermission : false;
    }

    /**
     * Reads the int stored under key + "_timeout", defaulting to 0. Any exception, such as missing
     * client metadata, also yields 0.
     */
    public long getTimeoutSetting(String key) {
        int timeout = 0;
        try {
            timeout = SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext()).getInt(key + timeoutSuffix, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }


    public String getLogReportUrl() {

        // Same joining rule as buildConfigUrl; an empty configured log endpoint falls back to this
        // instance's logUrl field.
        String logUrl = getConfigStrategy().endpoints.log;
        if (!TextUtils.isEmpty(logUrl)) {
            if (logUrl.indexOf('?') == -1) {
                logUrl += "?" + buildCommonParams();
            } else {
                logUrl += "&" + buildCommonParams();

            }
            return logUrl;
        }
        return this.logUrl + "?" + buildCommonParams();
    }

    public String getWaterfallUrl() {

        // Uses the configured bidding endpoint with common params, otherwise the built-in
        // waterfall URL.
        String wfLoadUrl = getConfigStrategy().endpoints.biddingUrl;
        if (!TextUtils.isEmpty(wfLoadUrl)) {

            if (wfLoadUrl.indexOf('?') == -1) {
                wfLoadUrl += "?" + buildCommonParams();
            } else {
                wfLoadUrl += "&" + buildCommonParams();
            }
            return wfLoadUrl;
        }
        return waterfallUrl + "?" + buildCommonParams();
    }

    public String getStrategyReportUrl() {

        // The local variable shadows the field, so the fallback below must use this.strategyUrl to
        // reach the built-in URL.
        String strategyUrl = getConfigStrategy().endpoints.strategy;
        if (!TextUtils.isEmpty(strategyUrl)) {
            if (strategyUrl.indexOf('?') == -1) {
                strategyUrl += "?" + buildCommonParams();
            } else {
                strategyUrl += "&" + buildCommonParams();

            }
            return strategyUrl;
        }

        return this.strategyUrl + "?" + buildCommonParams();
    }
}

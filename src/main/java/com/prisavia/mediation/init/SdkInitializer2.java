/*
 * Builds per-SDK parameter maps from a MediationConfig2 or from remotely loaded configs, starts
 * one provider for each config type, and reports a single combined result. Config maps are stored
 * in configsByType, either by the put*Config methods or by merging remote maps over base
 * parameters. initAllParallel hands the work to a background executor that calls initByType for
 * every stored type and blocks until every provider has reported back. Only when every provider
 * succeeds does the caller get onSuccess on the main thread; otherwise it gets a generic error.
 */
package com.prisavia.mediation.init;

import android.content.Context;

import com.prisavia.central.CentralSdk;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.config.AdNetworkInfo;
import com.prisavia.mediation.api.config.AdSlot2;
import com.prisavia.mediation.api.config.AppInfo;
import com.prisavia.mediation.api.config.DeviceInfo;
import com.prisavia.mediation.api.config.LoadOptions;
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.mediation.api.config.TrackingOptions;
import com.prisavia.mediation.api.config.UserIdConfig;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.init.InitConstants;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;
import mediation.app.MediationCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 初始化器
 * <p>
 * 根据配置类型自动路由到对应的 SDK 进行初始化
 * <p>
 * 支持多 SDK 并行初始化，等待所有 SDK 初始化完成（成功或失败）后回调
 */
public final class SdkInitializer2 {
    /**
     * Tag passed to AppLog for the debug messages in init.
     */
    private static final String logTag =
            MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Holder idiom: the nested class is initialized only on the first getInstance call, and JVM
     * class initialization runs once, so a single instance is built lazily without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final SdkInitializer2 instance = new SdkInitializer2();
    }

    public static SdkInitializer2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Provider instances keyed by fully qualified class name, so each provider class is
     * constructed at most once and reused on later runs; failed loads are not stored, so they are
     * retried next time.
     */
    private final Map<String, SdkInitializer> providersByClass = new HashMap<>();
    /**
     * Config type code to parameter map; its key set decides which SDKs initAllParallel starts.
     * Entries are overwritten by later puts or merges, but the shown code never removes them.
     */
    private final Map<Integer, Map<String, Object>> configsByType = new HashMap<>();

    private SdkInitializer2() {}

    /**
     * 初始化指定类型的 SDK
     */
    private void initProvider(
            Context context, int configType, String sdkName,
            String providerClassName, InitCallback callback) {
        // A missing map fails with 1000004 before any class loading is attempted; type 25 never
        // takes this path because getConfigMap substitutes an empty map for it.
        Map<String, Object> config = getConfigMap(configType);
        if (config == null) {
            callback.onError(AdError.forCode(1000004)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + sdkName + MediationCipher.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        // A null provider covers a class that is absent, does not implement SdkInitializer, or
        // throws during construction.
        SdkInitializer provider = loadProvider(providerClassName);
        if (provider == null) {
            callback.onError(AdError.forCode(1000007)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + sdkName + MediationCipher.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        // From here the provider alone is responsible for invoking the callback.
        provider.initSDK(context, config, callback);
    }

    /**
     * 根据 configType 路由到对应的 SDK 初始化
     */
    public void initByType(Context context, int configType, InitCallback callback) {
        String sdkName;
        String providerClassName;

        // The seven handled codes match the keys written by the put*Config methods (9, 11, 16, 24,
        // 25, 26, 28). Any other key, for example one arriving in remote configs, reaches default
        // and counts as a failure in the aggregate.
        switch (configType) {
            case 9:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 11:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                // This class name is a literal, and the class is loaded reflectively, so the case
                // only succeeds when that class is on the classpath.
                providerClassName = "com.prisavia.mediation.elnoto.ElnotoInit";
                break;
            case 16:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 28:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = "com.prisavia.mediation.tobid.ToBidInit";
                break;
            case 24:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 25:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 26:
                sdkName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                providerClassName = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            default:
                reportUnsupportedType(configType, callback);
                return;
        }

        initProvider(context, configType, sdkName, providerClassName, callback);
    }

    /**
     * 根据配置选择远程拉取配置或使用本地配置进行初始化
     *
     * @param context 上下文
     * @param config  初始化配置
     * @param callback 初始化/拉取完成回调
     */
    public void init(Context context, MediationConfig2 config, InitCallback callback) {
        // Test mode fetches configs through ConfigLoader; otherwise the sections of the supplied
        // config object are used directly.
        if (config.isTestMode()) {
            AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            initFromRemote(context, config, callback);

        } else {
            AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            initFromConfig(context, config, callback);
        }

    }

    /**
     * 从本地配置 初始化
     */
    private void initFromConfig(Context context, MediationConfig2 config, InitCallback callback) {
        // Fills configsByType only for sections that are non-null in the config.
        putAllConfigs(config);

        // Empty here means every section was null and nothing is stored from an earlier run, so
        // there is nothing to start.
        if (configsByType.isEmpty()) {
            callback.onError(AdError.forCode(1000004)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{})));
            return;
        }

        initAllParallel(context, callback);
    }

    /**
     * 从远程拉取配置完成后继续初始化
     */
    private void initFromRemote(Context context, MediationConfig2 config, InitCallback callback) {
        // 只转发第一次回调
        InitCallback guardedCallback = new InitCallback() {
            // Cleared after the first forwarded result; any later onSuccess or onError is dropped.
            boolean active = true;

            @Override
            public void onSuccess() {
                if (active) {
                    callback.onSuccess();
                    active = false;
                }
            }

            @Override
            public void onError(AdError error) {
                if (active) {
                    callback.onError(error);
                    active = false;
                }
            }
        };

        // ConfigLoader may hand back configs as a return value and may also report through the
        // callback; both paths are handled, which is why results go through guardedCallback.
        Map<Integer, Map<String, Object>> remoteConfigs = ConfigLoader.loadConfig(context, new ConfigLoader.LoadCallback() {
            @Override
            public void onLoaded(Map<Integer, Map<String, Object>> configs) {
                // Remote values are layered over fresh base params per type; see mergeConfigs.
                mergeConfigs(config, configs);

                if (configsByType.isEmpty()) {
                    guardedCallback.onError(AdError.forCode(1000004)
                            .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{})));
                    return;
                }
                initAllParallel(context, guardedCallback);
            }

            @Override
            public void onError(String errorMessage) {
                // A load failure is reported as 1000015 carrying the loader's message.
                guardedCallback.onError(AdError.forCode(1000015)
                        .appendMessage(errorMessage));
            }
        });
        // Only a non-empty returned map is used. If merging stores nothing, no result is sent from
        // this path, and the outcome is left to the callback.
        if (remoteConfigs != null && !remoteConfigs.isEmpty()) {
            mergeConfigs(config, remoteConfigs);
            if (!configsByType.isEmpty()) {
                initAllParallel(context, guardedCallback);
            }
        }
    }

    /**
     * 并行初始化所有 SDK
     */
    private void initAllParallel(Context context, InitCallback callback) {
        // Lock, condition and counters are created per call, so each run counts its own
        // completions.
        ReentrantLock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        // Snapshot of the number of types. awaitAndFinish later starts one initByType per key, and
        // each call yields exactly one callback, so the counts reach this value.
        final int total = configsByType.size();
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failureCount = new AtomicInteger(0);

        // Counts each provider result; the thread that completes the set signals the waiter in
        // awaitAndFinish.
        InitCallback aggregateCallback = new InitCallback() {
            @Override
            public void onSuccess() {
                lock.lock();
                try {
                    // The counter is updated and compared under the lock, and the waiter checks
                    // the counts under the same lock before awaiting, so a signal cannot slip
                    // between the check and the await.
                    int successCount1 = successCount.incrementAndGet();
                    int failureCount1 = failureCount.get();
                    int completed = successCount1 + failureCount1;
                    if (completed == total) {
                        condition.signal();
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void onError(AdError error) {
                // Each failing SDK is logged separately before it is counted.
                AppLog.error(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + error);
                lock.lock();
                try {
                    int failureCount1 = failureCount.incrementAndGet();
                    int successCount1 = successCount.get();
                    int completed = failureCount1 + successCount1;
                    if (completed == total) {
                        condition.signal();
                    }
                } finally {
                    lock.unlock();
                }
            }
        };

        // awaitAndFinish blocks on the condition, so it runs on an executor thread rather than the
        // caller's thread.
        AppExecutors.getInstance().execute(() -> awaitAndFinish(context, aggregateCallback, lock, successCount, failureCount, total, condition, callback));
    }

    /**
     * 启动每种配置的 SDK 初始化，等待全部回调后在主线程通知最终结果
     */
    private void awaitAndFinish(Context context, InitCallback aggregateCallback, ReentrantLock lock, AtomicInteger successCount, AtomicInteger failureCount, int total, Condition condition, InitCallback callback) {
        // A provider may call back on this thread before initByType returns, or later from another
        // thread; the counters handle both.
        for (int configType : configsByType.keySet()) {
            initByType(context, configType, aggregateCallback);
        }

        lock.lock();
        try {
            // If every callback already arrived, for example when all types failed at once, the
            // await is skipped.
            if (successCount.get() + failureCount.get() != total) {
                condition.await();
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.unlock();
        }

        // Success requires every type to succeed: with total 3, two successes and one failure give
        // the generic error.
        if (successCount.get() == total) {
            AppExecutors.getInstance().runOnMainThread(callback::onSuccess);
        } else {
            AppExecutors.getInstance().runOnMainThread(() -> reportGenericError(callback));
        }
    }

    /**
     * Null or empty maps are skipped, leaving any existing entry for that type in place. For the
     * rest, base params go in first and remote values replace any base keys they share.
     */
    private void mergeConfigs(MediationConfig2 config, Map<Integer, Map<String, Object>> configs) {
        for (Map.Entry<Integer, Map<String, Object>> entry : configs.entrySet()) {
            Integer configType = entry.getKey();
            Map<String, Object> cfg = entry.getValue();
            if (cfg != null && !cfg.isEmpty()) {
                Map<String, Object> merged = buildBaseParams(config);
                merged.putAll(cfg);
                configsByType.put(configType, merged);
            }
        }
    }

    private static void reportGenericError(InitCallback callback) {
        callback.onError(AdError.forCode(1000015));
    }

    /**
     * Null callbacks are tolerated here, unlike the other error paths.
     */
    private void reportUnsupportedType(int configType, InitCallback callback) {
        if (callback != null) {
            callback.onError(AdError.forCode(1000003)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + configType + MediationCipher.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Cache lookup first; on a miss the class is loaded by name and instantiated through a no-arg
     * constructor.
     */
    private SdkInitializer loadProvider(String className) {
        SdkInitializer provider = providersByClass.get(className);
        if (provider == null) {
            try {
                Class<?> clazz = Class.forName(className);
                if (SdkInitializer.class.isAssignableFrom(clazz)) {
                    // Class.newInstance needs an accessible no-arg constructor; any exception it
                    // throws is swallowed, leaving provider null.
                    provider = (SdkInitializer) clazz.newInstance();
                    providersByClass.put(className, provider);
                }
            } catch (Exception ignored) {
            }
        }
        return provider;
    }

    /**
     * The stored map itself is returned, not a copy. Type 25 is the only code that falls back to
     * an empty map when nothing is stored.
     */
    private Map<String, Object> getConfigMap(int configType) {
        Map<String, Object> config = configsByType.get(configType);
        if (config == null && configType == 25) {
            config = new HashMap<>();
        }
        return config;
    }

    /**
     * A new HashMap on each call, so every config type owns its map and later puts into one type
     * do not leak into another. The tracking and load flags are added only when those option
     * objects are non-null.
     */
    private Map<String, Object> buildBaseParams(MediationConfig2 config) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), CentralSdk.getBaseParam());
        params.put(InitConstants.KEY_DEBUG, config.isEnableLog());
        TrackingOptions trackingOptions = config.getTrackingOptions();
        if (trackingOptions != null) {
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), trackingOptions.isEnabled());
        }
        LoadOptions loadOptions = config.getLoadOptions();
        if (loadOptions != null) {
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), loadOptions.isAllowCache());
        }
        return params;
    }

    /**
     * Each method writes a different type key, so call order does not change the result; each only
     * writes when its section of the config is non-null.
     */
    private void putAllConfigs(MediationConfig2 config) {
        putBannerConfig(config);
        putNetworkConfig(config);
        putSettingsConfig(config);
        putPlacementConfig(config);
        putRewardConfig(config);
        putDeviceConfig(config);
        putPrivacyConfig(config);
    }

    /**
     * Stored under type 28, which initByType routes to the literal provider class in case 28.
     */
    private void putPrivacyConfig(MediationConfig2 config) {
        AdSlot2 adSlot = config.getAdSlot();
        if (adSlot != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adSlot.getSlotId());
            configsByType.put(28, params);
        }
    }

    /**
     * Type 25 carries only the base params; tracking options merely decide whether the entry
     * exists.
     */
    private void putDeviceConfig(MediationConfig2 config) {
        TrackingOptions trackingOptions = config.getTrackingOptions();
        if (trackingOptions != null) {
            Map<String, Object> params = buildBaseParams(config);
            configsByType.put(25, params);
        }
    }

    /**
     * Stored under type 24, adding the load options tag to the base params.
     */
    private void putRewardConfig(MediationConfig2 config) {
        LoadOptions loadOptions = config.getLoadOptions();
        if (loadOptions != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), loadOptions.getTag());
            configsByType.put(24, params);
        }
    }

    /**
     * Stored under type 9 with OS version, device model and advertising id.
     */
    private void putPlacementConfig(MediationConfig2 config) {
        DeviceInfo deviceInfo = config.getDeviceInfo();
        if (deviceInfo != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), deviceInfo.getOsVersion());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), deviceInfo.getDeviceModel());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), deviceInfo.getAdvertisingId());
            configsByType.put(9, params);
        }
    }

    /**
     * Stored under type 26 with app id and version.
     */
    private void putSettingsConfig(MediationConfig2 config) {
        AppInfo appInfo = config.getAppInfo();
        if (appInfo != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), appInfo.getAppId());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), appInfo.getAppVersion());
            configsByType.put(26, params);
        }
    }

    /**
     * Stored under type 16 with the user id.
     */
    private void putNetworkConfig(MediationConfig2 config) {
        UserIdConfig userIdConfig = config.getUserIdConfig();
        if (userIdConfig != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), userIdConfig.getUserId());
            configsByType.put(16, params);
        }
    }

    /**
     * Stored under type 11, whose provider class name is a literal in initByType. The app id goes
     * under InitConstants.KEY_APP_ID, and the other network fields go under separate keys.
     */
    private void putBannerConfig(MediationConfig2 config) {
        AdNetworkInfo networkInfo = config.getAdNetworkInfo();
        if (networkInfo != null) {
            Map<String, Object> params = buildBaseParams(config);
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), networkInfo.getAdUnitId());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), networkInfo.getNetworkName());
            params.put(InitConstants.KEY_APP_ID, networkInfo.getAppId());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), networkInfo.getPlacementId());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), networkInfo.getNetworkVersion());
            params.put(MediationCipher.decrypt(new byte[]{}, new byte[]{}), networkInfo.isBidding());
            configsByType.put(11, params);
        }
    }
}

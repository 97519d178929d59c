/*
 * Loads configuration objects by key from the Central config endpoint and keeps each one as a JSON
 * string in the "prisavia_config" SharedPreferences file. loadConfig checks the key, wraps the
 * caller's callback so results are posted to the main looper, then picks one of four strategies by
 * mode, each built from fetchFromNetwork and readFromCache. The HTTP client is built only in
 * initClient, which runs when the listener added by registerComplianceListener receives true; that
 * step also sets initialized, so loadConfig and preloadConfigs throw until it has happened.
 * preloadConfigs fills the cache for several keys with one request.
 */
package com.prisavia.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.ComplianceManager;
import com.prisavia.network.NetworkClient;
import com.prisavia.network.RequestHandle;
import com.prisavia.network.ResultCallback;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.interceptor.crypto.CryptoInterceptor;

import api.model.ApiListResult;
import api.model.ApiResult;
import api.model.ConfCodeRequest;
import app.logging2.AppLog;
import net.welrolor.ApiResponse;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置管理器
 * <p>
 * 负责从 Central 服务端拉取配置并缓存到本地（SharedPreferences）。
 * 支持 4 种读取模式的配置拉取：
 * <ol>
 *   <li>{@link #MODE_CACHE_THEN_REFRESH} — 先读缓存返回，后台静默刷新（默认）</li>
 *   <li>{@link #MODE_CACHE_FALLBACK} — 优先网络，失败时降级到缓存</li>
 *   <li>{@link #MODE_CACHE_ONLY} — 仅读本地缓存，不发起网络请求</li>
 *   <li>{@link #MODE_NETWORK_ONLY} — 仅网络拉取，失败不降级</li>
 * </ol>
 * <p>
 * 所有 {@link ConfigCallback} 回调统一在主线程（UI 线程）派发，
 * 调用方可直接操作 UI 控件。
 * <p>
 * <p>单例实现，网络客户端在合规开关开启后初始化。</p>
 */
public class ConfigManager {
    /** 日志标签 */
    private static final String LOG_TAG = "PrisaviaConfig";
    /** 配置接口路径 */
    private static final String CONFIG_PATH = "/central/open/v1/conf/objects";

    /** 缓存命中: 先读缓存后台刷新 */
    public static final int MODE_CACHE_THEN_REFRESH = 1;
    /** 网络优先: 失败降级到缓存 */
    public static final int MODE_CACHE_FALLBACK = 2;
    /** 仅缓存: 不发网络 */
    public static final int MODE_CACHE_ONLY = 3;
    /** 仅网络: 不走缓存 */
    public static final int MODE_NETWORK_ONLY = 4;

    /** 未知错误码 */
    private static final int ERROR_UNKNOWN =  -1;
    /** 非法 key 错误码 */
    private static final int ERROR_INVALID_KEY = -2;

    /** 主线程 Handler，用于所有 ConfigCallback 回调切换至 UI 线程 */
    private final Handler mainHandler;
    /** 懒初始化的 HTTP 客户端 */
    private NetworkClient apiClient;
    /** 初始化标记 */
    private volatile boolean initialized;

    /**
     * The holder class is initialized on the first call, so the single instance and its
     * main-thread Handler are created lazily.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 确保在使用前已调用 init()，否则抛异常 */
    private void ensureInitialized() {
        // initialized turns true only at the end of initClient, so any call made before the
        // compliance switch has reported true ends here with an exception.
        if (!initialized) {
            throw new IllegalStateException("PrisaviaConfig.init() must be called before using.");
        }
    }

    /**
     * 合规状态变更回调
     * <p>
     * 当合规开关开启时，初始化 HTTP 客户端。
     *
     * @param value 当前合规开关值
     */
    private void onComplianceChanged(boolean value) {
        // A false value is ignored; a client that was already built is kept.
        if (value) {
            initClient();
        }
    }

    /**
     * 加载配置并注册回调（使用缓存优先模式）
     * <p>
     * 根据 key 和模式从服务端或本地缓存获取配置数据。
     * 回调在主线程派发，调用方可直接操作 UI 控件而无需 runOnUiThread。
     *
     * @param key      配置的 key
     */
    public void loadConfigAsync(String key, ConfigCallback callback) {
        // Same as loadConfig with mode 1, so a cached value is returned first and then refreshed
        // in the background.
        loadConfig(key, callback, MODE_CACHE_THEN_REFRESH);
    }


    /**
     * 加载配置并注册回调
     * <p>
     * 根据 key 和模式从服务端或本地缓存获取配置数据。
     * 回调在主线程派发，调用方可直接操作 UI 控件而无需 runOnUiThread。
     *
     * @param key      配置的 key
     * @param callback 结果回调，为空时直接返回
     * @param mode     读取模式，参考 {@link #MODE_CACHE_THEN_REFRESH} 等常量
     */
    public final void loadConfig(String key, ConfigCallback callback,int mode) {
        // The init check runs before the null-callback check, so even a call with a null callback
        // throws when the client is not ready.
        ensureInitialized();
        if (callback == null) {
            return;
        }

        // Every strategy reports through this wrapper, so each result is posted to the main
        // looper; even a synchronous cache hit arrives only after loadConfig has returned.
        ConfigCallback mainCallback = new ConfigCallback() {
            private static void postFail(ConfigCallback callback, int code, String msg) {
                callback.onFail(code, msg);
            }

            private static void postSuccess(ConfigCallback callback, JSONObject json) {
                callback.onSuccess(json);
            }

            @Override
            public void onFail(int code, String msg) {
                mainHandler.post(() -> postFail(callback, code, msg));
            }

            @Override
            public void onSuccess(JSONObject json) {
                mainHandler.post(() -> postSuccess(callback, json));
            }
        };
        // The key is checked after wrapping, so the error code -2 for a null or empty key is also
        // delivered on the main thread.
        if (key == null || key.isEmpty()) {
            mainCallback.onFail(ERROR_INVALID_KEY, "configKey is empty");
            return;
        }

        // Any value other than 2, 3 or 4, such as 0 or 5, falls through to the default
        // cache-then-refresh strategy.
        switch (mode) {
            case MODE_NETWORK_ONLY:
                fetchNetworkOnly(key, mainCallback);
                break;
            case MODE_CACHE_ONLY:
                loadCacheOnly(key, mainCallback);
                break;
            case MODE_CACHE_FALLBACK:
                fetchWithCacheFallback(key, mainCallback);
                break;
            case MODE_CACHE_THEN_REFRESH:
            default:
                loadCacheThenRefresh(key, mainCallback);
                break;
        }
    }

    /**
     * 缓存命中模式：先返回缓存，后台静默刷新
     *
     * @param key      配置 key
     * @param callback 结果回调
     */
    private void loadCacheThenRefresh(String key, ConfigCallback callback) {
        // readFromCache returns null for a missing context, a missing entry or text that fails to
        // parse, and all three cases take the network branch.
        JSONObject cached = readFromCache(key);
        if (cached == null) {
            // 无缓存，直接走网络请求
            fetchFromNetwork(key, new ConfigCallback() {
                @Override
                public void onFail(int code, String msg) {
                    AppLog.error(LOG_TAG, "fetch config fail: " + code + ", " + msg);
                    callback.onFail(code, msg);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    AppLog.info(LOG_TAG,"fetch config success: " + json);
                    callback.onSuccess(json);
                }
            });
        } else {
            // 返回缓存，同时静默刷新缓存
            callback.onSuccess(cached);
            // The refresh result is only logged; the caller has already received the cached value
            // once, and fetchFromNetwork writes the new value to the cache itself, so the next
            // load sees it.
            fetchFromNetwork(key, new ConfigCallback() {
                @Override
                public void onFail(int code, String msg) {
                    AppLog.error(LOG_TAG,"refresh config fail: " + code + ", " + msg);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    AppLog.info(LOG_TAG,"refresh config success: " + json);
                }
            });
        }
    }

    /**
     * 网络优先模式：先请求网络，成功则返回数据并缓存；
     * 失败时降级到本地缓存；若缓存也为空，则返回网络错误。
     *
     * @param key      配置 key
     * @param callback 结果回调
     */
    private void fetchWithCacheFallback(String key, ConfigCallback callback) {
        // The network is always tried first; the cache is read only after a failure.
        fetchFromNetwork(key, new ConfigCallback() {
            @Override
            public void onFail(int code, String msg) {
                AppLog.error(LOG_TAG,"fetch config fail: " + code + ", " + msg);
                // 网络失败，降级到缓存
                JSONObject cached = readFromCache(key);
                // On network failure a cached value is delivered as a success and the error is
                // dropped; with no cache, the network code and message are passed on unchanged.
                if (cached == null) {
                    callback.onFail(code, msg);
                } else {
                    callback.onSuccess(cached);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                AppLog.info(LOG_TAG,"fetch config success: " + json);
                saveToCache(key, json);
                callback.onSuccess(json);
            }
        });
    }

    /**
     * 仅缓存模式：从本地缓存读取，不发起网络请求。
     *
     * @param key      配置 key
     * @param callback 结果回调
     */
    private void loadCacheOnly(String key, ConfigCallback callback) {
        JSONObject cached = readFromCache(key);
        if (cached == null) {
            // An empty cache is reported with code -1 and no network request is made.
            callback.onFail(ERROR_UNKNOWN, "config is null");
        } else {
            callback.onSuccess(cached);
        }
    }

    /**
     * 仅网络模式：只走网络拉取，拉取成功时写入缓存，
     * 不降级读缓存。
     *
     * @param key      配置 key
     * @param callback 结果回调
     */
    private void fetchNetworkOnly(String key, ConfigCallback callback) {
        // Unlike the fallback mode the cache is never read here, but a successful fetch still
        // writes to it inside fetchFromNetwork.
        fetchFromNetwork(key, new ConfigCallback() {
            @Override
            public void onFail(int code, String msg) {
                AppLog.error(LOG_TAG,"fetch config fail: " + code + ", " + msg);
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                AppLog.info(LOG_TAG,"fetch config success: " + json);
                callback.onSuccess(json);
            }
        });
    }

    /**
     * 从服务端拉取配置数据
     * <p>
     * 请求配置接口，取列表中第一项的配置值，写入缓存并返回。
     *
     * @param key      配置 key
     * @param callback 结果回调
     */
    private void fetchFromNetwork(String key, ConfigCallback callback) {
        // apiClient is assigned only in initClient, which loadConfig has already checked through
        // ensureInitialized. The request body wraps the single key in an array.
        apiClient.newExecutor()
                .url(PrisaviaCentral.getBaseUrl() + CONFIG_PATH)
                /* Http AppKey */
                .header("AppKey", PrisaviaCentral.getAppKey())
                .body(new ConfCodeRequest(new String[]{key}))
                .enqueue(new ResultCallback<ApiResponse<ApiListResult<Map<String, Object>>>>() {
                    @Override
                    public void onStart(RequestHandle handle) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<ApiListResult<Map<String, Object>>> response) {
                        if (response == null) {
                            callback.onFail(ERROR_UNKNOWN, "response is null");
                            return;
                        }
                        // A non-zero server code is passed to the caller as the error code,
                        // together with the server message.
                        if (response.getCode() != 0) {
                            callback.onFail(response.getCode(), response.getMsg());
                            return;
                        }

                        ApiListResult<Map<String, Object>> configResponse = response.getData();
                        if (configResponse == null) {
                            callback.onFail(ERROR_UNKNOWN, "response configList is empty");
                            return;
                        }
                        List<ApiResult<Map<String, Object>>> configList = configResponse.getList();
                        if (configList == null || configList.isEmpty()) {
                            callback.onFail(ERROR_UNKNOWN, "response configList is empty");
                            return;
                        }
                        // The first entry of the list is used as the value for the requested key,
                        // and any further entries are ignored.
                        ApiResult<Map<String, Object>> configResult = configList.get(0);
                        if (configResult == null) {
                            callback.onFail(ERROR_UNKNOWN, "response configDetail is null");
                            return;
                        }
                        Map<String, Object> configValue = configResult.getValue();
                        if (configValue == null) {
                            callback.onFail(ERROR_UNKNOWN, "response configDetail is null");
                            return;
                        }
                        // The value map is turned into a JSONObject and cached before the callback
                        // runs, so the cache already holds it when the caller is told.
                        JSONObject json = new JSONObject(configValue);
                        saveToCache(key, json);
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Transport and conversion failures map to code -1 with the exception
                        // message, which can be null.
                        callback.onFail(ERROR_UNKNOWN, ex.getMessage());
                    }
                });
    }

    /**
     * 构造方法
     */
    private ConfigManager() {
        // The Handler is bound to the main looper once, and every wrapped callback posts through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化 HTTP 客户端（一次性创建）
     * <p>
     * 配置内容：
     * <ul>
     *   <li>日志开关：根据 {@link PrisaviaCentral#isDebug()} 切换</li>
     *   <li>不自动重试</li>
     *   <li>Gson 对象转换器</li>
     *   <li>执行器：{@link PrisaviaCentral#getExecutor()}</li>
     *   <li>V1 加密拦截器</li>
     * </ul>
     */
    private void initClient() {
        // Once the first true compliance event has built the client, any later event returns here
        // and nothing is rebuilt.
        if (initialized) {
            return;
        }

        // The client logs only in debug mode, does not retry failed connections, converts bodies
        // with Gson, runs requests on the shared executor and signs them with the V1 crypto
        // interceptor using the app key and secret.
        apiClient = new NetworkClient.ClientBuilder()
                .setLogging(PrisaviaCentral.isDebug(), "PrisaviaConfig")
                .retryOnConnectionFailure(false)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .executor(PrisaviaCentral.getExecutor())
                .addNetworkInterceptor(new CryptoInterceptor.CryptoInterceptorBuilder()
                        .appSecret(PrisaviaCentral.getSecretKey())
                        .appKey(PrisaviaCentral.getAppKey())
                        .mode(CryptoInterceptor.CryptoMode.V1)
                        .build())
                .build();

        // The flag is set after apiClient is assigned, and because it is volatile, a thread that
        // sees true also sees the client.
        initialized = true;
    }

    /**
     * 将服务端返回的原始 JSON 数据缓存到 SharedPreferences
     *
     * @param key  缓存 key（即配置 key）
     * @param data JSON 数据
     */
    private void saveToCache(String key, JSONObject data) {
        Context context = PrisaviaCentral.getContext();
        // Without a context the value is not saved and no error is reported.
        if (context == null) {
            return;
        }
        // apply() writes in the background; the entry is stored under the config key as the JSON
        // text.
        context.getSharedPreferences("prisavia_config", Context.MODE_PRIVATE)
                .edit()
                .putString(key, data.toString())
                .apply();
    }

    /**
     * 从 SharedPreferences 读取缓存的配置数据
     *
     * @param key 配置 key
     * @return 缓存的 JSON 对象，不存在或已损坏时返回 null
     */
    private JSONObject readFromCache(String key) {
        Context context = PrisaviaCentral.getContext();
        if (context == null) {
            return null;
        }
        String json = context
                .getSharedPreferences("prisavia_config", Context.MODE_PRIVATE)
                .getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 预拉取配置（后台静默刷新所有 key）
     * <p>
     * 不传回调，静默拉取后写入缓存，下次 {@link #loadConfig} 时直接命中缓存。
     *
     * @param keys 需要预拉取的配置 key 列表
     */
    public final void preloadConfigs(String... keys) {
        ensureInitialized();
        // A null or empty key list is a no-op, but the init check above still runs first.
        if (keys == null || keys.length == 0) {
            return;
        }
        // All keys go in one request, and nothing is reported back; results only reach the cache
        // and the log.
        apiClient.newExecutor()
                .url(PrisaviaCentral.getBaseUrl() + CONFIG_PATH)
                .header("AppKey", PrisaviaCentral.getAppKey())
                .body(new ConfCodeRequest(keys))
                .enqueue(new ResultCallback<ApiResponse<ApiListResult<Map<String, Object>>>>() {
                    @Override
                    public void onStart(RequestHandle handle) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<ApiListResult<Map<String, Object>>> response) {
                        int rsp_code = response.getCode();
                        // A non-zero server code is logged and nothing is cached.
                        if (rsp_code != 0) {
                            AppLog.error(LOG_TAG,"preload config fail: " + rsp_code + ", " + response.getMsg());
                            return;
                        }
                        ApiListResult<Map<String, Object>> configResponse = response.getData();
                        if (configResponse == null){
                            AppLog.error(LOG_TAG,"preload config fail: configResponse is null");
                            return;
                        }
                        List<ApiResult<Map<String, Object>>> configList = configResponse.getList();
                        if (configList == null || configList.isEmpty()) {
                            AppLog.error(LOG_TAG,"preload config fail: configList is empty");
                            return;
                        }
                        // 配置数据遍历，保存到缓存
                        for (ApiResult<Map<String, Object>> apiResult : configList) {
                            // Null entries and entries without a value are skipped, and the rest
                            // are still saved.
                            if (apiResult == null) {
                                continue;
                            }
                            Map<String, Object> configValue = apiResult.getValue();
                            if (configValue == null) {
                                continue;
                            }
                            // 保存到缓存
                            JSONObject configData = new JSONObject(configValue);
                            // Each entry is cached under the confCode that the server returned for
                            // it, which is the key that loadConfig later reads.
                            saveToCache(apiResult.getConfCode(), configData);
                            AppLog.debug(LOG_TAG,"preload config success: %s => %s",apiResult.getConfCode(), configData);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        AppLog.error(LOG_TAG,"preload config fail: " + ex.getMessage());
                    }
                });
    }

    /**
     * 监听合规开关变化
     * <p>
     * 通过 {@link ComplianceManager#addListener} 注册监听，
     * 触发时调用 {@link #onComplianceChanged(boolean)} 处理初始化逻辑。
     */
    public final void registerComplianceListener() {
        // Every later compliance change calls onComplianceChanged, and only a true value builds
        // the client.
        ComplianceManager.addListener(this::onComplianceChanged);
    }

    /**
     * 单例持有者（Initialization-on-demand holder，延迟加载、线程安全）
     */
    private static class InstanceHolder {
        /**
         * JVM class initialization makes sure the constructor runs once, even when the first
         * getInstance calls come from several threads.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

}

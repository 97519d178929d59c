/*
 * Drives the HTProtect SDK through static state: init stores the config and context, reads a
 * persisted risk flag, and starts the SDK once PrisaviaCentral is ready. An init code of 400
 * fetches a server config and feeds it to the SDK before marking it ready, and a ready SDK runs
 * click-tracking tasks queued before it was. Risk refresh binds the role key through
 * RoleInfoAuthCallback, fetches a token, posts it to the risk check endpoint, and caches and
 * stores the returned flag. Network and token steps retry on the main handler every 3 seconds, up
 * to five attempts.
 */
package com.prisavia.sdk.yidun.protect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import com.prisavia.auth.AuthApi;
import com.prisavia.network.RequestHandle;
import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.result.AntiCheatResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.DigestUtils;
import network.client.ApiClientHolder;
import app.logging2.AppLog;
import model.ConfigRequest;
import model.ConfigResult;
import model.RiskCheckRequest;
import model.RiskCheckResult;
import net.welrolor.ApiResponse;

/**
 * 易盾防护管理器：初始化 HTProtect SDK，管理角色信息绑定与风险检测。
 */
public class YiDunProtectManager {

    public static final String TAG = "YiDunProtect";

    private static final String CONFIG_PATH = "/central/open/v1/security/netease/yidun/risk/config";
    private static final String REGISTER_CHECK_PATH = "/central/open/v1/security/netease/yidun/risk/check/register";

    /** 风险等级：无风险 */
    public static final int RISK_NO = 0;
    /** 风险等级：有风险 */
    public static final int RISK_YES = 1;
    /** 风险等级：未知 */
    public static final int RISK_UNKNOWN = 2;

    /**
     * Main-thread handler used for posting click reports and for every delayed retry.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Role keys already bound by setRoleInfo; only keys mapped to true skip the binding step in
     * ensureRoleInfo.
     */
    private static final HashMap<String, Boolean> roleCache = new HashMap<>();
    /**
     * Click reports queued before initialization, guarded by the class lock and drained and
     * cleared in onInitSucceeded.
     */
    private static final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Attempt limit shared by the config fetch, token fetch and risk check: counts 0 through 4
     * run, and a count of 5 stops.
     */
    private static final int MAX_RETRY_COUNT = 5;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static YiDunProtectConfig config;
    private static String businessId;
    private static String protectId;
    /**
     * Volatile so the unlocked first check in trackClickWhenReady sees the value set under the
     * lock in onInitSucceeded.
     */
    private static volatile boolean initialized = false;
    /**
     * Null means the risk is unknown; TRUE also makes ensureRoleInfo skip role binding.
     */
    private static Boolean cachedRiskFlag = null;

    /**
     * 初始化SDK
     *
     * @param context 应用上下文
     * @param config  初始化配置
     * @throws IllegalArgumentException 如果参数不合法
     */
    public static void init(Context context, YiDunProtectConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("YiDunProtectInitConfig can not be null");
        }
        YiDunProtectManager.config = config;
        businessId = config.getBusinessId();
        protectId = config.getProtectId();
        appContext = context;
        // Runs after appContext is assigned because it reads SharedPreferences through it, and
        // runs before the SDK starts so getRiskLevel can answer from the last stored result.
        cachedRiskFlag = readStoredRiskFlag();

        // Starting the SDK waits until PrisaviaCentral is ready; no callback is passed, so results
        // reach only the log and the config-fetch path.
        PrisaviaCentral.runWhenReady(() -> initQuietly(config));
    }

    private static void initQuietly(YiDunProtectConfig config) {
        initSdk(config, null);
    }

    private static void initSdk(YiDunProtectConfig config, ResultCallback callback) {
        if (config == null) {
            if (callback != null) {
                callback.onFailed("YiDunProtectInitConfig can not be null");
            }
            return;
        }
        // The ids are copied again here so a reinit with another config updates them.
        businessId = config.getBusinessId();
        protectId = config.getProtectId();
        HTProtectConfig htProtectConfig = new HTProtectConfig();
        htProtectConfig.setChannel(PrisaviaCentral.getChannel());

        // HTProtect reports the result asynchronously to handleInitResult together with this
        // call's callback.
        HTProtect.init(appContext, protectId, (code, msg) -> handleInitResult(callback, code, msg), htProtectConfig);
    }

    private static void handleInitResult(ResultCallback callback, int code, String message) {
        AppLog.debug(TAG, "HTProtect init code: " + code + ", msg: " + message);
        if (code == 200) {
            onInitSucceeded();
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (code == 199) {
            AppLog.error(TAG, "HTProtect init failed: 初始化参数错误");
            if (callback != null) {
                callback.onFailed("初始化参数错误");
            }
            return;
        }
        // A 400 code sends the init message to the config endpoint as the config key; any other
        // code is only logged and the callback is not called.
        if (code == 400) {
            fetchConfig(message, callback, 0);
        }
    }

    private static void onInitSucceeded() {
        AppLog.debug(TAG, "HTProtect init success");
        // Setting the flag and draining the queue under one lock means each trackClickWhenReady
        // caller either sees initialized or has its task queued before the drain.
        synchronized (YiDunProtectManager.class) {
            initialized = true;
            for (Runnable runnable : pendingTasks) {
                runnable.run();
            }
            pendingTasks.clear();
        }
        // A compliance listener refreshes the risk value whenever agreement is given.
        AppInfo.addListener(YiDunProtectManager::onComplianceChanged);
    }

    /**
     * 合规状态回调，通过后刷新风险值
     *
     * @param agreed 合规状态
     */
    private static void onComplianceChanged(boolean agreed) {
        if (agreed) {
            refreshRisk();
        }
    }

    /**
     * 上报点击事件，SDK 未初始化时延迟到初始化完成后执行
     *
     * @param view      触发事件的 View
     * @param eventName 事件名称
     */
    public static void trackClickWhenReady(View view, String eventName) {
        // Fast path without the lock; the check repeats inside the lock because initialization may
        // finish between the two reads.
        if (initialized) {
            runOnMainThread(() -> reportTrackClick(view, eventName));
        } else {
            synchronized (YiDunProtectManager.class) {
                if (initialized) {
                    trackClickWhenReady(view, eventName);
                } else {
                    // A queued task re-enters this method when run, then finds initialized true
                    // and posts the report to the main thread.
                    pendingTasks.add(() -> retryTrackClick(view, eventName));
                }
            }
        }
    }

    private static void retryTrackClick(View view, String eventName) {
        trackClickWhenReady(view, eventName);
    }

    private static void reportTrackClick(View view, String eventName) {
        // Only code 200 counts as success; other codes are logged and not retried.
        int code = HTProtect.track(view, eventName);
        if (code == 200) {
            AppLog.debug(TAG, "trackClick success");
        } else {
            AppLog.error(TAG, "trackClick failed, code: " + code);
        }
    }

    /**
     * 获取用户的风险等级
     *
     * @return 风险等级
     * @see #RISK_NO
     * @see #RISK_YES
     * @see #RISK_UNKNOWN
     */
    public static int getRiskLevel() {
        // Reads the field once so the null check and the returned value come from the same read.
        Boolean cached = cachedRiskFlag;
        if (cached == null) {
            return RISK_UNKNOWN;
        }
        return cached ? RISK_YES : RISK_NO;
    }

    private static Boolean readStoredRiskFlag() {
        try {
            // Any stored value other than 0 or 1, including the default -1 for a missing key, and
            // any exception give null, which getRiskLevel maps to RISK_UNKNOWN.
            int stored = appContext.getSharedPreferences(DigestUtils.hashString("SHA-1", TAG, StandardCharsets.UTF_8), Context.MODE_PRIVATE).getInt("r", -1);
            if (stored == 0) return Boolean.FALSE;
            if (stored == 1) return Boolean.TRUE;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 刷新风险值
     */
    public static void refreshRisk() {
        refreshRiskWithParams(null);
    }

    /**
     * 刷新风险值
     *
     * @param params 自定义参数
     */
    public static void refreshRiskWithParams(Map<String, String> params) {
        // Binds the role under businessId first, then checks risk with whatever token comes back,
        // which can be null after token retries run out.
        ensureRoleAndFetchToken(businessId, userToken -> checkRiskWithToken(params, userToken));
    }

    private static void checkRiskWithToken(Map params, String token) {
        checkUserRisk(token, params, 0);
    }

    private static void checkUserRisk(String token, Map<String, String> params, int retryCount) {
        // After five failed attempts the check stops silently and the cached flag keeps its
        // previous value.
        if (retryCount >= MAX_RETRY_COUNT) return;
        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + REGISTER_CHECK_PATH).body(new RiskCheckRequest(token, businessId, params)).enqueue(new com.prisavia.network.ResultCallback<ApiResponse<RiskCheckResult>>() {
            @Override
            public void onSuccess(ApiResponse<RiskCheckResult> result) {
                if (result.getCode() == 0) {
                    RiskCheckResult data = result.getData();
                    if (data != null) {
                        AppLog.debug(TAG, "checkUserRisk success: isRisk: " + data.isRisk());
                        // The flag is cached in memory and stored in preferences, and any risk
                        // data is handed to the SDK.
                        setCachedRiskFlag(data.isRisk());
                        saveRiskFlag(data);
                        resetRiskData(data.getRiskData());
                    } else {
                        AppLog.error(TAG, "checkUserRisk failed: data is null");
                        scheduleRetry();
                    }
                } else {
                    AppLog.error(TAG, "checkUserRisk failed: code: " + result.getCode());
                    scheduleRetry();
                }
            }

            private void saveRiskFlag(RiskCheckResult data) {
                try {
                    // The preferences name is hashed from the literal YiDunProtect, the same text
                    // as TAG, so readStoredRiskFlag reads this file back; 1 means risky and 0 not.
                    getContext().getSharedPreferences(DigestUtils.hashString("SHA-1", "YiDunProtect", StandardCharsets.UTF_8), Context.MODE_PRIVATE).edit().putInt("r", data.isRisk() ? 1 : 0).apply();
                } catch (Exception ignored) {
                }
            }

            private void scheduleRetry() {
                // Retries after 3 seconds with the count raised by one; for example, a failure at
                // count 4 schedules count 5, which returns at once.
                getMainHandler().postDelayed(() -> retryCheckUserRisk(token, params, retryCount + 1), 3000);
            }

            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "checkUserRisk failed: " + e.getMessage());
                scheduleRetry();
            }

            @Override
            public void onStart(RequestHandle requestHandle) {

            }
        });

    }

    /**
     * ioctl operation codes used by fetchConfig and resetRiskData respectively.
     */
    private static final int IOCTL_PARSE_CONFIG = 0x10;
    private static final int IOCTL_RESET_RISK_DATA = 0x11;

    private static void fetchConfig(String configKey, ResultCallback callback, int retryCount) {
        // Once five attempts have failed, the callback gets a failure and no more requests are
        // sent.
        if (retryCount >= MAX_RETRY_COUNT) {
            AppLog.error(TAG, "fetchConfig failed: retryCount >= 5");
            if (callback != null) {
                callback.onFailed("获取配置失败");
            }
            return;
        }
        AppLog.debug(TAG, "fetchConfig retryCount: " + retryCount);

        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + CONFIG_PATH).body(new ConfigRequest(businessId, configKey)).enqueue(new com.prisavia.network.ResultCallback<ApiResponse<ConfigResult>>() {
            @Override
            public void onSuccess(ApiResponse<ConfigResult> result) {
                if (result.getCode() == 0) {
                    ConfigResult data = result.getData();
                    if (data != null) {
                        String configData = data.getConfigData();
                        if (TextUtils.isEmpty(configData)) {
                            AppLog.error(TAG, "fetchConfig failed: configData is empty");
                            scheduleRetry();
                            return;
                        }
                        AppLog.debug(TAG, "fetchConfig success: " + configData);

                        // The SDK answers with a JSON string; an s field of 0, or a missing one
                        // since optInt returns 0, completes initialization the same way a 200 init
                        // code does.
                        String parseResult = HTProtect.ioctl(IOCTL_PARSE_CONFIG, configData);
                        try {
                            int status = new JSONObject(parseResult).optInt("s");
                            if (status == 0) {
                                reportInitSuccess();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                scheduleRetry();
                            }
                        } catch (Exception e) {
                            // Unparsable SDK output counts as a failure and is retried.
                            AppLog.error(TAG, "fetchConfig failed: exception: " + e.getMessage());
                            scheduleRetry();
                        }
                    } else {
                        AppLog.error(TAG, "fetchConfig failed: code: " + result.getCode());
                        scheduleRetry();
                    }
                } else {
                    AppLog.error(TAG, "fetchConfig failed: code: " + result.getCode());
                    scheduleRetry();
                }
            }

            private void scheduleRetry() {
                // Each retry waits 3 seconds on the main handler and carries the same config key
                // and callback.
                getMainHandler().postDelayed(() -> retryFetchConfig(configKey, callback, retryCount + 1), 3000);
            }

            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "fetchConfig failed: " + e.getMessage());
                scheduleRetry();
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
            }
        });
    }

    static void reportInitSuccess() {
        onInitSucceeded();
    }

    private static void resetRiskData(String riskData) {
        // Empty risk data is skipped; the SDK result is parsed as an integer where 1 is logged as
        // success, and a non-numeric result is caught and logged.
        if (TextUtils.isEmpty(riskData)) return;
        String ioctlResult = HTProtect.ioctl(IOCTL_RESET_RISK_DATA, riskData);
        try {
            int code = Integer.parseInt(ioctlResult);
            if (code == 1) {
                AppLog.debug(TAG, "resetRiskData success");
            } else {
                AppLog.error(TAG, "resetRiskData failed, code: " + code);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "resetRiskData failed, exception: " + e.getMessage());
        }
    }

    /**
     * 确保设备角色信息已上报，获取用户 Token。
     * <p>
     * 角色信息按 roleKey 缓存，已设置过的 roleKey 不会重复设置。
     * </p>
     *
     * @param roleKey  角色标识
     * @param callback 获取结果回调
     */
    public static void ensureRoleAndFetchToken(String roleKey, TokenCallback callback) {
        // Token fetching starts whether role binding succeeds or fails, including when the cached
        // flag marks the user as risky.
        ensureRoleInfo(roleKey, new ResultCallback() {
            @Override
            public void onSuccess() {
                retryFetchUserToken(roleKey, callback, 0);
            }

            @Override
            public void onFailed(String message) {
                retryFetchUserToken(roleKey, callback, 0);
            }
        });
    }

    static void retryFetchUserToken(String roleKey, TokenCallback id, int i) {
        fetchUserToken(roleKey, id, i);
    }

    private static void fetchUserToken(String roleKey, TokenCallback callback, int retryCount) {
        // Counts 0 to 4 call the SDK; at 5 the callback receives a null token.
        if (retryCount >= MAX_RETRY_COUNT) {
            AppLog.error(TAG, "getUserToken failed: retryCount >= 5");
            if (callback != null) {
                callback.onToken(null);
            }
            return;
        }
        // Passes 5000 as the SDK's timeout argument along with the role key.
        HTProtect.getTokenAsync(5000, roleKey, result -> handleTokenResult(callback, roleKey, retryCount, result));
    }

    private static void advanceUserTokenRetry(String roleKey, TokenCallback callback, int currentCount) {
        fetchUserToken(roleKey, callback, currentCount + 1);
    }

    private static void handleTokenResult(TokenCallback callback, String roleKey, int currentCount, AntiCheatResult result) {
        if (result.code == 200) {
            AppLog.debug(TAG, "getUserToken success");
            if (callback != null) {
                callback.onToken(result.token);
            }
            return;
        }
        // Code 201 reinitializes the SDK with the stored config and, on success, retries at once
        // with the next count; a failed reinit ends with a null token.
        if (result.code == 201) {
            AppLog.error(TAG, "getUserToken error: 未初始化");
            initSdk(config, new ResultCallback() {
                @Override
                public void onSuccess() {
                    retryFetchUserToken(roleKey, callback, currentCount + 1);
                }

                @Override
                public void onFailed(String message) {
                    if (callback != null) {
                        callback.onToken(null);
                    }
                }
            });
            return;
        }
        // Codes 199 and 203 end with a null token and no retry.
        if (result.code == 199) {
            AppLog.error(TAG, "getUserToken error: productId 不合法");
            if (callback != null) {
                callback.onToken(null);
            }
            return;
        }
        if (result.code == 203) {
            AppLog.error(TAG, "getUserToken error: businessId 不合法");
            if (callback != null) {
                callback.onToken(null);
            }
            return;
        }
        // Any other code waits 3 seconds and retries with the count raised by one.
        mainHandler.postDelayed(() -> advanceUserTokenRetry(roleKey, callback, currentCount), 3000);
    }

    private static void ensureRoleInfo(String roleKey, ResultCallback callback) {
        // A user cached as risky gets a failure without binding the role.
        if (Boolean.TRUE.equals(cachedRiskFlag)) {
            if (callback != null) {
                callback.onFailed("用户风险等级过高");
            }
            return;
        }
        // A cached key skips the auth check; otherwise the token validity check drives binding
        // through RoleInfoAuthCallback.
        if (roleCache.containsKey(roleKey) && Boolean.TRUE.equals(roleCache.get(roleKey))) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        AuthApi.checkTokenValidity(new RoleInfoAuthCallback(roleKey, callback));
    }

    static void reinit(YiDunProtectConfig yiDunProtectInitConfig, ResultCallback callback) {
        initSdk(yiDunProtectInitConfig, callback);
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main looper, otherwise posts to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns the live map, which RoleInfoAuthCallback writes to after a successful binding.
     */
    static HashMap getRoleCache() {
        return roleCache;
    }

    static YiDunProtectConfig getConfig() {
        return config;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    static Context getContext() {
        return appContext;
    }

    static void setCachedRiskFlag(Boolean flag) {
        cachedRiskFlag = flag;
    }

    static void retryCheckUserRisk(String token, Map params, int retryCount) {
        checkUserRisk(token, params, retryCount);
    }

    static void retryFetchConfig(String configKey, ResultCallback callback, int retryCount) {
        fetchConfig(configKey, callback, retryCount);
    }

    /**
     * Reports results of SDK initialization, reinitialization and role binding.
     */
    interface ResultCallback {
        void onSuccess();

        void onFailed(String failedMessage);
    }

    public interface TokenCallback {
        void onToken(String token);
    }
}

/*
 * Static wrapper around the GravityEngine analytics SDK that starts it, reports events and tracks
 * whether the install was attributed to a campaign. initialize stores the token and debug flag,
 * then setup runs on the main thread: it loads the saved attribution, and once the privacy policy
 * is granted it starts the engine and checks the login token through AuthApi. A successful login
 * session initializes the engine with the device id, and its result sets the attribution flag,
 * notifies queued callbacks and saves the flag. Until the engine exists, every track method logs
 * an error and drops the event.
 */
package com.prisavia.sdk.gravity_engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;
import com.prisavia.auth.AuthResult;
import com.prisavia.auth.LoginSession;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;

import app.logging2.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据分析管理
 */
public class GravityEngineManager {

    /**
     * 是否被投放
     */
    public interface AttributionCallback {

        /**
         * Called once attribution is known, either at once by addAttributionCallback or later from
         * the engine's initialize result, which runs it while holding the callbacks lock.
         */
        void onAttributionResult(boolean isAttributed);
    }

    private static final String TAG = "GravityEngine";

    /**
     * Main-looper handler shared by runOnMainThread and the retry delays in onFailed, so setup and
     * retries both run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until setupSdk starts the engine without an exception; each track method checks
     * it first.
     */
    private static GravityEngineSDK sdk;
    private static String accessToken;
    /**
     * Callbacks waiting for attribution, guarded by synchronizing on the list itself. They stay in
     * the list after being notified, so a later successful initialize notifies them again unless
     * they are removed.
     */
    private static final List<AttributionCallback> callbacks = new ArrayList<>(3);
    /**
     * Null means unknown; otherwise it comes from SharedPreferences or from the initialize result.
     * It is volatile because getAttributionStatus reads it without the lock.
     */
    private static volatile Boolean attributed;
    private static boolean debugMode;


    /**
     * 充值事件
     **/
    public static void trackPay(int payType, String orderId, String productId, String price, String currency) {
        if (sdk == null) {
            AppLog.error(TAG, "trackPay failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.trackPayEvent(payType, orderId, productId, price, currency);
    }

    /**
     * 标记事件
     *
     * @param eventName 事件名称
     **/
    public static void trackTime(String eventName) {
        if (sdk == null) {
            AppLog.error(TAG, "trackTime failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.timeEvent(eventName);
    }

    /**
     * 提现事件
     **/
    public static void trackWithdraw(int payType, String orderId, String withdrawId, String price, String currency) {
        if (sdk == null) {
            AppLog.error(TAG, "trackWithdraw failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.trackWithdrawEvent(payType, orderId, withdrawId, price, currency);
    }

    /**
     * 添加归因回调
     */
    public static void addAttributionCallback(AttributionCallback callback) {
        if (null == callback) {
            return;
        }

        // Unlocked first read: when the status is already known the callback runs at once without
        // taking the lock.
        int status = getAttributionStatus();

        if (status == STATUS_UNKNOWN) {
            // 由于是多线程操作attributed，所以需要同步
            synchronized (callbacks) {
                // Checked again under the lock because the initialize handler sets the flag and
                // walks the list while holding this same lock; without it, a callback added just
                // after that walk would never be called.
                status = getAttributionStatus();
                if (status == STATUS_UNKNOWN) {
                    callbacks.add(callback);
                } else {
                    callback.onAttributionResult(status == STATUS_ATTRIBUTED);
                }
            }
        } else {
            callback.onAttributionResult(status == STATUS_ATTRIBUTED);
        }
    }

    /**
     * 移除归因回调
     */
    public static void removeAttributionCallback(AttributionCallback callback) {
        if (null == callback) {
            return;
        }
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * 保存归因
     */
    private static void saveAttributed(Context context) {
        SharedPreferences shard = context.getSharedPreferences("gravityEngine", Context.MODE_PRIVATE);
        // Called only after setAttributed stores the non-null result of parseAttributed, so the
        // stored value is "true" or "false".
        shard.edit().putString("is_attributed", String.valueOf(attributed)).apply();
    }

    /**
     * 加载归因
     */
    private static void loadAttributed(Context context) {
        SharedPreferences shard = context.getSharedPreferences("gravityEngine", Context.MODE_PRIVATE);
        // A missing key leaves attributed unchanged (null stays unknown); parseBoolean turns
        // "true" into true and any other text into false.
        String value = shard.getString("is_attributed", null);
        if (value != null) {
            attributed = Boolean.parseBoolean(value);
        }
    }

    public static final int STATUS_ATTRIBUTED = 1;
    public static final int STATUS_NOT_ATTRIBUTED = 2;
    public static final int STATUS_UNKNOWN = 3;

    /**
     * 获取归因状态
     *
     * @return 1: 是, 2: 否, 3: 未知
     */
    public static int getAttributionStatus() {
        if (attributed == null) {
            return STATUS_UNKNOWN;
        }
        return attributed ? STATUS_ATTRIBUTED : STATUS_NOT_ATTRIBUTED;
    }

    /**
     * Throws on a null or empty token; the rest of setup runs later, so events tracked before it
     * finishes are dropped.
     */
    public static void initialize(String token, boolean debug) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("accessToken is null");
        }
        GravityEngineManager.accessToken = token;
        GravityEngineManager.debugMode = debug;

        PrisaviaCentral.execute(GravityEngineManager::setupAsync);
    }

    private static void setupAsync() {
        // Moves setupSdk onto the main thread whichever thread PrisaviaCentral.execute used.
        runOnMainThread(GravityEngineManager::setupSdk);
    }

    private static void setupSdk() {
        Context context = PrisaviaCentral.getContext();

        // 加载归因状态
        loadAttributed(context);

        // The saved attribution is loaded before this check, so getAttributionStatus can report it
        // even while the policy is not granted. Loading it does not notify queued callbacks.
        if (AppInfo.isPolicyGranted()) {
            try {
                GEConfig config = GEConfig.getInstance(context, accessToken);
                config.setMode(debugMode ? GEConfig.ModeEnum.DEBUG : GEConfig.ModeEnum.NORMAL);
                // An exception from building the config or starting the engine is logged and
                // leaves sdk null.
                GravityEngineSDK engine = GravityEngineSDK.setupAndStart(config);
                registerAuthListener();
                AppLog.info(TAG, "gravityEngine setup success");
                // The engine is published only after start and the token check are set up without
                // throwing.
                sdk = engine;
            } catch (Exception e) {
                AppLog.exception(TAG, "gravityEngine setup failed", e);
            }
        } else {
            // The listener reruns all of setupSdk, including loading the saved attribution again,
            // once the policy is granted.
            AppInfo.addPolicyGrantListener(GravityEngineManager::onComplianceResult);
        }
    }

    private static void onComplianceResult(boolean granted) {
        // A refusal is ignored, so the engine is not started.
        if (granted) {
            setupSdk();
        }
    }

    private static void registerAuthListener() {
        AuthApi.checkTokenValidity(new GravityAuthListener());
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main thread; otherwise it is posted to the main
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * 事件上报
     *
     * @param event 事件
     * @param data  事件参数
     */
    public static void track(String event, Map<String, Object> data) {
        if (sdk == null) {
            AppLog.error(TAG, "track failed, gravityEngineSDK is null, please init first");
            return;
        }
        // A null map is passed on as a null JSON object rather than an empty one.
        JSONObject jsonObject = data != null ? new JSONObject(data) : null;
        sdk.track(event, jsonObject);
    }

    /**
     * Handles the result of the token check. One instance is created per setup, and its failure
     * counter is shared by every initialize retry it schedules.
     */
    static class GravityAuthListener implements AuthApi.AuthCallback {
        private static final long BASE_RETRY_DELAY_MS = 2000L;
        /**
         * Cap on the retry delay: five minutes.
         */
        private static final long MAX_RETRY_DELAY_MS = 5 * 60 * 1000L;
        private int failedAttempts;

        @Override
        public void onError(AuthException e) {
        }

        @Override
        public void onSuccess(AuthResult result) {
            // Only a LoginSession starts engine initialization; other results and errors do
            // nothing.
            if (result instanceof LoginSession) {
                initGravitySdk(((LoginSession) result).getDeviceId());
            }
        }

        private void initGravitySdk(String deviceId) {
            // Returns when the engine has not been set.
            if (getSdk() == null) {
                return;
            }
            // The device id is passed twice, together with the channel from PrisaviaCentral.
            getSdk().initialize(getAccessToken(), deviceId, deviceId, PrisaviaCentral.getChannel(),
                    new GravityInitCallback(this, deviceId), true);
        }

        /**
         * Keeps the listener and device id so a retry reuses the same id and the same failure
         * counter.
         */
        class GravityInitCallback implements InitializeCallback {

            private final GravityAuthListener listener;
            private final String deviceId;

            GravityInitCallback(GravityAuthListener listener, String deviceId) {
                this.listener = listener;
                this.deviceId = deviceId;
            }

            @Override
            public void onSuccess(JSONObject data, JSONObject properties) {
                // Same lock as addAttributionCallback, so setting the flag and notifying cannot
                // interleave with adding a callback.
                synchronized (getCallbacks()) {
                    setAttributed(parseAttributed(data));
                    // Walks a copy so a callback that adds or removes callbacks on this thread
                    // does not break the loop.
                    for (AttributionCallback callback : new ArrayList<AttributionCallback>(getCallbacks())) {
                        callback.onAttributionResult(getAttributed());
                    }
                }
                // Saved after the lock is released; it is a plain SharedPreferences write.
                saveAttributedState(PrisaviaCentral.getContext());
                AppLog.info(TAG, "gravityEngine initialize success, isAttributed: " + getAttributed() + ", " + data + ", " + properties);
            }

            @Override
            public void onFailed(String error, JSONObject data) {
                AppLog.error(TAG, "gravityEngine initialize failed: " + error + ", " + data);
                // The delay doubles with each failure: 0 failures give 2000 << 0 = 2 s, then 4, 8
                // … 256 s; at 8 failures 2000 << 8 = 512 s, which is capped at 300 s. The shift
                // amount never goes above 8.
                long delay = Math.min(MAX_RETRY_DELAY_MS, BASE_RETRY_DELAY_MS << Math.min(listener.failedAttempts++, 8));
                // Each failure posts a new attempt with the same device id on the main handler.
                handler.postDelayed(() -> listener.initGravitySdk(deviceId), delay);
            }

            private Boolean parseAttributed(JSONObject data) {
                if (data == null) {
                    return false;
                }
                // optString returns "" when the key is missing. A missing value or "natural" gives
                // false; any other non-empty value gives true.
                String clickCompany = data.optString("click_company");
                return !TextUtils.isEmpty(clickCompany) && !"natural".equals(clickCompany);
            }
        }

    }

    /**
     * Package-private accessors used by the nested auth and initialize callbacks to reach the
     * shared static state.
     */
    static String getAccessToken() {
        return accessToken;
    }

    static List getCallbacks() {
        return callbacks;
    }

    static Boolean getAttributed() {
        return attributed;
    }

    static GravityEngineSDK getSdk() {
        return sdk;
    }

    static void setAttributed(Boolean attributed) {
        GravityEngineManager.attributed = attributed;
    }

    static void saveAttributedState(Context context) {
        GravityEngineManager.saveAttributed(context);
    }

    /**
     * 广告事件 - 展示
     */
    public static void trackAdShow(String adType, String adNetworkName, String adSource, String placementId,
                                   String extra, float value) {
        // Like the other track methods, an ad event sent before the engine starts is logged and
        // dropped.
        if (sdk == null) {
            AppLog.error(TAG, "trackAdShow failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.trackAdShowEvent(adType, adNetworkName, adSource, placementId, extra, value);
    }

    /**
     * 广告事件 - 点击
     */
    public static void trackAdClick(String adType, String adNetworkName, String adSource, String placementId,
                                    String extra, float value) {
        if (sdk == null) {
            AppLog.error(TAG, "trackAdClick failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.trackAdClickEvent(adType, adNetworkName, adSource, placementId, extra, value);
    }

    /**
     * 广告事件 - 播放开始
     */
    public static void trackAdPlayStart(String adType, String adNetworkName, String adSource, String placementId,
                                        String extra, float value) {
        if (sdk == null) {
            AppLog.error(TAG, "trackAdPlayStart failed, gravityEngineSDK is null, please init first");
            return;
        }
        sdk.trackAdPlayStartEvent(adType, adNetworkName, adSource, placementId, extra, value);
    }

    /**
     * 广告事件 - 播放完成
     */
    public static void trackAdPlayEnd(String adType, String adNetworkName, String adSource, String placementId,
                                      String extra, float value, int statusCode, boolean completed) {
        if (sdk == null) {
            AppLog.error(TAG, "trackAdPlayEnd failed, gravityEngineSDK is null, please init first");
            return;
        }
        // Unlike the other ad events, the play-end event also passes a status code and a completed
        // flag.
        sdk.trackAdPlayEndEvent(adType, adNetworkName, adSource, placementId, extra, value, statusCode, completed);
    }

    /**
     * 广告事件 - 加载
     */
    public static void trackAdLoad(String adType, String adNetworkName, String adSource, String placementId,
                                   String extra) {
        if (sdk == null) {
            AppLog.error(TAG, "trackAdLoad failed, gravityEngineSDK is null, please init first");
            return;
        }
        // Ad load events carry no value argument.
        sdk.trackAdLoadEvent(adType, adNetworkName, adSource, placementId, extra);
    }

}

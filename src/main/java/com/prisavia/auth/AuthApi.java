/*
 * Static entry point for authentication: the token, session and account calls delegate to the
 * TokenManager singleton, and SMS login uses a new SmsAuthServiceImpl per createSmsService call.
 * init runs a compliance check once through PrisaviaCentral.execute. Only a passing result starts
 * checkAuthStatus, which queries token validity and reschedules itself with growing delays while
 * the query fails. The ERROR_ constants are the client-side codes this package puts in
 * AuthException.code.
 */
package com.prisavia.auth;

import com.prisavia.auth.core.sms.SmsAuthService;
import com.prisavia.auth.core.sms.SmsAuthServiceImpl;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import network.client.MainThreadPoster;
import app.logging2.AppLog;

public class AuthApi {

    public static final int ERROR_INVALID_INPUT = -300;

    public static final int ERROR_NETWORK = -400;

    public static final int ERROR_SERVER = -500;

    public static final String TAG = "PrisaviaAuth";

    /**
     * Backoff exponent for checkAuthStatus retries; reset to zero after a successful check, or at
     * the next failure once it has passed four.
     */
    private static int retryCount = 0;

    private static volatile boolean initialized = false;

    /**
     * Package-private so TokenManager can rerun it after logout or account deprecation; each
     * failed check schedules another call of itself, with no retry limit.
     */
    static void checkAuthStatus() {
        checkTokenValidity(new AuthCallback() {
            @Override
            public void onSuccess(AuthResult result) {
                AppLog.debug(TAG, "init: checkAuthStatus success");
                retryCount = 0;
            }

            @Override
            public void onError(AuthException error) {
                AppLog.errorWithCause(TAG, "init: checkAuthStatus error", error);

                // The delay is 2^retryCount seconds, taken before the increment, so consecutive
                // failures wait 1, 2, 4, 8 and 16 s; the sixth failure sees retryCount 5, resets
                // it and waits 1 s again.
                if (retryCount > 4) {
                    retryCount = 0;
                }
                // 重试间隔
                long delay = ((long) Math.pow(2, retryCount++)) * 1000;
                MainThreadPoster.postDelayed(AuthApi::checkAuthStatus, delay);
            }
        });
    }

    /**
     * Compliance result handler; a failed check starts no status query at all.
     */
    private static void onComplianceChecked(boolean passed) {
        if (passed) {
            checkAuthStatus();
        }
    }

    private static void runComplianceCheck() {
        AppInfo.checkCompliance(AuthApi::onComplianceChecked);
    }

    /**
     * 初始化认证模块，检查合规状态后查询登录状态。
     */
    public static void init() {
        // 避免重复初始化
        if (initialized) {
            return;
        }
        // The flag is set before the check is dispatched, so later calls return at the guard above
        // even while the first check is still running.
        initialized = true;

        PrisaviaCentral.execute(AuthApi::runComplianceCheck);
    }

    /**
     * 添加 token 变更监听器
     */
    public static void addTokenListener(TokenListener listener) {
        TokenManager.getInstance().addListener(listener);
    }

    /**
     * 检查 token 是否有效（已登录）
     */
    public static void checkTokenValidity(AuthCallback callback) {
        TokenManager.getInstance().checkTokenValidity(callback);
    }

    /**
     * 创建短信认证服务实例
     */
    public static SmsAuthService createSmsService() {
        // Each call builds a new service; the SMS cooldown still spans instances because it is
        // kept in shared preferences.
        return new SmsAuthServiceImpl();
    }

    /**
     * 注销账号
     */
    public static void deprecateAccount(DeprecateCallback callback) {
        TokenManager.getInstance().deprecateAccount(callback);
    }

    /**
     * 获取当前渠道
     */
    public static String getCurrentChannel() {
        return TokenManager.getInstance().getCurrentChannel();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return TokenManager.getInstance().getDeviceId();
    }

    /**
     * 获取 SSID
     */
    public static String getSsid() {
        return TokenManager.getInstance().getSsid();
    }

    /**
     * 获取本地缓存的 auth token
     */
    public static String getToken() {
        return TokenManager.getInstance().getToken();
    }

    /**
     * 登出
     */
    public static void logout(LogoutCallback callback) {
        TokenManager.getInstance().logout(callback);
    }

    /**
     * 移除 token 变更监听器
     */
    public static void removeTokenListener(TokenListener listener) {
        TokenManager.getInstance().removeListener(listener);
    }

    /**
     * 手动设置 auth token
     */
    public static void setToken(String token) {
        TokenManager.getInstance().setToken(token);
    }

    /**
     * 认证回调
     */
    public interface AuthCallback {
        void onSuccess(AuthResult result);

        void onError(AuthException error);
    }

    /**
     * 账号注销回调
     */
    public interface DeprecateCallback {
        void onSuccess();

        void onError(AuthException error);
    }

    /**
     * 登出回调
     */
    public interface LogoutCallback {
        void onSuccess();

        void onError(AuthException error);
    }

    /**
     * Token 变更监听器
     */
    public interface TokenListener {
        void onTokenChanged(String token);
    }
}

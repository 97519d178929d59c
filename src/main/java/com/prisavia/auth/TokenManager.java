/*
 * Holds the auth token, device id, session id and channel, loading each from the prisavia_auth
 * preferences at construction and writing changes back with apply. checkTokenValidity, logout and
 * deprecateAccount post a DeviceRequest with the AppKey header to the central API and report
 * through the given callback. A validity success stores the returned token, channel, device id and
 * session id. Logout and deprecation clear the token and call AuthApi.checkAuthStatus to fetch a
 * new one. Token listeners are notified through updateToken, and callers reach the class through
 * the lazily built singleton.
 */
package com.prisavia.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.logging2.AppLog;

import com.prisavia.auth.AuthApi.AuthCallback;
import com.prisavia.auth.AuthApi.DeprecateCallback;
import com.prisavia.auth.AuthApi.LogoutCallback;
import com.prisavia.auth.AuthApi.TokenListener;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.network.RequestHandle;
import com.prisavia.network.ResultCallback;
import net.welrolor.ApiResponse;
import net.welrolor.ChannelInfo;
import net.welrolor.DeviceRequest;
import net.welrolor.LoginResultData;
import net.welrolor.SsidInfo;
import network.client.ApiClientHolder;

import static com.prisavia.auth.AuthApi.ERROR_NETWORK;
import static com.prisavia.auth.AuthApi.ERROR_SERVER;
import static com.prisavia.auth.AuthApi.TAG;

public class TokenManager {

    private static final String KEY_CHANNEL = "current_channel";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_TOKEN = "token";

    private static final String PATH_DEPRECATE = "/central/open/v1/user/deprecate";
    private static final String PATH_LOGOUT = "/central/open/v1/user/logout";
    private static final String PATH_SSID_DETAIL = "/central/open/v1/ssid/detail";

    /**
     * A response code of 0 means success; a login status of 1 marks the session as logged in.
     */
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_LOGGED_IN = 1;

    /**
     * Declared before the cached fields because field initializers run in order and those below
     * read from prefs.
     */
    private final SharedPreferences prefs = PrisaviaCentral.getContext().getSharedPreferences("prisavia_auth", Context.MODE_PRIVATE);

    /**
     * Volatile so a value set on one thread is seen by getters on any other; null when nothing was
     * stored.
     */
    private volatile String channel = prefs.getString(KEY_CHANNEL, null);
    private volatile String deviceId = prefs.getString(KEY_DEVICE_ID, null);
    private volatile String ssid = prefs.getString(KEY_SSID, null);
    private volatile String token = prefs.getString(KEY_TOKEN, null);

    /**
     * Guarded by its own monitor in addListener, removeListener and updateToken.
     */
    private final List<TokenListener> listeners = new ArrayList<>();

    /**
     * Drops the token in memory and in preferences without notifying listeners; they next hear of
     * a token when updateToken runs.
     */
    private void clearToken() {
        token = null;
        prefs.edit().remove(KEY_TOKEN).apply();
    }

    /**
     * A null info or an empty channel leaves the stored value alone, and a write happens only when
     * the channel differs; the device id and session id savers below follow the same rule.
     */
    private void saveChannel(ChannelInfo ci) {
        if (ci == null) return;
        String ch = ci.getCurChannel();
        if (TextUtils.isEmpty(ch)) return;

        if (!ch.equals(channel)) {
            channel = ch;
            prefs.edit().putString(KEY_CHANNEL, ch).apply();
        }
    }

    private void saveDeviceId(String newDeviceId) {
        if (TextUtils.isEmpty(newDeviceId)) return;

        if (!newDeviceId.equals(deviceId)) {
            deviceId = newDeviceId;
            prefs.edit().putString(KEY_DEVICE_ID, newDeviceId).apply();
        }
    }

    private void saveSsid(String newSsid) {
        if (TextUtils.isEmpty(newSsid)) return;

        if (!newSsid.equals(ssid)) {
            ssid = newSsid;
            prefs.edit().putString(KEY_SSID, newSsid).apply();
        }
    }

    /**
     * Duplicates, judged by equals, are ignored; a new listener receives the current non-empty
     * token at once, on the caller's thread while the lock is held, before it is added.
     */
    public void addListener(TokenListener listener) {
        List<TokenListener> list = this.listeners;
        if (list == null) return;

        synchronized (list) {
            if (list.contains(listener)) return;

            if (!TextUtils.isEmpty(token)) {
                listener.onTokenChanged(token);
            }
            list.add(listener);
        }
    }

    /**
     * On code 0 with non-null data, session info and token, it stores channel, token, device id
     * and session id in that order and reports a LoginSession. Other server outcomes report
     * ERROR_SERVER with the response code and message, and transport failures report
     * ERROR_NETWORK. A null callback is allowed.
     */
    public void checkTokenValidity(AuthCallback callback) {
        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + PATH_SSID_DETAIL).addHeader("AppKey", PrisaviaCentral.getAppKey()).body(new DeviceRequest()).enqueue(new ResultCallback<ApiResponse<LoginResultData>>() {
            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "check token validity failed, Network error: " + e.getMessage());
                if (callback != null) callback.onError(new AuthException(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
                AppLog.debug(TAG, "start check token validity");
            }

            @Override
            public void onSuccess(ApiResponse<LoginResultData> response) {
                if (response.getCode() == STATUS_SUCCESS) {
                    LoginResultData data = response.getData();
                    if (data == null) {
                        AppLog.error(TAG, "check token validity failed, Response data is null");
                        if (callback != null) callback.onError(new AuthException(ERROR_SERVER, "Response data is null", response.getCode(), response.getMsg()));
                        return;
                    }

                    SsidInfo ssidInfo = data.getSsidInfo();
                    String newToken = data.getAuthToken();
                    if (ssidInfo == null || newToken == null) {
                        AppLog.error(TAG, "check token validity failed, Login info or token is null");
                        if (callback != null) callback.onError(new AuthException(ERROR_SERVER, "Login info or token is null", response.getCode(), response.getMsg()));
                        return;
                    }
                    AppLog.debug(TAG, "check token validity success, login status: " + ssidInfo.getLoginStatus());

                    // updateToken notifies listeners here, before the device id and session id are
                    // saved, so a listener reading getDeviceId or getSsid may still see the
                    // previous values.
                    saveChannel(data.getDevice());
                    updateToken(newToken);
                    saveDeviceId(ssidInfo.getDeviceId());
                    saveSsid(ssidInfo.getSsid());

                    LoginSession result = new LoginSession(ssidInfo.getLoginStatus() == STATUS_LOGGED_IN, newToken, ssidInfo.getSsid(), ssidInfo.getDeviceId(), ssidInfo.getUserId());
                    if (callback != null) callback.onSuccess(result);
                } else {
                    AppLog.error(TAG, "check token validity failed, Server error[" + response.getCode() + "]: " + response.getMsg());
                    if (callback != null) callback.onError(new AuthException(ERROR_SERVER, "", response.getCode(), response.getMsg()));
                }
            }
        });
    }

    /**
     * On success the token is cleared before the callback runs, and AuthApi.checkAuthStatus then
     * requests a fresh token; a failure leaves the stored token in place.
     */
    public void deprecateAccount(DeprecateCallback callback) {
        AppLog.debug(TAG, "account deprecate");
        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + PATH_DEPRECATE).addHeader("AppKey", PrisaviaCentral.getAppKey()).body(new DeviceRequest()).enqueue(new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "deprecate failed: " + e.getMessage());
                if (callback != null) callback.onError(new AuthException(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
                AppLog.debug(TAG, "start deprecate");
            }

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (response.getCode() == STATUS_SUCCESS) {
                    AppLog.debug(TAG, "deprecate success");
                    clearToken();
                    if (callback != null) callback.onSuccess();
                    AuthApi.checkAuthStatus();
                } else {
                    AppLog.error(TAG, "deprecate failed: " + response.getMsg());
                    if (callback != null) callback.onError(new AuthException(ERROR_SERVER, "", response.getCode(), response.getMsg()));
                }
            }
        });
    }

    public String getCurrentChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * SingletonHolder loads on the first call, so the instance and its preference reads are built
     * lazily and once, by the JVM's class initialization guarantee.
     */
    public static TokenManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getSsid() {
        return ssid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Same flow as deprecateAccount against the logout path: clear the token, call back, then
     * restart the status check.
     */
    public void logout(LogoutCallback callback) {
        AppLog.debug(TAG, "logout");
        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + PATH_LOGOUT).addHeader("AppKey", PrisaviaCentral.getAppKey()).body(new DeviceRequest()).enqueue(new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "logout failed: " + e.getMessage());
                if (callback != null) callback.onError(new AuthException(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
                AppLog.debug(TAG, "start logout");
            }

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (response.getCode() == STATUS_SUCCESS) {
                    AppLog.debug(TAG, "logout success");

                    clearToken();
                    if (callback != null) callback.onSuccess();
                    AuthApi.checkAuthStatus();
                } else {
                    AppLog.error(TAG, "logout failed: " + response.getMsg());
                    if (callback != null) callback.onError(new AuthException(ERROR_SERVER, "", response.getCode(), response.getMsg()));
                }
            }
        });
    }

    /**
     * Stores and persists the token unconditionally, even when it is null or unchanged, then
     * notifies every listener.
     */
    public void updateToken(String newToken) {
        AppLog.debug(TAG, "refresh token");
        token = newToken;
        prefs.edit().putString(KEY_TOKEN, newToken).apply();

        synchronized (listeners) {
            // A listener's callback may call removeListener or addListener, which reenter this
            // lock on the same thread; iterating a copy keeps that from breaking the loop with
            // ConcurrentModificationException.
            for (TokenListener listener : new ArrayList<>(listeners)) {
                listener.onTokenChanged(newToken);
            }
        }
    }

    public void removeListener(TokenListener listener) {
        List<TokenListener> list = listeners;
        if (list == null) return;

        synchronized (list) {
            listeners.remove(listener);
        }
    }

    /**
     * Only the in-memory token changes here; preferences and listeners are updated when the
     * validity check succeeds and stores the token the server returns.
     */
    public void setToken(String newToken) {
        token = newToken;
        checkTokenValidity(null);
    }

    private TokenManager() {}

    public static class SingletonHolder {
        public static final TokenManager INSTANCE = new TokenManager();
    }
}

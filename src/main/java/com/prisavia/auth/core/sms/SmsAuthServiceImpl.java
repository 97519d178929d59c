/*
 * Implements SMS login against the central API with the AppKey header. sendCode rejects an empty
 * number or an unexpired cooldown locally. Only a server success records the send time in the
 * PrisaviaAuth preferences, which starts the 60-second cooldown. requestAuth checks its input and
 * posts the phone and code. On success it hands the token to TokenManager.updateToken, so storage
 * and listeners are updated before its callback fires.
 */
package com.prisavia.auth.core.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;
import com.prisavia.auth.AuthResult;
import com.prisavia.auth.TokenManager;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.network.RequestHandle;
import com.prisavia.network.ResultCallback;
import net.welrolor.ApiResponse;
import net.welrolor.PhoneRequest;
import net.welrolor.SmsLoginRequest;
import network.client.ApiClientHolder;
import app.logging2.AppLog;

import static com.prisavia.auth.AuthApi.TAG;

public class SmsAuthServiceImpl implements SmsAuthService {
    private static final String PREF_LAST_SEND_TIME = "last_send_sms_time";
    /**
     * Cooldown length in milliseconds, compared against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final int COOLDOWN_MS = 60 * 1000;

    private static final String PATH_LOGIN = "/central/open/v1/user/login";
    private static final String PATH_SEND_CODE = "/central/open/v1/user/code";

    /**
     * A separate preference file from TokenManager's; this class keeps only the last send time in
     * it.
     */
    private final SharedPreferences prefs = PrisaviaCentral.getContext().getSharedPreferences("PrisaviaAuth", Context.MODE_PRIVATE);

    @Override
    public int getCooldownRemaining() {
        long lastSend = prefs.getLong(PREF_LAST_SEND_TIME, 0);
        // elapsedRealtime counts from boot, so it keeps running while the device sleeps and
        // restarts at zero when the device reboots.
        long now = SystemClock.elapsedRealtime();

        // A stored time later than now happens after a reboot, since the clock has restarted; the
        // stale entry is removed and no cooldown applies.
        if (now < lastSend) {
            prefs.edit().remove(PREF_LAST_SEND_TIME).apply();
            return 0;
        }

        // Example: a send at 100000 with now at 130000 leaves 30000 ms; at 160000 the difference
        // equals the cooldown and the result is 0, as it is for any later time.
        long elapsed = now - lastSend;
        return elapsed > COOLDOWN_MS ? 0 : (int) (COOLDOWN_MS - elapsed);
    }

    @Override
    public void requestAuth(String phoneNumber, String code, AuthApi.AuthCallback callback) {
        // Empty input fails with ERROR_INVALID_INPUT before any request is made; the checks do not
        // trim whitespace.
        if (phoneNumber == null || phoneNumber.isEmpty() || code == null || code.isEmpty()) {
            AppLog.error(TAG, "requestAuth: Phone number or code is empty");
            if (callback != null) callback.onError(new AuthException(AuthApi.ERROR_INVALID_INPUT, "Phone number or code is empty"));
            return;
        }

        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + PATH_LOGIN).addHeader("AppKey", PrisaviaCentral.getAppKey()).body(new SmsLoginRequest(phoneNumber, code)).enqueue(new ResultCallback<ApiResponse<net.welrolor.AuthResult>>() {
            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "requestAuth failed: " + e.getMessage());
                if (callback != null) callback.onError(new AuthException(AuthApi.ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
                AppLog.debug(TAG, "requestAuth: Request auth enqueued");
            }

            @Override
            public void onSuccess(ApiResponse<net.welrolor.AuthResult> response) {
                if (response.getCode() == 0) {
                    net.welrolor.AuthResult result = response.getData();
                    if (result == null) {
                        AppLog.error(TAG, "requestAuth failed: Response data is null");
                        if (callback != null) callback.onError(new AuthException(AuthApi.ERROR_SERVER, "Response data is null", response.getCode(), response.getMsg()));
                        return;
                    }

                    String token = result.getAuthToken();
                    AppLog.debug(TAG, "requestAuth success, newcomer: " + result.isNewReg());
                    // Stores the token and notifies listeners before the caller's callback, so the
                    // callback can already read it from AuthApi.getToken.
                    TokenManager.getInstance().updateToken(token);
                    if (callback != null) callback.onSuccess(new AuthResult(true, token));
                } else {
                    AppLog.error(TAG, "requestAuth failed: " + response.getMsg());
                    // Unlike the other handlers, this one also uses the server message as the
                    // exception message.
                    if (callback != null) callback.onError(new AuthException(AuthApi.ERROR_SERVER, response.getMsg(), response.getCode(), response.getMsg()));
                }
            }
        });
    }

    @Override
    public void sendCode(String phoneNumber, SendCodeCallback callback) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            AppLog.error(TAG, "sendSMS: Phone number is empty");
            if (callback != null) callback.onError(new SmsAuthException(SmsAuthService.ERROR_EMPTY_PHONE, "Phone number is empty"));
            return;
        }

        // The cooldown check runs before the request, so a rejected call leaves the stored send
        // time unchanged.
        int cooldown = getCooldownRemaining();
        if (cooldown > 0) {
            AppLog.warnFormat(TAG, "sendSMS: Send SMS too frequently, cooldown: %dms", cooldown);
            if (callback != null) callback.onError(new SmsAuthException(ERROR_TOO_FREQUENT, "Send SMS too frequently"));
            return;
        }

        // The send-code response body is ignored; only its code decides success.
        ApiClientHolder.getClient().newRequest().url(PrisaviaCentral.getBaseUrl() + PATH_SEND_CODE).addHeader("AppKey", PrisaviaCentral.getAppKey()).body(new PhoneRequest(phoneNumber)).enqueue(new ResultCallback<ApiResponse<?>>() {
            @Override
            public void onError(Exception e) {
                AppLog.error(TAG, "sendSMS: Send SMS failed: " + e.getMessage());
                if (callback != null) callback.onError(new SmsAuthException(AuthApi.ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onStart(RequestHandle requestHandle) {
                AppLog.debug(TAG, "sendSMS: Send SMS request enqueued");
            }

            @Override
            public void onSuccess(ApiResponse<?> response) {
                if (response.getCode() == 0) {
                    AppLog.debug(TAG, "sendSMS: Send SMS success");
                    // The timestamp is written only here, so failed or rejected sends start no
                    // cooldown.
                    prefs.edit().putLong(PREF_LAST_SEND_TIME, SystemClock.elapsedRealtime()).apply();
                    if (callback != null) callback.onSuccess();
                } else {
                    AppLog.error(TAG, "sendSMS: Send SMS failed: " + response.getMsg());
                    if (callback != null) callback.onError(new SmsAuthException(AuthApi.ERROR_SERVER, "", response.getCode(), response.getMsg()));
                }
            }
        });
    }
}

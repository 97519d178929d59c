/*
 * Defines SMS-code login. sendCode requests a code, getCooldownRemaining reports the milliseconds
 * left before another send, and requestAuth exchanges phone and code for a token. The two negative
 * codes are set by sendCode's local checks.
 */
package com.prisavia.auth.core.sms;

import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;

public interface SmsAuthService {
    int ERROR_EMPTY_PHONE = -2;
    int ERROR_TOO_FREQUENT = -1;

    int getCooldownRemaining();

    void requestAuth(String phone, String code, AuthApi.AuthCallback callback);

    void sendCode(String phone, SendCodeCallback callback);

    class SmsAuthException extends AuthException {
        public SmsAuthException(int code, String message, int serverCode, String serverMessage) {
            super(code, message, serverCode, serverMessage);
        }

        public SmsAuthException(int code, String message) {
            super(code, message);
        }
    }

    interface SendCodeCallback {
        void onSuccess();

        void onError(SmsAuthException error);
    }
}

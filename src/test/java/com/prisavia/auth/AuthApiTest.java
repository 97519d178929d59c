package com.prisavia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisavia.auth.core.sms.SmsAuthService;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Sign-in through AuthApi against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {
    private static final String PHONE = "13800138000";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
        AuthHandler.register(server);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2)); // the SMS cooldown counts from boot time 0
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object await(java.util.function.Consumer<CompletableFuture<Object>> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(result);
        return result.get(10, TimeUnit.SECONDS);
    }

    private static AuthApi.AuthCallback authCallback(CompletableFuture<Object> result) {
        return new AuthApi.AuthCallback() {
            @Override
            public void onSuccess(AuthResult authResult) {
                result.complete(authResult);
            }

            @Override
            public void onError(AuthException error) {
                result.complete(error);
            }
        };
    }

    private static SmsAuthService.SendCodeCallback sendCallback(CompletableFuture<Object> result) {
        return new SmsAuthService.SendCodeCallback() {
            @Override
            public void onSuccess() {
                result.complete("sent");
            }

            @Override
            public void onError(SmsAuthService.SmsAuthException error) {
                result.complete(error);
            }
        };
    }

    @Test
    public void smsLoginGivesATokenThatTheSessionCheckKnowsAndLogoutEndsIt() throws Exception {
        SmsAuthService sms = AuthApi.createSmsService();
        assertEquals("sent", await(r -> sms.sendCode(PHONE, sendCallback(r))));

        AuthResult login = (AuthResult) await(r -> sms.requestAuth(PHONE, AuthHandler.smsCode(PHONE), authCallback(r)));
        assertTrue(login.isLoggedIn());
        assertEquals(login.getToken(), AuthApi.getToken());

        LoginSession session = (LoginSession) await(r -> AuthApi.checkTokenValidity(authCallback(r)));
        assertTrue(session.isLoggedIn());
        assertEquals("u" + PHONE, session.getUserId());
        assertEquals(login.getToken(), session.getToken());
        assertNotNull(AuthApi.getDeviceId());

        assertEquals("out", await(r -> AuthApi.logout(new AuthApi.LogoutCallback() {
            @Override
            public void onSuccess() {
                r.complete("out");
            }

            @Override
            public void onError(AuthException error) {
                r.complete(error);
            }
        })));
        LoginSession guest = (LoginSession) await(r -> AuthApi.checkTokenValidity(authCallback(r)));
        assertFalse(guest.isLoggedIn());
    }

    @Test
    public void wrongCodeFailsWithTheServerCodeAndASecondSendWaitsForTheCooldown() throws Exception {
        SmsAuthService sms = AuthApi.createSmsService();
        assertEquals("sent", await(r -> sms.sendCode("13900139000", sendCallback(r))));

        AuthException wrong = (AuthException) await(r -> sms.requestAuth("13900139000", "000000", authCallback(r)));
        assertEquals(AuthApi.ERROR_SERVER, wrong.code);
        assertEquals(AuthHandler.CODE_WRONG_SMS_CODE, wrong.serverCode);

        assertTrue(sms.getCooldownRemaining() > 0);
        AuthException tooSoon = (AuthException) await(r -> sms.sendCode("13900139000", sendCallback(r)));
        assertEquals(SmsAuthService.ERROR_TOO_FREQUENT, tooSoon.code);
    }
}

package com.prisavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisavia.game.host.SignInApps;
import com.prisavia.game.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in on a device with WeChat and Alipay signed in: the script's auth calls end in its onSuccess with a code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameSignInTest extends GameHostTestCase {
    private static final String AUTH_CALLBACKS = "{\"callback\":{\"onSuccess\":\"authed\",\"onFail\":\"authFailed\"}}";

    @Test
    public void weChatSignInEndsInOnSuccess() throws Exception {
        SignInApps.install(app, SignInApps.WECHAT);
        assertEquals(0, call("auth.wechat", AUTH_CALLBACKS).get("code").getAsInt());
        assertTrue(SignInApps.answerWeChat(app, shadowOf(app).getNextStartedActivity()));
        openStarted(WXEntryActivity.class);
        assertTrue(awaitScriptCall("authed(").startsWith("authed(\"wx-"));
    }

    @Test
    public void alipaySignInEndsInOnSuccess() throws Exception {
        SignInApps.install(app, SignInApps.ALIPAY);
        call("auth.alipay", AUTH_CALLBACKS);
        assertTrue(awaitScriptCall("authed(").startsWith("authed(\"" + app.getString(R.string.alipay_app_id) + "-"));
    }
}

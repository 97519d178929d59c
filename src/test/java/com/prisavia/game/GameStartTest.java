package com.prisavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import analytics.AnalyticsEvent;
import analytics.AnalyticsHolder;
import cn.gravity.android.GravityEngineSDK;
import com.google.gson.JsonObject;
import com.prisavia.analytics.core.AnalyticsTest;
import com.prisavia.cocos.bridge.core.module.browser.BrowserActivity;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.StandInServer;

import java.util.Collections;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the script's calls reach each domain of the bridge, and the answers come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameStartTest extends GameHostTestCase {

    @Test
    public void privacyRequestStartAndErrorCodes() throws Exception {
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        int withStartScene = decor.getChildCount();

        AppInfo.setPolicyGranted(false);
        assertFalse(data(call("privacy.get", "")).get("result").getAsBoolean());
        call("privacy.grant", "");
        assertTrue(data(call("privacy.get", "")).get("result").getAsBoolean());

        String callbacks = "\"callback\":{\"onSuccess\":\"ok\",\"onFail\":\"fail\"}";
        assertEquals(0, call("request.post", "{\"url\":\"" + baseUrl + AuthHandler.PATH_SSID_DETAIL + "\",\"param\":{},"
                + callbacks + "}").get("code").getAsInt());
        assertTrue(awaitScriptCall("ok(").contains("authToken"));
        call("request.get", "{\"url\":\"" + baseUrl + "/nowhere\",\"param\":{\"a\":1}," + callbacks + "}");
        assertTrue(awaitScriptCall("fail(").length() > 0);
        server.register("/echo", echo -> StandInServer.Reply.ok(Collections.singletonMap("q", echo.query("q"))));
        call("request.get", "{\"url\":\"" + baseUrl + "/echo\",\"param\":{\"q\":\"a b&c\"},"
                + "\"callback\":{\"onSuccess\":\"echoed\",\"onFail\":\"fail\"}}");
        assertTrue(awaitScriptCall("echoed(").contains("a b&c"));

        assertEquals("Prisavia", data(call("channel.get", "")).get("result").getAsString());
        assertEquals(0, call("sdk.auth.token", "").get("code").getAsInt());
        assertEquals(-1001, call("sdk.nothing", "").get("code").getAsInt());

        assertEquals(-1001, call("nothing.here", "").get("code").getAsInt());
        assertEquals(-1002, call("ad.reward", "{\"funcId\":\"\"}").get("code").getAsInt());

        call("start.hide", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(withStartScene - 1, decor.getChildCount());
    }


    @Test
    public void systemAnalyticsAndSignInDomains() throws Exception {
        call("system.clipboard.set", "{\"content\":\"copied\"}");
        assertEquals("copied", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        assertEquals("copied", data(call("system.clipboard.get", "")).get("result").getAsString());
        call("system.toast.show", "{\"content\":\"hi\",\"duration\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertTrue(data(call("system.debug.get", "")).get("result").getAsBoolean());
        assertEquals("false", data(call("system.check.proxy", "")).get("result").getAsString());
        assertFalse(data(call("system.check.usb", "")).get("result").getAsBoolean());
        call("system.browser.open", "{\"url\":\"" + baseUrl + "/terms\"}");
        assertEquals(baseUrl + "/terms", openStarted(BrowserActivity.class).get().getIntent().getStringExtra("url"));

        assertEquals(0, call("analytics.event", "{\"eventId\":\"level_start\",\"props\":{\"level\":1}}").get("code").getAsInt());
        assertTrue(GravityEngineSDK.getTrackedEvents().toString().contains("level_start"));

        String authCallbacks = "{\"callback\":{\"onSuccess\":\"authed\",\"onFail\":\"authFailed\"}}";
        assertEquals(-1003, call("auth.wechat", authCallbacks).get("code").getAsInt());
        assertEquals("authFailed(-5)", awaitScriptCall("authFailed("));
        script.clear();
        call("auth.alipay", authCallbacks);
        assertEquals("authFailed(-5)", awaitScriptCall("authFailed("));
    }

    @Test
    public void adEventsReachTheirOwnPathsTheAdEventOnceConsentIsGiven() throws Exception {
        EventPushHandler backend = EventPushHandler.register(server);
        AppInfo.setPolicyGranted(false);
        AnalyticsHolder.getAnalytics().dispatch(new AnalyticsEvent.EventBuilder("$ad_show")
                .setFuncId("reward").setPlatform(28).setPositionId("pos-1").setEcpm(2.5).build());
        AnalyticsHolder.getAnalytics().dispatch(new AnalyticsEvent.EventBuilder("$ad_sdk_error")
                .setErrorCode("40001").setErrorMsg("no fill").build());
        Thread.sleep(1_000);
        assertTrue(backend.received(EventPushHandler.PATH_AD_PUSH).isEmpty());

        call("privacy.grant", "");
        AnalyticsTest.await(() -> !AnalyticsTest.received(backend, EventPushHandler.PATH_AD_PUSH, "$ad_show").isEmpty());
        JsonObject ad = AnalyticsTest.received(backend, EventPushHandler.PATH_AD_PUSH, "$ad_show").get(0)
                .getAsJsonObject("properties");
        assertEquals("reward", ad.get("$adFuncId").getAsString());
        assertEquals(28, ad.get("$adPlatform").getAsInt());
        assertEquals("pos-1", ad.get("$adPositionId").getAsString());
        assertEquals(2.5, ad.get("$adEcpm").getAsDouble(), 0.001);
        AnalyticsTest.await(() -> !AnalyticsTest.received(backend, EventPushHandler.PATH_AD_ERROR_PUSH, "$ad_sdk_error").isEmpty());
        JsonObject error = AnalyticsTest.received(backend, EventPushHandler.PATH_AD_ERROR_PUSH, "$ad_sdk_error").get(0)
                .getAsJsonObject("properties");
        assertEquals("40001", error.get("$adErrorCode").getAsString());
        assertEquals("no fill", error.get("$adErrorMsg").getAsString());
    }
}

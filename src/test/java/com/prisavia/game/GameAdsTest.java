package com.prisavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.ViewGroup;

import com.prisavia.cocos.bridge.core.module.splash.SplashActivity;
import com.prisavia.compliance.AppInfo;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The bridge's ad domains from the start: load, show, close, and the hot-start splash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameAdsTest extends GameHostTestCase {

    @Test
    public void adsLoadShowAndCloseThroughTheBridge() throws Exception {
        AppInfo.setPolicyGranted(true);
        call("ad.interstitial", "{\"funcId\":\"inter\"," + AD_CALLBACK + "}");
        assertTrue(awaitScriptCall("shown(").contains("platformId"));
        awaitScriptCall("closed(");

        script.clear();
        call("ad.reward", "{\"funcId\":\"reward\"," + AD_CALLBACK + "}");
        assertEquals("closed(true)", awaitScriptCall("closed("));

        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        int before = decor.getChildCount();
        script.clear();
        String banner = data(call("ad.banner", "{\"funcId\":\"banner\",\"gravity\":\"top\"," + AD_CALLBACK + "}"))
                .get("uniqueId").getAsString();
        awaitScriptCall("shown(");
        assertEquals(before + 1, decor.getChildCount());
        call("ad.banner.close", "{\"uniqueId\":\"" + banner + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, decor.getChildCount());

        script.clear();
        String nativeAd = data(call("ad.native", "{\"funcId\":\"feed\"," + AD_CALLBACK + "}")).get("uniqueId").getAsString();
        awaitScriptCall("shown(");
        assertEquals(before + 1, decor.getChildCount());
        call("ad.native.close", "{\"uniqueId\":\"" + nativeAd + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, decor.getChildCount());

        script.clear();
        call("ad.splash", "{\"funcId\":\"splash\"," + AD_CALLBACK + "}");
        awaitScriptCall("loaded(");
        ActivityController<SplashActivity> splash = openStarted(SplashActivity.class);
        awaitScriptCall("shown(");
        awaitScriptCall("closed(");
        splash.pause().stop().destroy();

        // back from the background: the hot-start splash of the last splash funcId
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.start().resume();
        openStarted(SplashActivity.class);
    }
}

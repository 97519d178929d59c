package com.velrilio.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.StrategyBidManagerTest;
import com.velrilio.standin.VelrilioStandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner through the public API: strategy from the stand-in server, the Mintegral custom adapter, shown and clicked. */
@RunWith(RobolectricTestRunner.class)
public class WMBannerViewTest {
    private VelrilioStandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        server = StrategyBidManagerTest.startSdk(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("velrilio.server");
        System.clearProperty("velrilio.aes_key");
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private WMBannerView load(String placementId) {
        WMBannerView banner = new WMBannerView(activity);
        banner.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String id) {
                events.add("loaded:" + id);
            }

            @Override
            public void onAdLoadError(WindMillError error, String id) {
                events.add("error:" + error.getErrorCode());
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                events.add("shown:" + adInfo.getNetworkName() + ":" + adInfo.getNetworkPlacementId());
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
                events.add("refreshed");
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String id) {
                events.add("refreshFail");
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.loadAd(new WMBannerAdRequest(placementId, "user_1", null));
        return banner;
    }

    @Test
    public void loadsTheWaterfallAndShowsTheMintegralBanner() throws Exception {
        WMBannerView banner = load("tb_banner_1");
        waitFor(() -> events.contains("shown:Mintegral:mtg_pl_1"));

        assertEquals(List.of("loaded:tb_banner_1", "shown:Mintegral:mtg_pl_1"), events);
        assertTrue(banner.isReady());
        assertEquals(1, banner.getChildCount());

        ViewGroup content = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        content.performClick();
        waitFor(() -> events.contains("clicked"));
        assertTrue(events.contains("clicked"));
    }

    @Test
    public void aPlacementWithoutStrategyReportsTheLoadError() throws Exception {
        load("tb_unknown");
        waitFor(() -> !events.isEmpty());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error:"));
    }
}

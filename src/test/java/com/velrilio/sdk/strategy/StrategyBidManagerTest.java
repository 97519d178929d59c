package com.velrilio.sdk.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.standin.VelrilioStandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A placement's strategy fetched from the stand-in server (gzip + AES-GCM), matched and handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class StrategyBidManagerTest {
    static final String KEY = "0123456789abcdef";
    private VelrilioStandInServer server;
    private final List<String> events = new ArrayList<>();
    private final List<AdStrategy> ready = new ArrayList<>();

    /** Starts the stand-in server and the SDK pointed at it (settings velrilio.server and velrilio.aes_key). */
    public static VelrilioStandInServer startSdk(Context context) throws Exception {
        VelrilioStandInServer server = VelrilioStandInServer.start(KEY);
        System.setProperty("velrilio.server", server.getBaseUrl());
        System.setProperty("velrilio.aes_key", KEY);
        // the app's signing certificate goes with every strategy request
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        WindMillAd.sharedAds().startWithAppId(context, "app_1", null);
        return server;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = startSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("velrilio.server");
        System.clearProperty("velrilio.aes_key");
    }

    private StrategyBidManager manager() {
        return new StrategyBidManager(null, new StrategyBidManager.StrategyListener() {
            @Override
            public void onStrategyBidFailed(AdStrategy strategy, WindMillError error) {
                events.add("filtered:" + strategy.getPlacementId());
            }

            @Override
            public void onStrategyLoadFailed(WindMillError error, String placementId, List<AdStrategy> adChannels) {
                events.add("failed:" + error.getErrorCode() + ":" + error.getMessage());
            }

            @Override
            public void onStrategiesReady(List<AdStrategy> strategies, StrategyConfig config) {
                ready.addAll(strategies);
                events.add("ready:" + config.strategyId);
            }

            @Override
            public void onStrategyComplete(AdStrategy strategy) {
                events.add("backup:" + strategy.getPlacementId());
            }

            @Override
            public void onStrategyStart(AdStrategy strategy) {
                events.add("start:" + strategy.getPlacementId());
            }

            @Override
            public void requestBackupBidding(AdStrategy strategy, StrategyBidManager.PriceCallback listener) {
            }

            @Override
            public void requestBackupBidding(AdStrategy strategy, PreloadManager.PreloadCallback listener) {
            }

            @Override
            public Map<String, String> getBidOptions(AdStrategy strategy) {
                return null;
            }
        });
    }

    @Test
    public void loadsThePlacementsWaterfallAndStartsItsSource() throws Exception {
        WMBannerAdRequest request = new WMBannerAdRequest("tb_banner_1", "user_1", null);
        request.setLoadId("load_1");
        manager().loadStrategy(request, null, new Handler(Looper.getMainLooper()));
        waitFor(() -> events.contains("start:mtg_pl_1"));

        assertEquals(List.of("ready:strategy-tb_banner_1", "start:mtg_pl_1"), events);
        AdStrategy strategy = ready.get(0);
        assertEquals(1, strategy.getChannelId());
        assertEquals("com.velrilio.mtg.MintegralNBAdapter", AdapterClassResolver.getAdapterClassName(strategy));
        assertEquals("mtg_unit_1", strategy.getOptions().get("unitId"));
        assertEquals("mtg_app_1", strategy.getAppId());
        assertTrue(server.getRequests().contains("/strategy/v6"));
    }

    @Test
    public void bundledStrategiesBeforeInitStillScheduleTheLoadTimeout() throws Exception {
        AdEventTracker.getInstance().setLocalStrategyAssetPath(RuntimeEnvironment.getApplication(), "images");
        assertFalse(AdEventTracker.getInstance().getAssetFileNames().isEmpty());
        WMBannerAdRequest request = new WMBannerAdRequest("tb_banner_1", "user_1", null);
        request.setLoadId("load_3");
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            manager().loadStrategy(request, null, handler);
            assertTrue(handler.hasMessages(1000));
            waitFor(() -> events.contains("start:mtg_pl_1"));
        } finally {
            AdEventTracker.getInstance().setLocalStrategyAssetPath(RuntimeEnvironment.getApplication(), "none");
        }
    }

    @Test
    public void aPlacementWithoutStrategyFailsTheLoad() throws Exception {
        WMBannerAdRequest request = new WMBannerAdRequest("tb_unknown", "user_1", null);
        request.setLoadId("load_2");
        manager().loadStrategy(request, null, new Handler(Looper.getMainLooper()));
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("failed:" + WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode() + ":error_code:500404 msg:no strategy for tb_unknown"), events);
    }
}

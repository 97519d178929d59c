package com.prisavia.mediation.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.mediation.api.ad.banner.BannerAd;
import com.prisavia.mediation.api.ad.banner.BannerAdController;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAdController;
import com.prisavia.mediation.api.ad.nativead.NativeAd;
import com.prisavia.mediation.api.ad.nativead.NativeAdController;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.reward.RewardAdController;
import com.prisavia.mediation.api.ad.reward.RewardData;
import com.prisavia.mediation.api.ad.splash.SplashAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.api.config.AdNetworkInfo;
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mediation.callback.AdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mediation SDK's init and ad jobs, against the stand-in config server and the Elnoto SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest {
    private static StandInServer server;
    private static MediationHandler handler;

    private Activity activity;

    /** An init listener that records "ok", or the error it is handed, into result. */
    public static MediationApi.InitListener recordInit(List<Object> result) {
        return new MediationApi.InitListener() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onFailure(AdError error) {
                result.add(error);
            }
        };
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (server == null) {
            server = StandInServer.start("k", "");
            handler = MediationHandler.register(server);
            DeviceInfo.init(RuntimeEnvironment.getApplication(),
                    new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
        }
        if (!MediationSdk.isInitialized()) {
            List<Object> result = new CopyOnWriteArrayList<>();
            MediationSdk.init(RuntimeEnvironment.getApplication(), new MediationConfig2.MediationConfigBuilder()
                    .setEnableLog(true)
                    .setUserAgent(server.getBaseUrl(), false)
                    .setAdNetworkInfo(new AdNetworkInfo.AdNetworkInfoBuilder().setAppId("5000001").build())
                    .build(), recordInit(result));
            await(() -> !result.isEmpty());
            assertEquals("ok", result.get(0));
        }
    }

    private static AdLoadCallback recordLoad(List<String> events) {
        return new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onResult(AdError error) {
                events.add("failed " + error);
            }
        };
    }

    @Test
    public void rewardIsLoadedFromTheWaterfallShownAndRewarded() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        RewardAdController reward = new RewardAdController(activity, "reward_main");
        reward.setAdListener(new RewardAd() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onRewardVerify(boolean verified, RewardData data) { events.add("reward " + verified); }
        });
        reward.loadAd(recordLoad(events));
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        JsonObject request = handler.waterfallRequests().get(handler.waterfallRequests().size() - 1);
        assertEquals(4, request.get("adType").getAsInt());
        assertEquals("reward_main", request.get("adFuncId").getAsString());
        assertEquals(11, reward.getAdInfo().getStatus());

        reward.show();
        await(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "show", "complete", "reward true", "closed"), events);
        await(() -> handler.events().stream().anyMatch(e -> e.get("eventId").getAsInt() == 0));
    }

    @Test
    public void nativeLoadsAFeedAdWhoseViewReportsItsShow() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        NativeAdController nativeAd = new NativeAdController(activity, "native_main");
        nativeAd.setAdListener(new NativeAd() {
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
        });
        nativeAd.loadAd(recordLoad(events));
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        assertNotNull(nativeAd.getAdView());

        activity.setContentView(nativeAd.getAdView());
        await(() -> events.contains("show"));
        ((android.view.ViewGroup) nativeAd.getAdView()).getChildAt(0).performClick();
        await(() -> events.contains("click"));
    }

    @Test
    public void interstitialIsLoadedAndShownThenClosed() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        InterstitialAdController interstitial = new InterstitialAdController(activity, "interstitial_main");
        interstitial.setAdListener(new InterstitialAd() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onInterstitialAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        interstitial.loadAd(recordLoad(events));
        await(() -> !events.isEmpty());
        interstitial.show();
        await(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "show", "closed"), events);
    }

    @Test
    public void bannerViewIsShownInTheActivityAndRefreshedAutomatically() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        BannerAdController banner = new BannerAdController(activity, "banner_main");
        banner.setAdListener(new BannerAd() {
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        banner.loadAd(recordLoad(events));
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        activity.setContentView(banner.getBannerView());
        await(() -> events.contains("show"));
        int requests = handler.waterfallRequests().size();
        android.view.View first = ((android.view.ViewGroup) banner.getBannerView()).getChildAt(0);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // hidden and shown again while the refreshed ad loads: the refresh still runs once every 10 s
        banner.getBannerView().setVisibility(android.view.View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        banner.getBannerView().setVisibility(android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        await(() -> ((android.view.ViewGroup) banner.getBannerView()).getChildAt(0) != first);
        assertEquals(6, handler.waterfallRequests().get(requests).get("adType").getAsInt());
        assertEquals(List.of("loaded", "show", "show"), events);
        android.view.View second = ((android.view.ViewGroup) banner.getBannerView()).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        await(() -> ((android.view.ViewGroup) banner.getBannerView()).getChildAt(0) != second);
        Thread.sleep(500);
        assertEquals(requests + 2, handler.waterfallRequests().size());

        // a second load of the same banner is answered too
        List<String> again = new CopyOnWriteArrayList<>();
        banner.loadAd(recordLoad(again));
        await(() -> !again.isEmpty());
        assertEquals("loaded", again.get(0));
    }

    @Test
    public void aFailingUnitFallsThroughToTheNextAndAnEmptyWaterfallFailsTheLoad() throws Exception {
        JsonArray units = StandInServer.data().getAsJsonObject("waterfalls").getAsJsonArray("2");
        JsonObject broken = units.get(0).getAsJsonObject().deepCopy();
        broken.addProperty("adCodeId", 1099);
        broken.addProperty("positionId", "");
        JsonArray listed = new JsonArray();
        listed.add(broken);
        listed.addAll(units);
        handler.units(2, listed);
        try {
            List<String> events = new CopyOnWriteArrayList<>();
            NativeAdController nativeAd = new NativeAdController(activity, "native_fallthrough");
            nativeAd.loadAd(recordLoad(events));
            await(() -> !events.isEmpty());
            assertEquals("loaded", events.get(0));
            assertEquals("887000002", nativeAd.getAdInfo().getNetworkName());
            await(() -> handler.events().stream().anyMatch(e -> e.get("eventId").getAsInt() == 8
                    && e.get("adFuncId").getAsString().equals("native_fallthrough") && e.get("positionId").getAsString().isEmpty()));

            handler.units(2, new JsonArray());
            NativeAdController none = new NativeAdController(activity, "native_empty");
            none.loadAd(recordLoad(events));
            await(() -> events.size() > 1);
            assertTrue(events.get(1), events.get(1).startsWith("failed " + AdError.ERROR_CODE_2));
        } finally {
            handler.units(2, null);
        }
    }

    @Test
    public void splashIsShownInTheGivenContainerAndDismissedByTheSdk() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        SplashAd splash = new SplashAd(activity, "splash_main");
        splash.setAdListener(new SplashAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdDismiss() { events.add("dismiss"); }
        });
        splash.loadAd(recordLoad(events), 6000L);
        await(() -> !events.isEmpty());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(container);
        await(() -> events.contains("show"));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        await(() -> events.contains("dismiss"));
    }

    @Test
    public void preloadRunsABiddingWaterfallForTheType() throws Exception {
        List<Object> result = new CopyOnWriteArrayList<>();
        MediationSdk.requestInterstitial(activity, new MediationApi.LoadListener() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onFailure(AdError error) {
                result.add(error);
            }
        });
        await(() -> !result.isEmpty());
        assertEquals("ok", result.get(0));
        JsonObject request = handler.waterfallRequests().get(handler.waterfallRequests().size() - 1);
        assertEquals(3, request.get("adType").getAsInt());
        assertTrue(request.get("adPreload").getAsBoolean());
    }
}

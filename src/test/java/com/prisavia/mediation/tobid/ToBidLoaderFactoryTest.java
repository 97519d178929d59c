package com.prisavia.mediation.tobid;

import static com.prisavia.mediation.api.MediationSdkTest.recordInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.standin.SspStandInServer;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.config.PrisaviaConfig;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.MediationSdk;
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
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.standin.VelrilioStandInServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mediation.callback.AdLoadCallback;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * ToBid units (platform 28) through the app's mediation: MediationSdk started with the networks' init config from
 * remote config, each ad type's controller loading a ToBid unit, the velrilio SDK taking its strategy from the
 * velrilio stand-in and loading its source (iQiyi from the SSP stand-in, Mintegral for the banner).
 */
@RunWith(RobolectricTestRunner.class)
public class ToBidLoaderFactoryTest {
    private static StandInServer backend;
    private static MediationHandler handler;
    private static VelrilioStandInServer velrilio;
    private static SspStandInServer ssp;

    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        if (backend == null) {
            backend = StandInServer.start("k", "");
            ConfigHandler.register(backend);
            handler = MediationHandler.register(backend);
            DeviceInfo.init(RuntimeEnvironment.getApplication(),
                    new CentralConfig.Builder().setAppKey("k").setServerHost(backend.getBaseUrl()).build());
            AppInfo.setPolicyGranted(true);
            PrisaviaConfig.init();
            velrilio = VelrilioStandInServer.start("0123456789abcdef");
            System.setProperty("velrilio.server", velrilio.getBaseUrl());
            System.setProperty("velrilio.aes_key", "0123456789abcdef");
            ssp = SspStandInServer.start();
            AdConfig.setMixerUrl(ssp.getMixerUrl());
            AdConfig.setPingbackUrl(ssp.getPingbackUrl());
            AdConfig.setTimeouts(new JSONArray().put(10000));
        }
        if (!MediationSdk.isInitialized()) {
            List<Object> result = new CopyOnWriteArrayList<>();
            // test mode: the networks' init config (Elnoto 11, ToBid 28) comes from remote config
            MediationSdk.init(RuntimeEnvironment.getApplication(), new MediationConfig2.MediationConfigBuilder()
                    .setTestMode(true)
                    .setUserAgent(backend.getBaseUrl(), false)
                    .build(), recordInit(result));
            await(() -> !result.isEmpty());
            assertEquals("ok", result.get(0));
            assertEquals("app_1", WindMillAd.sharedAds().getAppId());
        }
    }

    /** The mediation lists one ToBid unit, the velrilio placement, in the waterfall of the ad type. */
    private static void unit(int adType, String placementId) {
        handler.units(adType, JsonParser.parseString("[{\"adCodeId\":28" + adType + ",\"adCodeName\":\"tobid\",\"adGroupId\":1,"
                + "\"adPlanId\":1,\"adPlatformId\":28,\"expose\":1,\"weight\":100,\"positionId\":\"" + placementId + "\"}]").getAsJsonArray());
    }

    private AdLoadCallback recordLoad() {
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
    public void splashIsLoadedAndShown() throws Exception {
        unit(1, "tb_splash_1");
        SplashAd splash = new SplashAd(activity, "tb_splash");
        splash.setAdListener(new SplashAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdDismiss() { events.add("dismiss"); }
        });
        splash.loadAd(recordLoad(), 6000L);
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(container);
        await(() -> events.contains("show"));
        assertEquals(List.of("loaded", "show"), events);
        assertEquals("SplashView", ((ViewGroup) container.getChildAt(0)).getChildAt(0).getClass().getSimpleName());
    }

    @Test
    public void aClientBiddingRoundIsWonByTheHigherPrice() throws Exception {
        // two iQiyi sources bid in the client (150 and 300, lower first); the SDK picks the winner itself
        unit(1, "tb_splash_bid");
        SplashAd splash = new SplashAd(activity, "tb_splash_bid");
        splash.loadAd(recordLoad(), 6000L);
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        splash.show(activity.findViewById(android.R.id.content));
        await(() -> !splash.getAdInfo().getNetworkName().isEmpty());
        assertEquals("iqiyi_splash_p300", splash.getAdInfo().getNetworkName());
        // no server-side round: the velrilio server never saw the prices
        assertTrue(velrilio.getRequests().stream().noneMatch(p -> p.endsWith("/waterfall/v1")));
    }

    @Test
    public void bannerIsShownInTheActivity() throws Exception {
        unit(6, "tb_banner_1");
        BannerAdController banner = new BannerAdController(activity, "tb_banner");
        banner.setAdListener(new BannerAd() {
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        banner.loadAd(recordLoad());
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        activity.setContentView(banner.getBannerView());
        await(() -> events.contains("show"));
        assertEquals(28, banner.getAdInfo().getStatus());
    }

    @Test
    public void interstitialIsShownAndClosed() throws Exception {
        unit(3, "tb_interstitial_1");
        InterstitialAdController interstitial = new InterstitialAdController(activity, "tb_interstitial");
        interstitial.setAdListener(new InterstitialAd() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onInterstitialAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        interstitial.loadAd(recordLoad());
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        interstitial.show();
        await(() -> events.contains("show"));
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        await(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "show", "closed"), events);
    }

    @Test
    public void rewardIsShownAndRewarded() throws Exception {
        unit(4, "tb_reward_1");
        RewardAdController reward = new RewardAdController(activity, "tb_reward");
        reward.setAdListener(new RewardAd() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onRewardVerify(boolean verified, RewardData data) { events.add("reward " + verified); }
        });
        reward.loadAd(recordLoad());
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        assertEquals(28, reward.getAdInfo().getStatus());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ssp.getBaseUrl() + "/creative/iqiyi_slot_1_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        reward.show();
        await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QyTrueViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<QyTrueViewActivity> controller = Robolectric.buildActivity(QyTrueViewActivity.class, page).setup().windowFocusChanged(true);
        for (int i = 0; i < 40 && !events.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        controller.get().closeAd();
        await(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "show", "reward true", "complete", "closed"), events);
        assertTrue(ssp.getRequests("/pingback").size() > 1);
    }

    @Test
    public void aLoadWhoseSourceDoesNotAnswerTimesOut() throws Exception {
        unit(4, "tb_reward_timeout");
        new RewardAdController(activity, "tb_reward_timeout").loadAd(recordLoad());
        await(() -> !ssp.getRequests("/mixer").isEmpty());
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        // the iQiyi source never answered within its channel timeout
        assertTrue(events.get(0), events.get(0).startsWith("failed ") && events.get(0).contains("600205"));
    }

    @Test
    public void nativeViewReportsItsShow() throws Exception {
        unit(2, "tb_native_1");
        NativeAdController nativeAd = new NativeAdController(activity, "tb_native");
        nativeAd.setAdListener(new NativeAd() {
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
        });
        nativeAd.loadAd(recordLoad());
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        activity.setContentView(nativeAd.getAdView());
        await(() -> events.contains("show"));
    }
}

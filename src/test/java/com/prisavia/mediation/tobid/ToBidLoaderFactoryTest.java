package com.prisavia.mediation.tobid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.standin.SspStandInServer;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.reward.RewardData;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.init.InitConstants;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.core.loader.mediation.LoaderRegistry;
import com.prisavia.mediation.net.UrlConfig;
import com.velrilio.standin.VelrilioStandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.model.ad.AdCodeItem;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import params.AdRequestParams;

/**
 * ToBid units (platform 28) through the app's mediation loaders: the velrilio SDK started by ToBidInit, the strategy
 * from the velrilio stand-in, the iQiyi custom adapter loading from the SSP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToBidLoaderFactoryTest {
    private VelrilioStandInServer server;
    private SspStandInServer ssp;
    private StandInServer backend;
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's backend, where the mediation reports its ad events
        backend = StandInServer.start("k", "");
        MediationHandler.register(backend);
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(backend.getBaseUrl()).build());
        UrlConfig.setHost(backend.getBaseUrl(), false);
        server = VelrilioStandInServer.start("0123456789abcdef");
        System.setProperty("velrilio.server", server.getBaseUrl());
        System.setProperty("velrilio.aes_key", "0123456789abcdef");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        ssp = SspStandInServer.start();
        AdConfig.setMixerUrl(ssp.getMixerUrl());
        AdConfig.setPingbackUrl(ssp.getPingbackUrl());
        AdConfig.setTimeouts(new JSONArray().put(10000));

        Map<String, Object> config = new HashMap<>();
        config.put(InitConstants.KEY_APP_ID, "app_1");
        new ToBidInit().initSDK(activity, config, new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onError(AdError error) {
                events.add("initFailed " + error);
            }
        });
        waitFor(() -> !events.isEmpty());
        assertEquals("init", events.remove(0));
    }

    @After
    public void tearDown() {
        server.stop();
        ssp.stop();
        backend.stop();
        System.clearProperty("velrilio.server");
        System.clearProperty("velrilio.aes_key");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private AdProvider[] load(int adType, String placementId) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdRequestParams.KEY_AD_CODE, new Gson().fromJson(
                "{\"adPlatformId\":28,\"adType\":" + adType + ",\"positionId\":\"" + placementId + "\"}", AdCodeItem.class));
        AdProvider[] loaded = new AdProvider[1];
        LoaderRegistry.getLoader("com.prisavia.mediation.tobid.ToBidLoaderFactory", adType).load(activity, params, new LoadCallback() {
            @Override
            public void onAdLoaded(AdProvider ad) {
                loaded[0] = ad;
                events.add("loaded");
            }

            @Override
            public void onError(AdError error) {
                events.add("failed " + error);
            }
        });
        return loaded;
    }

    @Test
    public void anIQiyiRewardUnitIsLoadedShownAndRewarded() throws Exception {
        AdProvider[] loaded = load(4, "tb_reward_1");
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);

        loaded[0].setListener(new RewardAd() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdShowFailed(AdError error) { events.add("showFailed " + error); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onRewardVerify(boolean verified, RewardData data) { events.add("reward " + verified); }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ssp.getBaseUrl() + "/creative/iqiyi_slot_1_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        loaded[0].showAd();
        waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QyTrueViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<QyTrueViewActivity> controller = Robolectric.buildActivity(QyTrueViewActivity.class, page).setup();
        for (int i = 0; i < 40 && !events.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        controller.get().closeAd();
        waitFor(() -> events.contains("closed"));

        assertEquals(List.of("loaded", "show", "reward true", "complete", "closed"), events);
        assertTrue(ssp.getRequests("/pingback").size() > 1);
    }

    @Test
    public void aLoadWhoseSourceDoesNotAnswerTimesOut() throws Exception {
        load(4, "tb_reward_timeout");
        waitFor(() -> !ssp.getRequests("/mixer").isEmpty());
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        // the iQiyi source never answered within its channel timeout
        assertTrue(events.get(0), events.get(0).startsWith("failed ") && events.get(0).contains("errorCode=600205"));
    }
}

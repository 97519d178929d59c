package com.norvabex.sspsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.standin.SspStandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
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

/** Reward video, splash, native and full-screen ads loaded from the stand-in mixer and played through. */
@RunWith(RobolectricTestRunner.class)
public class QySdkAdsTest {
    private SspStandInServer server;
    private Activity activity;
    private IQYNative adNative;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = SspStandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.setMixerUrl(server.getMixerUrl());
        AdConfig.setPingbackUrl(server.getPingbackUrl());
        AdConfig.setTimeouts(new JSONArray().put(1000));
        QySdk.init(activity, QySdkConfig.newAdConfig().appId("app_1").appName("game").build(), new QySdk.InitCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        adNative = QySdk.getAdClient().createAdNative(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void attach(View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(600, 400));
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
    }

    @Test
    public void rewardVideoPlaysItsPageUntilTheRewardAndTheEnd() {
        final IQyRewardVideoAd[] loaded = new IQyRewardVideoAd[1];
        adNative.loadRewardVideoAd(QyAdSlot.newQyAwardAdSlot().codeId("reward_1").rewardVideoAdOrientation(1).build(),
                new IQYNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error:" + msg);
                    }
                });
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/creative/reward_1_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        loaded[0].setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdNextShow() {
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(int code, String msg) {
                events.add("error:" + msg);
            }

            @Override
            public void onRewardVerify(HashMap<String, Object> reward) {
                events.add("reward");
            }
        });

        assertTrue(loaded[0].showRewardVideoAd(activity));
        Intent page = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QyTrueViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<QyTrueViewActivity> controller = Robolectric.buildActivity(QyTrueViewActivity.class, page).setup().windowFocusChanged(true);
        waitFor(() -> events.contains("complete"));
        controller.get().closeAd();

        assertEquals("[show, reward, complete, close]", events.toString());
        assertTrue(server.getRequests("/pingback").size() > 1);
    }

    @Test
    public void splashShowsAndTimesOver() {
        final IQySplash[] loaded = new IQySplash[1];
        adNative.loadSplashAd(QyAdSlot.newQySplashAdSlot().codeId("splash_1").timeout(5000).build(),
                new IQYNative.SplashAdListener() {
                    @Override
                    public void onSplashAdLoad(IQySplash ad) {
                        loaded[0] = ad;
                        ad.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                events.add("show");
                            }

                            @Override
                            public void onAdClick() {
                                events.add("click");
                            }

                            @Override
                            public void onAdSkip() {
                                events.add("skip");
                            }

                            @Override
                            public void onAdTimeOver() {
                                events.add("timeOver");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error:" + msg);
                    }

                    @Override
                    public void onTimeout() {
                        events.add("timeout");
                    }
                });
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        attach(loaded[0].getSplashView());
        waitFor(() -> events.contains("timeOver"));

        assertEquals("[show, timeOver]", events.toString());
    }

    @Test
    public void nativeAdIsImpressedAndOpensItsLandingPage() {
        final List<IQyNativeAd> loaded = new ArrayList<>();
        adNative.loadNativeAd(QyAdSlot.newQyNativeAdSlot().codeId("native_1").adType(2).adCount(1).build(),
                new IQYNative.QYNativeAdListener() {
                    @Override
                    public void onNativeAdLoad(List<IQyNativeAd> ads) {
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error:" + msg);
                    }
                });
        waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        IQyNativeAd ad = loaded.get(0);
        assertEquals("ad native_1", ad.getTitle());
        assertTrue(ad.getCoverImage().getHttpUrl().endsWith("/creative/native_1_0.png"));

        FrameLayout container = new FrameLayout(activity);
        View image = new View(activity);
        container.addView(image, new FrameLayout.LayoutParams(300, 200));
        ad.registerViewForInteraction(container, Collections.singletonList(image), null, null,
                new IQyNativeAd.IQyNativeAdInteractionListener() {
                    @Override
                    public void onAdButtonClick(View view, IQyNativeAd nativeAd) {
                        events.add("button");
                    }

                    @Override
                    public void onAdClicked(View view, IQyNativeAd nativeAd) {
                        events.add("click");
                    }

                    @Override
                    public void onAdShow(IQyNativeAd nativeAd) {
                        events.add("show");
                    }

                    @Override
                    public void onAdClose(IQyNativeAd nativeAd) {
                    }
                });
        attach(container);
        waitFor(() -> events.contains("show"));
        image.performClick();

        assertEquals("[show, click]", events.toString());
        Intent landing = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QyDetailPageActivityNew.class.getName(), landing.getComponent().getClassName());
    }

    @Test
    public void fullScreenAdShowsAndCloses() {
        final IQyFullScreenAd[] loaded = new IQyFullScreenAd[1];
        adNative.loadFullScreenAd(QyAdSlot.newQyAdSlot().codeId("fs_1").build(), new IQYNative.FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error:" + msg);
            }
        });
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        loaded[0].setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
            }
        });
        loaded[0].showAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        page.getChildAt(1).performClick();

        assertEquals("[show, close]", events.toString());
    }
}

package com.norvabex.sspsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.standin.SspStandInServer;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowApplication;

/**
 * SDK init, then a banner loaded from the stand-in mixer, shown, impressed and clicked (landing page, deeplink,
 * APK download); HTTP error and timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class QySdkBannerTest {
    private SspStandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SspStandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.setMixerUrl(server.getMixerUrl());
        AdConfig.setPingbackUrl(server.getPingbackUrl());
        AdConfig.setTimeouts(new JSONArray().put(1000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() {
        QySdk.init(activity, QySdkConfig.newAdConfig().appId("app_1").appName("game").build(), new QySdk.InitCallBack() {
            @Override
            public void success() {
                events.add("init");
            }

            @Override
            public void fail(int code, String msg) {
                events.add("fail:" + code);
            }
        });
    }

    private IQyBanner loadBanner(String codeId) {
        final IQyBanner[] banner = new IQyBanner[1];
        final int before = events.size();
        QySdk.getAdClient().createAdNative(activity).loadBannerAd(
                QyAdSlot.newQyBannerAdSlot().codeId(codeId).bannerStyle(QyBannerStyle.QYBANNER_STRIP).build(),
                new IQYNative.BannerAdListener() {
                    @Override
                    public void onBannerAdLoad(IQyBanner ad) {
                        banner[0] = ad;
                        events.add("load");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error:" + code + ":" + msg);
                    }
                });
        waitFor(() -> events.size() > before);
        return banner[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initNeedsAnAppIdAndGivesTheClient() {
        QySdk.init(activity, QySdkConfig.newAdConfig().appName("game").build(), new QySdk.InitCallBack() {
            @Override
            public void success() {
                events.add("init");
            }

            @Override
            public void fail(int code, String msg) {
                events.add("fail:" + code);
            }
        });
        init();

        assertEquals("[fail:1, init]", events.toString());
        assertNotNull(QySdk.getAdClient());
    }

    @Test
    public void bannerLoadsShowsAndOpensTheLandingPageOnClick() {
        init();
        IQyBanner banner = loadBanner("banner_1");
        assertNotNull(events.toString(), banner);
        assertFalse(server.getRequests("/pingback").isEmpty());
        assertTrue(server.getRequests("/mixer").get(0).contains("azt=banner_1"));

        banner.setBannerInteractionListener(new RecordingListener());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(banner.getBannerView(), new FrameLayout.LayoutParams(600, 200));
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        waitFor(() -> events.contains("show") && !server.getRequests("/track/impression").isEmpty());
        assertTrue(events.toString(), events.contains("show"));

        banner.getBannerView().performClick();
        waitFor(() -> !server.getRequests("/track/click").isEmpty());

        assertTrue(events.toString(), events.contains("click"));
        Intent landing = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QyDetailPageActivityNew.class.getName(), landing.getComponent().getClassName());
        assertFalse(server.getRequests("/track/click").isEmpty());
    }

    @Test
    public void deeplinkBannerOpensTheInstalledAppElseTheLandingPage() {
        init();
        IQyBanner banner = loadBanner("banner_deeplink");
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

        banner.getBannerView().performClick();
        assertEquals(QyDetailPageActivityNew.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.standin.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        banner.getBannerView().performClick();
        Intent deeplink = app.getNextStartedActivity();
        assertEquals("standin://open/banner_deeplink", deeplink.getDataString());
        assertEquals("com.example.standin.app", deeplink.getPackage());
    }

    @Test
    public void apkBannerButtonDownloadsTheApkAndHandsItToInstall() {
        init();
        IQyBanner banner = loadBanner("banner_apk");
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

        banner.getBannerView().findViewById(R.id.qy_banner_download_btn).performClick();
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = app.getNextStartedActivity()) != null);

        assertNotNull(install[0]);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.prisavia.game.fileprovider", install[0].getData().getAuthority());
        assertFalse(server.getRequests("/download/app.apk").isEmpty());
    }

    @Test
    public void httpErrorAndTimeoutAreReportedAsSuch() {
        init();
        assertEquals(null, loadBanner("banner_http_error"));
        assertEquals(null, loadBanner("banner_timeout"));

        assertEquals("[init, error:1:http error, error:1:http time out]", events.toString());
    }

    private class RecordingListener implements IQyBanner.IAdInteractionListener {
        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onRenderSuccess() {
            events.add("render");
        }

        @Override
        public void onAdStart() {
        }

        @Override
        public void onAdStop() {
        }

        @Override
        public void onAdComplete() {
        }

        @Override
        public void onAdPlayError() {
        }
    }
}

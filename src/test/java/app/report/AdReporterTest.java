package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsHolder;
import cn.gravity.android.GravityEngineSDK;

import com.google.gson.JsonObject;
import com.prisavia.analytics.core.AnalyticsTest;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ad events: reported to Gravity Engine (its stand-in) through AdReporter, and to the backend through the EventBuilder. */
@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    private StandInServer server;
    private EventPushHandler backend;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
        backend = EventPushHandler.register(server);
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
        AppInfo.setPolicyGranted(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A ToBid (28) reward ad from the csj network (0), priced 250 cents. */
    private static final AdInfo2 AD = new AdInfo2() {
        public int getPlatformId() { return 0; }
        public String getNetworkName() { return "slot-7"; }
        public String getCurrency() { return "pos-1"; }
        public double getPrice() { return 250; }
        public int getStatus() { return 28; }
        public int getPriority() { return 0; }
    };

    @Test
    public void adShowReachesGravityEngineAndTheBackend() throws Exception {
        GravityEngineSDK.getTrackedEvents().clear();
        GravityEngineManager.initialize("ge-token", false);
        // Gravity Engine sets up on the main thread once the worker has posted it; until then reports are dropped.
        long deadline = System.currentTimeMillis() + 5_000;
        while (GravityEngineSDK.getTrackedEvents().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            AdReporter.reportImpression(4, AD);
            Thread.sleep(20);
        }
        JSONObject show = GravityEngineSDK.getTrackedEvents().get(0);
        assertEquals("$AdShow", show.getString("event"));
        JSONObject props = show.getJSONObject("properties");
        assertEquals("tobid", props.getString("ad_type"));
        assertEquals("reward", props.getString("placement_id"));
        assertEquals("csj", props.getString("extra"));
        assertEquals(2.5, props.getDouble("value"), 0.001);

        AnalyticsHolder.getAnalytics().dispatch(new AnalyticsEvent.EventBuilder("$ad_show")
                .setPositionId("pos-1").setPlatform(28).setEcpm(2.5).build());
        AnalyticsHolder.getAnalytics().dispatch(new AnalyticsEvent.EventBuilder("$ad_sdk_error")
                .setPositionId("pos-1").setErrorCode("40001").build());

        AnalyticsTest.await(() -> !AnalyticsTest.received(backend, EventPushHandler.PATH_AD_PUSH, "$ad_show").isEmpty());
        JsonObject adShow = AnalyticsTest.received(backend, EventPushHandler.PATH_AD_PUSH, "$ad_show").get(0);
        assertEquals("pos-1", adShow.getAsJsonObject("properties").get("$adPositionId").getAsString());
        assertTrue(AnalyticsTest.received(backend, EventPushHandler.PATH_PUSH, "$ad_show").isEmpty());
        // SDK errors go to their own path
        AnalyticsTest.await(() -> !AnalyticsTest.received(backend, EventPushHandler.PATH_AD_ERROR_PUSH, "$ad_sdk_error").isEmpty());
    }
}

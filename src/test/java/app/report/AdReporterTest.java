package app.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.gravity.android.GravityEngineSDK;

import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;
import com.prisavia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ad events: reported to Gravity Engine (its stand-in) through AdReporter (the backend's ad paths: GameStartTest). */
@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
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
    public void adShowReachesGravityEngine() throws Exception {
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
    }
}

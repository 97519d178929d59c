package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisavia.analytics.core.AnalyticsTest;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's lifecycle events, emitted by AnalyticsTracker from activity changes and uploaded to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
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

    private List<String> receivedNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject body : backend.received(EventPushHandler.PATH_PUSH)) {
            for (JsonElement event : body.getAsJsonArray("events")) {
                names.add(event.getAsJsonObject().get("event").getAsString());
            }
        }
        return names;
    }

    @Test
    public void activityChangesAreReportedAsInstallForegroundPagesAndBackground() throws Exception {
        AnalyticsTracker.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Configuration rotated = new Configuration(activity.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.configurationChange(rotated);
        activity.pause().stop();

        AnalyticsTest.await(() -> receivedNames().contains("$app_background"));
        List<String> expected = List.of("$install", "$app_foreground", "$page_show", "$page_hide", "$page_show", "$page_hide",
                "$app_background");
        List<String> names = receivedNames();
        names.retainAll(expected);
        assertEquals(expected, names);
        JsonObject pageShow = AnalyticsTest.received(backend, EventPushHandler.PATH_PUSH, "$page_show").get(0);
        assertEquals(Activity.class.getName(), pageShow.getAsJsonObject("properties").get("$page").getAsString());
        assertEquals(AnalyticsTracker.getSessionId(), pageShow.getAsJsonObject("properties").get("$snid").getAsString());
    }
}

package com.prisavia.analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisavia.analytics.core.report.db.Event;
import com.prisavia.analytics.core.report.db.EventDatabase;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events tracked through Analytics: stored in its SQLite store, uploaded by the 10-s reporter to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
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

    /** Waits up to two upload rounds (10 s apart) for the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 25_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The events of the bodies received on a path that carry the given name. */
    public static List<JsonObject> received(EventPushHandler backend, String path, String event) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject body : backend.received(path)) {
            for (JsonElement element : body.getAsJsonArray("events")) {
                if (element.getAsJsonObject().get("event").getAsString().equals(event)) {
                    events.add(element.getAsJsonObject());
                }
            }
        }
        return events;
    }

    private static boolean stored(String eventName, boolean sent) {
        for (Event event : EventDatabase.getInstance().queryBySentState(sent, 100)) {
            if (event.getEvent().equals(eventName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trackedEventIsUploadedThenRemovedFromTheStore() throws Exception {
        Analytics.getInstance().trackEventWithProperties("level_up", Collections.singletonMap("level", 3));

        await(() -> !received(backend, EventPushHandler.PATH_PUSH, "level_up").isEmpty());
        JsonObject event = received(backend, EventPushHandler.PATH_PUSH, "level_up").get(0);
        assertEquals(3, event.getAsJsonObject("properties").get("level").getAsInt());
        assertTrue(event.getAsJsonObject("properties").has("$snid"));
        await(() -> !stored("level_up", false) && !stored("level_up", true));
    }

    @Test
    public void eventStaysInTheStoreWhenTheUploadFails() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        server.register(EventPushHandler.PATH_PUSH, call -> {
            attempts.incrementAndGet();
            return StandInServer.Reply.status(500);
        });
        Analytics.getInstance().trackEvent("level_failed");
        Analytics.getInstance().report(new Event.Builder().launchId("l").sessionId("s").event("ad_show").ad(true).build());
        await(() -> stored("level_failed", false) && stored("ad_show", false));
        attempts.set(0);

        await(() -> attempts.get() > 0);
        Thread.sleep(500);
        assertTrue(stored("level_failed", false));
        for (Event event : EventDatabase.getInstance().queryBySentState(false, 100)) {
            assertEquals(event.getEvent(), event.getEvent().equals("ad_show"), event.isAd());
        }
    }
}

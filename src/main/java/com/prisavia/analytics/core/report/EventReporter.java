/*
 * Uploads stored analytics events to the push endpoints in batches grouped by event type. start
 * schedules doReport every ten seconds on a single-thread scheduler. Each run reads up to 100
 * unsent rows, sends each type group, marks those rows sent and then deletes sent rows. report and
 * reportEvent push events directly, using the shared executor when called from the main thread,
 * and any group that fails to send is written back through backupUnsentEvents. Event times are
 * resolved to NTP time where possible, using a per-launch cache of the last event with a known NTP
 * time.
 */
package com.prisavia.analytics.core.report;

import android.os.Looper;
import android.util.SparseArray;

import com.prisavia.analytics.core.report.db.Event;
import com.prisavia.analytics.core.report.db.EventDatabase;
import com.prisavia.auth.AuthApi;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.network.NetworkClient;
import com.prisavia.ntp.NtpClock;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.converter.ConvertTarget;
import app.logging2.AppLog;
import model.ReportBody;
import model.ReportEvent;

public class EventReporter {

    private static final String TAG = "EventReportHandler";
    private static final String PATH_PUSH = "/central/open/v1/event/push";
    private static final String PATH_AD_PUSH = "/central/open/v1/event/ad/push";
    private static final String PATH_AD_ERROR_PUSH = "/central/open/v1/event/ad/sdk/error/push";

    /**
     * Used both as the first delay and as the gap between the end of one run and the start of the
     * next.
     */
    private static final int REPORT_INTERVAL_SECONDS = 10;

    private static volatile EventReporter instance;

    private final EventDatabase database;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    /**
     * Maps each launch id to the last event with a positive ntpTime, which resolveEventTime uses
     * as its anchor.
     */
    private final Map<String, Event> lastEventByLaunchId;

    private final ExecutorService executor = PrisaviaCentral.getExecutor();
    private final NetworkClient httpClient;

    private EventReporter(NetworkClient httpClient, EventDatabase database) {
        this.database = database;
        this.lastEventByLaunchId = new HashMap<>(10);
        this.httpClient = httpClient;
    }

    /**
     * Inserts only events that have no matching row; rows read from the database match themselves
     * and are skipped, so in practice only directly reported events are added.
     */
    private void backupUnsentEvents(List<Event> event) {
        database.backupEvents(event);
        AppLog.debug(TAG, "backupUnsentEvent success, event count = %d", event.size());
    }

    /**
     * Adds the session id under $snid; when properties are non-null this changes the Event's own
     * JsonObject.
     */
    private static ReportEvent toReportEvent(Event event, long reportTime) {
        JsonObject properties = event.getProperties();
        if (properties == null) {
            properties = new JsonObject();
        }

        properties.addProperty("$snid", event.getSessionId());
        return new ReportEvent(event.getEvent(), properties, reportTime);
    }

    private void reportPendingEvents() {
        // Reads the oldest 100 unsent rows by id; any further rows wait for the next run.
        List<Event> unsentEvents = database.queryBySentState(false, 100);
        if (unsentEvents == null || unsentEvents.isEmpty()) {
            return;
        }

        reportEventsByType(unsentEvents);
    }

    private void sendEvents(List<Event> events, int eventType) throws Exception {
        if (events == null || events.isEmpty()) {
            return;
        }

        ArrayList<ReportEvent> reportEvents = buildReportEvents(events);

        long reportTime;

        // The batch time in the body uses NTP when synced and wall time otherwise, while each
        // event's own time comes from resolveEventTime.
        if (NtpClock.isSynced()) {
            reportTime = NtpClock.currentTimeMillis();
            AppLog.debug(TAG, "sendEvents with ntp time: now = %d, event count = %d, eventType = %d", reportTime, events.size(), eventType);
        } else {
            reportTime = System.currentTimeMillis();
            AppLog.debug(TAG, "sendEvents with local time: now = %d, event count = %d, eventType = %d", reportTime, events.size(), eventType);
        }


        ReportBody body = ReportBody.create(reportEvents, reportTime);

        // The request is executed synchronously; a failure throws out of this method, so the
        // caller skips markSent and backs the group up instead.
        httpClient.newExecutor()
                .url(PrisaviaCentral.getBaseUrl() + getPushPath(eventType))
                .body(body)
                .header("AuthToken", AuthApi.getToken())
                .header("AppKey", PrisaviaCentral.getAppKey())
                .execute(new ConvertTarget<Object>() {
                });

        AppLog.debug(TAG, "sendEvents success, eventType = %d", eventType);
    }

    public static EventReporter getInstance(NetworkClient httpClient, EventDatabase database) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(httpClient, database);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the event's own ntpTime when positive and caches the event as the anchor for its
     * launch. Otherwise it takes the cached anchor, or the newest stored row of that launch with a
     * positive ntp_time, and shifts the anchor's NTP time by the difference in elapsed time. For
     * example, an anchor with ntp 1,000,000 and elapsed 5,000, and an event with elapsed 8,000,
     * gives 1,003,000. With no anchor at all it falls back to local wall time.
     */
    private long resolveEventTime(Event event) {
        String launchId = event.getLaunchId();

        if (event.getNtpTime() > 0) {
            long ntpTime = event.getNtpTime();
            lastEventByLaunchId.put(launchId, event);
            return ntpTime;
        }

        Event lastEvent = lastEventByLaunchId.containsKey(launchId) ? lastEventByLaunchId.get(launchId) : null;

        if (lastEvent == null || lastEvent.getNtpTime() <= 0) {
            lastEvent = database.queryLatestNtpEvent(launchId);
        }

        if (lastEvent == null) {
            return event.getLocalTime();
        }

        // Shift the last known NTP time by the elapsed-clock difference between the two events
        long estimatedNtpTime = lastEvent.getNtpTime() + (event.getElapsedTime() - lastEvent.getElapsedTime());
        lastEventByLaunchId.put(launchId, lastEvent);
        return estimatedNtpTime;
    }

    /**
     * Exceptions are caught and logged because an exception escaping a scheduleWithFixedDelay task
     * would cancel all later runs.
     */
    private void doReport() {
        try {
            reportPendingEvents();
            // Runs after the sends and removes rows marked in this run or in earlier ones.
            deleteSentEvents();
        } catch (Exception e) {
            AppLog.errorWithCause(TAG, "doReport error: %s", e, e.getMessage());
        }
    }

    private void markSent(List<Event> actions) {
        database.markSent(actions);
        AppLog.debug(TAG, "markSent success, event count = %d", actions.size());
    }

    private void reportEventsByType(List<Event> events) {
        SparseArray<List<Event>> groupedEvents = groupByType(events);

        // Each type group is sent and marked on its own, so a failure in one group does not stop
        // the others.
        for (int index = 0; index < groupedEvents.size(); index++) {
            int eventType = groupedEvents.keyAt(index);
            List<Event> typedEvents = groupedEvents.get(eventType);

            if (typedEvents == null || typedEvents.isEmpty()) {
                continue;
            }

            try {
                sendEvents(typedEvents, eventType);
                markSent(typedEvents);
            } catch (Exception e) {
                AppLog.errorWithCause(TAG, "reportEventInternal error: %s", e, e.getMessage());
                backupUnsentEvents(typedEvents);
            }
        }
    }

    private SparseArray<List<Event>> groupByType(List<Event> events) {
        SparseArray<List<Event>> groupedEvents = new SparseArray<>();

        for (Event event : events) {
            if (event == null) {
                continue;
            }

            // The ad flag overrides the stored type and puts the event in group 1; otherwise
            // eventType is used as it stands.
            int eventType = event.isAd() ? 1 : event.getEventType();
            List<Event> typedEvents = groupedEvents.get(eventType);

            if (typedEvents == null) {
                typedEvents = new ArrayList<>();
                groupedEvents.put(eventType, typedEvents);
            }

            typedEvents.add(event);
        }

        return groupedEvents;
    }

    private ArrayList<ReportEvent> buildReportEvents(List<Event> events) {
        ArrayList<ReportEvent> reportEvents = new ArrayList<>();

        for (Event action : events) {
            reportEvents.add(toReportEvent(action, resolveEventTime(action)));
        }

        return reportEvents;
    }

    public void report(List<Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        Runnable task = () -> reportEventsInBackground(events);

        // On the main thread the upload, which does network I/O, is moved to the shared executor;
        // other threads send inline and block until it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    public void start() {
        // compareAndSet turns repeat start calls into no-ops, so at most one schedule is
        // registered.
        synchronized (running) {
            if (running.compareAndSet(false, true)) {
                AppLog.debug(TAG, "start report with interval %d seconds", REPORT_INTERVAL_SECONDS);

                scheduler.scheduleWithFixedDelay(this::doReport, REPORT_INTERVAL_SECONDS, REPORT_INTERVAL_SECONDS, TimeUnit.SECONDS);
            }
        }
    }

    private String getPushPath(int eventType) {
        // Matches Analytics.EVENT_TYPE_AD and EVENT_TYPE_AD_ERROR; any other code goes to the
        // general endpoint.
        if (eventType == 1) {
            return PATH_AD_PUSH;
        }
        if (eventType == 2) {
            return PATH_AD_ERROR_PUSH;
        }
        return PATH_PUSH;
    }

    private void reportEventsInBackground(List events) {
        reportEventsByType(events);
    }

    private void deleteSentEvents() {
        database.deleteSentEvents();
    }

    public void reportEvent(Event event) {
        if (event == null) {
            return;
        }

        report(Collections.singletonList(event));
    }
}

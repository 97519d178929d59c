/*
 * Records app analytics events and routes them either into the local event store for periodic
 * upload or straight to the reporter. The single instance queues its setup on a worker thread.
 * That setup builds an HTTP client with a crypto interceptor, opens the event database, creates
 * the reporter, and starts periodic upload only after the compliance check passes. Page and custom
 * events are inserted into the database on a worker. Payments skip the database: a worker runs a
 * fresh compliance check and hands them to the reporter, which writes them back to the database
 * only when sending fails.
 */
package com.prisavia.analytics.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.prisavia.analytics.core.report.EventReporter;
import com.prisavia.analytics.core.report.db.Event;
import com.prisavia.analytics.core.report.db.EventDatabase;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import com.prisavia.network.NetworkClient;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.interceptor.crypto.CryptoInterceptor;
import com.prisavia.ntp.NtpClock;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import analytics.AnalyticsEvent;
import analytics.AnalyticsService;
import util.json.GsonHolder;
import util.json.MapBuilder;
import app.logging2.AppLog;
import app.analytics.AnalyticsTracker;

public class Analytics implements AnalyticsService {

    private static final String TAG = "PrisaviaAnalytics";
    /**
     * Type codes stored with each event; the reporter picks the push endpoint from them, with 1
     * for ads, 2 for ad errors and anything else going to the general endpoint.
     */
    public static final int EVENT_TYPE_NORMAL = 0;
    public static final int EVENT_TYPE_AD = 1;

    public static final int EVENT_TYPE_AD_ERROR = 2;

    /**
     * Holder idiom: INSTANCE is created on the first access to getInstance or awardWithCompliance,
     * and that is when the constructor queues init.
     */
    private static class SingletonHolder {
        private static final Analytics INSTANCE = new Analytics();
    }

    public static Analytics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Assigned by init on a worker thread; volatile so that threads later running insertAction or
     * awardWithCompliance see the assigned objects.
     */
    private volatile EventReporter reporter;
    private volatile EventDatabase eventDatabase;
    private volatile boolean started = false;

    private Analytics() {
        PrisaviaCentral.runOnWorker(this::init);
    }

    private void init() {

        // Returns early if init has already run for this instance.
        if (started) {
            return;
        }
        started = true;

        ExecutorService ioExecutor = PrisaviaCentral.getExecutor();

        NetworkClient httpClient = new NetworkClient.ClientBuilder()
                .executor(ioExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .addNetworkInterceptor(new CryptoInterceptor.CryptoInterceptorBuilder()
                        .appSecret(PrisaviaCentral.getAppSecret())
                        .appKey(PrisaviaCentral.getAppKey())
                        .mode(CryptoInterceptor.CryptoMode.V1)
                        .build()
                )
                .setLogging(PrisaviaCentral.isDebug(), TAG)
                .build();

        eventDatabase = EventDatabase.getInstance();
        reporter = EventReporter.getInstance(httpClient, eventDatabase);
        // Upload starts only once compliance is awarded, but insertAction does not wait for this
        // check, so events are still stored before upload begins.
        AppInfo.checkCompliance(this::onComplianceChecked);
    }

    private void onComplianceChecked(boolean awarded) {
        if (awarded) {
            reporter.start();
        }
    }

    @Override
    public void trackPageShow(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            AppLog.error(TAG, "trackPageShow: pageName is empty");
            return;
        }

        Event action = createEvent("$page_show", MapBuilder.singletonMap("$page", pageName));
        report(action);
    }

    @Override
    public void trackPageHide(String pageName, int stayTimeMillis) {
        if (TextUtils.isEmpty(pageName) || stayTimeMillis <= 0) {
            AppLog.error(TAG, "trackPageHide: params is invalid");
            return;
        }

        // The event is built inside the worker task, so its timestamps are taken when the task
        // runs rather than at the moment of the call.
        PrisaviaCentral.runOnWorker(() -> {
            Event action = createEvent("$page_hide", MapBuilder.pairMap("$page", pageName, "$put", stayTimeMillis));
            insertAction(action);
        });
    }

    @Override
    public void trackPay(String item, String month, String currency, int amount, String method) {
        // Every text field must be non-empty and the amount positive; otherwise nothing is
        // recorded.
        if (TextUtils.isEmpty(item) || TextUtils.isEmpty(month) || TextUtils.isEmpty(currency) || amount <= 0 || TextUtils.isEmpty(method)) {
            AppLog.error(TAG, "trackPay: params is invalid");
            return;
        }

        Map<String, Object> params = MapBuilder.quintMap("$pitem", item, "$pmon", month, "$pcur", currency, "$pamt", amount, "$pmtd", method);
        Event event = createEvent("$payment", params);

        // Payments go to the reporter instead of the database, so they reach the table only
        // through the reporter's backup path after a failed send.
        enqueueWithCompliance(event);
    }

    @Override
    public void trackEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            AppLog.error(TAG, "trackEvent: event is empty");
            return;
        }
        trackEventWithProperties(event, null);

    }

    @Override
    public void trackEventWithProperties(String event, Map<String, Object> properties) {
        if (TextUtils.isEmpty(event)) {
            AppLog.error(TAG, "trackEvent: event is empty");
            return;
        }
        Event action = createEvent(event, properties);
        report(action);
    }

    @Override
    public void dispatch(AnalyticsEvent info) {
        if (info instanceof AnalyticsEvent) {
            ((AnalyticsEvent) info).report();
        }
    }

    /**
     * Stamps the event with the current launch and session ids and with three clocks: NTP time,
     * wall time and elapsed realtime. The reporter later uses the elapsed value to estimate NTP
     * time for events whose ntpTime is not positive. Non-null properties are converted to a
     * JsonObject via the shared Gson; null stays null, and the reporter later substitutes an empty
     * object.
     */
    public static Event createTypedEvent(String event, Map<String, Object> properties, int eventType) {
        JsonObject props = properties != null ? GsonHolder.getGson().toJsonTree(properties).getAsJsonObject() : null;

        return new Event.Builder()
                .launchId(AnalyticsTracker.getInstanceId())
                .sessionId(AnalyticsTracker.getSessionId())
                .event(event)
                .properties(props)
                .ntpTime(NtpClock.currentTimeMillis())
                .localTime(System.currentTimeMillis())
                .elapsedTime(SystemClock.elapsedRealtime())
                .eventType(eventType)
                .build();
    }

    public static Event createEvent(String event, Map<String, Object> properties) {
        return createTypedEvent(event, properties, EVENT_TYPE_NORMAL);
    }

    /**
     * Queues the insert on a worker so that callers, including the main thread, never touch the
     * database directly.
     */
    public void report(Event event) {
        PrisaviaCentral.runOnWorker(() -> insertAction(event));
    }

    private void insertAction(Event event) {
        eventDatabase.insert(event);
    }

    public void enqueueWithCompliance(Event event) {
        PrisaviaCentral.runOnWorker(() -> awardWithCompliance(event));
    }

    /**
     * Runs the compliance check per event; when the check fails, the event is dropped and never
     * stored.
     */
    private static void awardWithCompliance(Event event) {
        AppInfo.checkCompliance(isCompliance -> {
            if (isCompliance) {
                SingletonHolder.INSTANCE.reporter.reportEvent(event);
            }
        });
    }
}

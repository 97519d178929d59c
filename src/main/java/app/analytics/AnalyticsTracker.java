/*
 * Turns Activity lifecycle callbacks into analytics events: page show and hide for each Activity,
 * app foreground and background for the whole process, and a one-time install event. init creates
 * the single instance, registers it on the Application and checks the install flag in
 * SharedPreferences. A started-activity counter decides when the app goes to the foreground or
 * background. On going to background, a delayed main-thread message is queued; if no activity
 * starts within 30 seconds, it replaces the session id, while a start inside that window cancels
 * it. Restarts caused by a configuration change are remembered by session id, so they emit neither
 * a background nor a foreground event.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.prisavia.analytics.core.Analytics;

import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import app.events.EventKeys;
import app.logging2.AppLog;

import util.json.MapBuilder;

/**
 * 应用统计事件追踪
 */
public class AnalyticsTracker implements Application.ActivityLifecycleCallbacks {


    /**
     * 指定超时时间 30s
     */
    private final static int sessionTimeoutMillis = 30 * 1000;
    /**
     * Message code for the session timeout; onTimeoutMessage ignores any other what value.
     */
    private final static int timeoutMessageWhat = 1;
    private final static String tag = "AcmeAnalytics";
    /**
     * Only a placeholder value stored in configChangeSessions, which is used as a set of session
     * ids.
     */
    private static final Object lock = new Object();
    /**
     * Bound to the main looper, so the timeout runs on the same thread as the lifecycle callbacks
     * that post and cancel it.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper(), this::onTimeoutMessage);
    /**
     * Session ids whose last activity stopped for a configuration change; the next first start
     * consumes the entry instead of reporting foreground.
     */
    private final Map<String, Object> configChangeSessions = new ArrayMap<>();
    /**
     * Fixed for the life of the instance, unlike sessionId, which is regenerated after each
     * timeout.
     */
    private final String instanceId;
    /**
     * Elapsed-realtime stamp of when each shown Activity was resumed; a key being present means a
     * page-show was reported and a page-hide is still owed.
     */
    private final Map<Activity, Long> resumeTimes = new ArrayMap<>();
    private String sessionId;
    /**
     * Count of started but not yet stopped activities; going from 0 to 1 marks foreground, and
     * going from 1 to 0 marks background.
     */
    private int activityCount = 0;
    /**
     * elapsedRealtime at the last real foreground; used to compute appUsedTime when the app goes
     * to background.
     */
    private long foregroundStartTime = 0L;
    private static volatile AnalyticsTracker instance;

    private AnalyticsTracker() {
        instanceId = generateUuid();
        resetSessionId();
    }


    /**
     * Writes the flag before reporting, so the install event is sent at most once for this
     * preference file, even if the report call throws.
     */
    private static void reportInstallOnce(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("prisavia_analytics", Context.MODE_PRIVATE);
        //第一次执行
        if (preferences.getBoolean("install_reported", false)) {
            return;
        }
        preferences.edit().putBoolean("install_reported", true).apply();
        reportInstall();

    }

    /**
     * Returns an empty string until init has created the instance.
     */
    public static String getInstanceId() {
        return instance == null ? "" : instance.instanceId;
    }

    public static String getSessionId() {
        return instance == null ? "" : instance.sessionId;
    }

    /**
     * Handler callback; returning true marks the timeout message as consumed, and the new session
     * id applies to every event after the background timeout.
     */
    private boolean onTimeoutMessage(Message message) {
        if (message.what != timeoutMessageWhat) {
            return false;
        }
        resetSessionId();
        return true;
    }



    private void reportAppBackground(long appUsedTime) {
        AppLog.debug(tag, "onAppBackground, appUsedTime = %d", appUsedTime);
        Analytics.getInstance().report(Analytics.createEvent(EventKeys.APP_BACKGROUND, MapBuilder.singletonMap(EventKeys.APP_USED_TIME, appUsedTime)));


    }


    private void reportAppForeground() {
        AppLog.info(tag, "onAppForeground");
        Analytics.getInstance().report(Analytics.createEvent(EventKeys.APP_FOREGROUND, null));

    }







    private static void reportInstall() {
        AppLog.info(tag, "onInstall");
        Analytics.getInstance().report(Analytics.createEvent(EventKeys.INSTALL, null));

    }


    private void reportPageHide(String pageName, long pageUsedTime) {
        AppLog.debug(tag, "onPageHide, pageName = %s, pageUsedTime = %d", pageName, pageUsedTime);
        Analytics.getInstance().report(Analytics.createEvent(EventKeys.PAGE_HIDE,
                MapBuilder.pairMap(EventKeys.PAGE_NAME, pageName, EventKeys.PAGE_USED_TIME, pageUsedTime)));
    }

    private void reportPageShow(String pageName) {
        AppLog.debug(tag, "onPageShow, pageName = %s", pageName);
        Analytics.getInstance().report(Analytics.createEvent(EventKeys.PAGE_SHOW, MapBuilder.singletonMap(EventKeys.PAGE_NAME, pageName)));
    }



    public static void init(Application application) {
        if (AnalyticsTracker.instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (AnalyticsTracker.instance == null) {
                    AnalyticsTracker.instance = new AnalyticsTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                    reportInstallOnce(application);
                }
            }
        }
    }



    @Override
    public void onActivityPaused(Activity activity) {
        // Skipped during a configuration change; the stamp for this instance is then cleared by
        // onActivityDestroyed, which reports the hide instead.
        if (activity.isChangingConfigurations()) {
            return;
        }

        Long resumeTime = resumeTimes.get(activity);
        if (resumeTime != null) {
            // Example: resumed at 10000 ms and paused at 25000 ms gives a pageUsedTime of 15000
            // ms.
            long pageUsedTime = SystemClock.elapsedRealtime() - resumeTime;
            resumeTimes.remove(activity);
            reportPageHide(activity.getClass().getName(), pageUsedTime);
        }
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        Long resumeTime = resumeTimes.get(activity);
        // Keeps a repeated resume without a pause in between from restarting the timer or sending
        // a second page-show.
        if (resumeTime == null) {
            resumeTimes.put(activity, SystemClock.elapsedRealtime());
            reportPageShow(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {

        activityCount++;
        if (activityCount == 1) {
            // A start after a configuration-change stop is the same session, so the marker is
            // dropped and the foreground event and timer cancel are skipped.
            if (configChangeSessions.containsKey(sessionId)) {
                configChangeSessions.remove(sessionId);
            } else {
                // Cancels a pending session timeout, so returning within 30 seconds keeps the
                // current sessionId.
                timeoutHandler.removeMessages(timeoutMessageWhat);
                foregroundStartTime = SystemClock.elapsedRealtime();
                reportAppForeground();
            }
        }

    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {

        activityCount--;
        if (activityCount == 0) {
            // Marks the session so the recreated activity's start is not counted as a new
            // foreground.
            if (activity.isChangingConfigurations()) {
                configChangeSessions.put(sessionId, lock);
            } else {
                configChangeSessions.remove(sessionId);
                // Starts the 30-second countdown; if no activity starts before it fires,
                // resetSessionId gives the next foreground a new session.
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessageWhat, sessionTimeoutMillis);

                // Example: foreground at 5000 ms and last stop at 65000 ms reports an appUsedTime
                // of 60000 ms.
                long appUsedTime = SystemClock.elapsedRealtime() - foregroundStartTime;
                reportAppBackground(appUsedTime);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        // Removes the stamp and reports in one step, covering pages whose pause was skipped for a
        // configuration change.
        Long resumeTime = resumeTimes.remove(activity);
        if (resumeTime != null) {
            reportPageHide(activity.getClass().getName(), SystemClock.elapsedRealtime() - resumeTime);
        }


    }



    private String generateUuid() {
        // Yields 32 hex characters once the dashes are removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void resetSessionId() {
        this.sessionId = generateUuid();
    }


}

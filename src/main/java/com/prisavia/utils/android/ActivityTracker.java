/*
 * Tracks the app's activities and turns Android activity lifecycle callbacks into app-wide
 * foreground, background, visible and invisible events. registerLifecycleCallbacks installs one
 * callback on the Application. Each callback updates a shared stack of live activities, a weak
 * reference to the resumed activity, and counts of started and resumed activities, then forwards
 * the event to each ActivityLifecycleListener. Foreground is reported when the resumed count rises
 * to one, but background only after it has stayed at zero for 700 ms; visible and invisible follow
 * the started count. The static finish, count and lookup methods all walk the same stack.
 */
package com.prisavia.utils.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker {

    private static final int BACKGROUND_DELAY_MS = 700;

    /**
     * Bound to the main looper, so the delayed state check runs on the same thread as the
     * lifecycle callbacks and sees their counter updates in order.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds strong references in the order activities were first seen; an activity is added by
     * whichever of created, started or resumed reaches it first, and leaves only when it is
     * destroyed.
     */
    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * Copy-on-write lists let each dispatch loop iterate over a snapshot, so a listener may add or
     * remove listeners while being called without a ConcurrentModificationException.
     */
    private static final List<ActivityLifecycleListener> activityListeners = new CopyOnWriteArrayList<>();
    private static final List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();

    /**
     * Kept as one shared instance so that removeCallbacks in onActivityResumed cancels exactly the
     * task that onActivityPaused posted.
     */
    private static final Runnable checkStateTask = ActivityTracker::checkAppState;

    /**
     * Counts move up on start/resume and down on stop/pause; they only balance if callbacks are
     * registered before the first activity starts.
     */
    private static int startedCount = 0;
    private static int resumedCount = 0;
    /**
     * True means the next rise of resumedCount from zero reports foreground (and pendingVisible
     * the same for visible); both start true, so the first activity reports visible, then
     * foreground.
     */
    private static boolean pendingForeground = true;
    private static boolean pendingVisible = true;

    /**
     * Set on resume and cleared on pause, so it holds only an activity that is currently resumed.
     */
    private static WeakReference<Activity> topActivityRef;

    /**
     * Together with the synchronized register method, this makes the Application callback install
     * only once.
     */
    private static volatile boolean registered = false;

    /**
     * Runs 700 ms after the last pause; if any activity was resumed in between, resumedCount is
     * above zero and nothing is reported. Otherwise it re-arms pendingForeground so the next
     * resume reports foreground.
     */
    private static void notifyBackgroundIfIdle() {
        if (resumedCount == 0) {
            pendingForeground = true;
            notifyBackgroundListeners();
        }
    }

    /**
     * Every dispatch loop catches each listener's exception and prints it, so one failing listener
     * does not stop the rest from being called.
     */
    private static void notifyBackgroundListeners() {
        for (AppStateListener l : appStateListeners) {
            try {
                l.onBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityCreated(activity, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyDestroyed(Activity activity) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityDestroyed(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyForegroundListeners() {
        for (AppStateListener l : appStateListeners) {
            try {
                l.onForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requiring pendingForeground means invisible is only reported once background has been
     * reported. Example: on Home, pause and stop arrive quickly, so stop finds pendingForeground
     * false and stays silent; 700 ms later checkAppState reports background, then invisible.
     */
    private static void notifyInvisibleIfStopped() {
        if (startedCount == 0 && pendingForeground) {
            notifyInvisibleListeners();
            pendingVisible = true;
        }
    }

    private static void notifyInvisibleListeners() {
        for (AppStateListener l : appStateListeners) {
            try {
                l.onInvisible();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyPaused(Activity activity) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityPaused(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyResumed(Activity activity) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityResumed(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivitySaveInstanceState(activity, outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyStarted(Activity activity) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityStarted(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyStopped(Activity activity) {
        for (ActivityLifecycleListener l : activityListeners) {
            try {
                l.onActivityStopped(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyVisibleListeners() {
        for (AppStateListener l : appStateListeners) {
            try {
                l.onVisible();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // -----------------------------------------------------------------------
    // Activity stack util
    // -----------------------------------------------------------------------

    private static void pushActivity(Activity activity) {
        if (activity == null) return;
        // The same activity reaches this method from created, started and resumed, so the contains
        // check keeps one entry per instance.
        if (!activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of clazz are not finished. finish() does not
     * remove the entry here; removal happens later in onActivityDestroyed.
     */
    public static void finishActivities(Class<? extends Activity> clazz) {
        if (clazz == null) return;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    /**
     * Compared by identity, so only the given instance survives, even if other instances share its
     * class.
     */
    public static void finishOtherActivities(Activity activity) {
        if (activity == null) return;
        for (Activity a : activityStack) {
            if (a != activity) {
                a.finish();
            }
        }
    }

    public static void finishActivitiesExcept(Class<? extends Activity> clazz) {
        if (clazz == null) return;
        for (Activity activity : activityStack) {
            if (!activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    public static int countActivities(Class<? extends Activity> clazz) {
        if (clazz == null) return 0;
        int cnt = 0;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Prefers the resumed activity. Between a pause and the next resume the reference is null, so
     * it falls back to the most recently pushed entry. That entry is not always the one on screen:
     * after returning from B to A, the peek is still B while it finishes.
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        if (topActivityRef != null) {
            activity = topActivityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        if (!activityStack.isEmpty()) {
            activity = activityStack.peek();
        }
        return activity;
    }

    /**
     * Must be called before any activity starts for the counters to start from a matching zero;
     * repeated calls return at once.
     */
    public static synchronized void registerLifecycleCallbacks() {
        if (registered) return;
        registered = true;

        ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        ActivityTracker.trackActivity(activity);
                        ActivityTracker.forwardCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Raw Stack access; removes by equality, and it is the only place entries
                        // leave the stack.
                        ActivityTracker.getActivityStack().remove(activity);
                        ActivityTracker.forwardDestroyed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Cleared so getTopActivity does not return an activity that is no longer
                        // resumed.
                        ActivityTracker.setTopActivityRef(null);
                        ActivityTracker.setResumedCount(ActivityTracker.getResumedCount() - 1);
                        // When the last resumed activity pauses, the background decision waits 700
                        // ms. A resume inside that window cancels it, so switching from A to B (A
                        // pauses, B resumes) never reports background.
                        if (ActivityTracker.getResumedCount() == 0) {
                            ActivityTracker.getMainHandler().postDelayed(
                                    ActivityTracker.getCheckStateTask(), 700L);
                        }
                        ActivityTracker.forwardPaused(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        ActivityTracker.trackActivity(activity);
                        ActivityTracker.setTopActivityRef(new WeakReference<>(activity));
                        ActivityTracker.setResumedCount(ActivityTracker.getResumedCount() + 1);
                        // Only the transition from zero to one matters. If background was already
                        // reported, this reports foreground. If not, the pending check is still
                        // queued, and removing it keeps the app in the foreground.
                        if (ActivityTracker.getResumedCount() == 1) {
                            if (ActivityTracker.isPendingForeground()) {
                                ActivityTracker.forwardForeground();
                                ActivityTracker.setPendingForeground(false);
                            } else {
                                ActivityTracker.getMainHandler().removeCallbacks(
                                        ActivityTracker.getCheckStateTask());
                            }
                        }
                        ActivityTracker.forwardResumed(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        ActivityTracker.forwardSaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ActivityTracker.trackActivity(activity);
                        ActivityTracker.setStartedCount(ActivityTracker.getStartedCount() + 1);
                        // Visible fires only when the started count goes from zero to one after an
                        // invisible has re-armed pendingVisible.
                        if (ActivityTracker.getStartedCount() == 1) {
                            if (ActivityTracker.isPendingVisible()) {
                                ActivityTracker.forwardVisible();
                                ActivityTracker.setPendingVisible(false);
                            }
                        }
                        ActivityTracker.forwardStarted(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        ActivityTracker.setStartedCount(ActivityTracker.getStartedCount() - 1);
                        // Checked on every stop, but it only reports invisible when nothing is
                        // started and background was already reported, e.g. when the stop arrives
                        // more than 700 ms after the pause.
                        ActivityTracker.forwardInvisible();
                        ActivityTracker.forwardStopped(activity);
                    }
                }
        );
    }

    public static boolean hasActivity(Class<? extends Activity> clazz) {
        if (clazz == null) return false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Background must be decided first, because the invisible check depends on the
     * pendingForeground flag that it sets.
     */
    private static void checkAppState() {
        notifyBackgroundIfIdle();
        notifyInvisibleIfStopped();
    }

    /**
     * Returns the first match in push order, i.e. the oldest live instance of that exact class, or
     * null.
     */
    public static Activity getActivity(Class<? extends Activity> clazz) {
        if (clazz == null) return null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    public static int getActivityCount() {
        return activityStack.size();
    }

    public static List<Activity> getActivities() {
        // A read-only view backed by the live stack, ordered oldest first; it reflects later
        // pushes and removals.
        return Collections.unmodifiableList(activityStack);
    }

    public static boolean containsActivity(Activity activity) {
        if (activity == null) return false;
        return activityStack.contains(activity);
    }

    /**
     * Duplicates are not filtered: adding a listener twice makes it get called twice, and each
     * remove call drops one occurrence.
     */
    public static void addActivityListener(ActivityLifecycleListener listener) {
        if (listener == null) return;
        activityListeners.add(listener);
    }

    public static void removeActivityListener(ActivityLifecycleListener listener) {
        if (listener == null) return;
        activityListeners.remove(listener);
    }

    // -----------------------------------------------------------------------
    // App foreground / background
    // -----------------------------------------------------------------------

    public static void addAppStateListener(AppStateListener listener) {
        if (listener == null) return;
        appStateListeners.add(listener);
    }

    public static void removeAppStateListener(AppStateListener listener) {
        if (listener == null) return;
        appStateListeners.remove(listener);
    }

    // Package-private accessors used by the Application lifecycle callbacks.
    static Stack getActivityStack() {
        return activityStack;
    }

    static Runnable getCheckStateTask() {
        return checkStateTask;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    static boolean isPendingForeground() {
        return pendingForeground;
    }

    static int getResumedCount() {
        return resumedCount;
    }

    static int getStartedCount() {
        return startedCount;
    }

    static boolean isPendingVisible() {
        return pendingVisible;
    }

    static void setPendingForeground(boolean value) {
        pendingForeground = value;
    }

    static void setResumedCount(int value) {
        resumedCount = value;
    }

    static void setStartedCount(int value) {
        startedCount = value;
    }

    static void setPendingVisible(boolean value) {
        pendingVisible = value;
    }

    static void setTopActivityRef(WeakReference ref) {
        //noinspection unchecked
        topActivityRef = ref;
    }

    static void forwardCreated(Activity activity, Bundle savedInstanceState) {
        notifyCreated(activity, savedInstanceState);
    }

    static void forwardDestroyed(Activity activity) {
        notifyDestroyed(activity);
    }

    static void forwardPaused(Activity activity) {
        notifyPaused(activity);
    }

    static void forwardResumed(Activity activity) {
        notifyResumed(activity);
    }

    static void forwardSaveInstanceState(Activity activity, Bundle outState) {
        notifySaveInstanceState(activity, outState);
    }

    static void forwardStarted(Activity activity) {
        notifyStarted(activity);
    }

    static void forwardStopped(Activity activity) {
        notifyStopped(activity);
    }

    static void forwardForeground() {
        notifyForegroundListeners();
    }

    static void forwardVisible() {
        notifyVisibleListeners();
    }

    static void forwardInvisible() {
        notifyInvisibleIfStopped();
    }

    static void trackActivity(Activity activity) {
        pushActivity(activity);
    }

    /**
     * Foreground and background follow the count of resumed activities, with background delayed;
     * visible and invisible follow the count of started activities.
     */
    public interface AppStateListener {
        void onForeground();

        void onVisible();

        void onInvisible();

        void onBackground();
    }

    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }
}

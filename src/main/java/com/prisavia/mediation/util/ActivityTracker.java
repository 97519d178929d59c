package com.prisavia.mediation.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Tracks the currently visible Activity via {@link Application.ActivityLifecycleCallbacks}.
 */
public final class ActivityTracker {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private static WeakReference<Activity> focusedActivity = new WeakReference<>(null);

    /**
     * Returns the most likely current top Activity.
     * Priority: focused (resumed and not paused) activity, then the top of the stack.
     */
    public static Activity getTopActivity() {
        Activity focused = focusedActivity.get();
        if (focused == null && !activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return focused;
    }

    public static Activity getResumedActivity() {
        return resumedActivity.get();
    }

    /**
     * Register app-level ActivityLifecycle callbacks to track the current activity.
     */
    public static void register(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            resumedActivity = new WeakReference<>(activity);
            if (activity.hasWindowFocus()) {
                focusedActivity = new WeakReference<>(activity);
            }

            activityStack.push(activity);
        }

        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityStack.push(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityStack.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    focusedActivity = new WeakReference<>(null);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumedActivity = new WeakReference<>(activity);
                    focusedActivity = resumedActivity;
                    // Move the resumed Activity to the top of the stack
                    // only if it is not already at the top.
                    if (!activityStack.isEmpty()) {
                        int index = activityStack.search(activity);
                        if (index == -1) {
                            // Not in the stack yet: add it.
                            activityStack.push(activity);
                            return;
                        } else if (index == 1) {
                            // Already at the top of the stack.
                            return;
                        } else {
                            // Not at the top: remove it first.
                            activityStack.remove(activity);
                        }
                    }
                    activityStack.push(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }
            });
        }
    }
}

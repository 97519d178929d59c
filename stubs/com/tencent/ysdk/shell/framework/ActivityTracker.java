// Stand-in for the YSDK framework's activity tracker (com.tencent.ysdk.shell.framework.ActivityTracker).
// start() (from YSDKApi.init) watches the app's activities and, as the YSDK framework does, hands each resumed
// activity to the self-update flow (SelfUpdateManager.onActivityResume).
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (application != null) return;
        application = currentApplication();
        if (application != null) application.registerActivityLifecycleCallbacks(this);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        return application != null ? application : currentApplication();
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public boolean isMainActivity(Activity activity) {
        return activity != null && activity.isTaskRoot();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        SelfUpdateManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

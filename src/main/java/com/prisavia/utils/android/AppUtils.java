package com.prisavia.utils.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppUtils {

    public interface SimpleLifecycleCallback {
        void onForeground();

        void onBackground();

        /**
         * 最后一个 Activity 销毁时调用
         */
        void onExit();

        void onStart();
    }

    /**
     * 保存 Application 并开始跟踪 Activity 生命周期
     */
    public static void init(Application application) {
        ApplicationHolder.init(application);
        ActivityTracker.registerLifecycleCallbacks();
    }

    public static void addLifecycleCallback(final SimpleLifecycleCallback callback) {
        ActivityTracker.addAppStateListener(new ActivityTracker.AppStateListener() {
            @Override
            public void onForeground() {
                callback.onForeground();
            }

            @Override
            public void onVisible() {
                callback.onStart();
            }

            @Override
            public void onInvisible() {
            }

            @Override
            public void onBackground() {
                callback.onBackground();
            }
        });
        ActivityTracker.addActivityListener(new ActivityTracker.ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (ActivityTracker.getActivityCount() == 0) {
                    callback.onExit();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}

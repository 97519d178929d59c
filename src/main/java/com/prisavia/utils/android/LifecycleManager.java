package com.prisavia.utils.android;

/**
 * 基于 {@link ActivityTracker} 的生命周期注册：Activity 回调与进程前后台回调。
 */
public class LifecycleManager extends ActivityTracker {

    public interface ActivityCallbacks extends ActivityLifecycleListener {
    }

    public interface ProcessCallbacks {
        void onProcessStarted();

        void onProcessResumed();

        void onProcessPaused();

        void onProcessStopped();
    }

    public static void registerActivityCallbacks(ActivityCallbacks callbacks) {
        registerLifecycleCallbacks();
        addActivityListener(callbacks);
    }

    public static void registerProcessCallbacks(final ProcessCallbacks callbacks) {
        registerLifecycleCallbacks();
        addAppStateListener(new AppStateListener() {
            @Override
            public void onForeground() {
                callbacks.onProcessResumed();
            }

            @Override
            public void onVisible() {
                callbacks.onProcessStarted();
            }

            @Override
            public void onInvisible() {
                callbacks.onProcessStopped();
            }

            @Override
            public void onBackground() {
                callbacks.onProcessPaused();
            }
        });
    }
}

/*
 * Lifecycle callback that feeds the report handler. On creation it checks whether an entry
 * activity was reached from another process. On each resume it wraps the window callback and, on
 * some SDK levels, attaches a pre-draw listener. Results go to the handler passed in as messages,
 * so the reporting work runs on that handler's thread rather than inside the callback. PrivacyGate
 * is read on each call, not cached.
 */
package com.netease.htprotect.report;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.netease.htprotect.privacy.PrivacyGate;
import com.netease.htprotect.process.ProcessNameResolver;
import com.netease.htprotect.viewwatch.ViewPreDrawListener;
import com.netease.htprotect.viewwatch.ViewWatcher;

public final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    final Handler handler;
    private final ViewWatcher watcher = new LifecycleViewWatcher(this);
    /**
     * One-shot flag: once set, onActivityCreated returns at once for the rest of this watcher's
     * life.
     */
    private volatile boolean wxReported = false;

    public ActivityLifecycleWatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String processName;
        if (!PrivacyGate.isEnabled() || wxReported) {
            return;
        }
        try {
            // Reports once when a WeChat entry activity is opened by a package other than WeChat or this app
            if (activity.getClass().getName().endsWith(".wxapi.WXEntryActivity")) {
                processName = ProcessNameResolver.resolve(activity);
                // An empty resolved name, the fixed package name, or this app's own package each
                // skip the report and leave the flag unset, so a later creation can still report.
                if (!TextUtils.isEmpty(processName) && !"com.tencent.mm".equals(processName) && !activity.getPackageName().equals(processName)) {
                    wxReported = true;
                    if (handler != null) {
                        handler.obtainMessage(ReportManager.MSG_PROCESS_NAME, processName).sendToTarget();
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Window window;
        Window.Callback callback;
        Window.Callback wrapper;

        window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Wrap the window callback only once so touch events reach the handler
        callback = window.getCallback();
        // The instanceof check keeps repeated resumes from nesting wrappers; a null callback is
        // left as it is.
        if (callback != null && !(callback instanceof WindowCallbackWrapper)) {
            wrapper = new WindowCallbackWrapper(callback, handler);
            window.setCallback(wrapper);
        }

        // Below API 28 the listener is always added; from 28 to 34 only when PrivacyGate allows;
        // above 34 never. For example, SDK 30 with the gate off adds nothing.
        if (sdkVersion < 28 || (sdkVersion <= 34 && PrivacyGate.isEnabled())) {
            try {
                window.getDecorView().getViewTreeObserver().addOnPreDrawListener(
                        new ViewPreDrawListener(window, activity.getClass().getSimpleName(), watcher)
                );
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}

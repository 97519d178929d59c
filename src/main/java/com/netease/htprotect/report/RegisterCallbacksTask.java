/*
 * Runs on the main thread to install a fresh ActivityLifecycleWatcher bound to the report handler,
 * then schedules the delayed cleanup.
 */
package com.netease.htprotect.report;

import android.app.Application;

final class RegisterCallbacksTask implements Runnable {
    final ReportManager.ReportHandler handler;
    final Application application;

    RegisterCallbacksTask(ReportManager.ReportHandler handler, Application application) {
        this.handler = handler;
        this.application = application;
    }

    @Override
    public final void run() {
        ReportManager.lifecycleCallbacks = new ActivityLifecycleWatcher(handler);
        // Locks on ReportManager.class, the same monitor unregister uses, so registration and
        // removal do not interleave.
        synchronized (ReportManager.class) {
            application.unregisterActivityLifecycleCallbacks(ReportManager.lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(ReportManager.lifecycleCallbacks);
        }
        ReportManager.scheduleCleanup(handler);
    }
}

/*
 * Listens to activity lifecycle events and is registered by CocosBridge.initUtils. Each callback
 * logs its arguments under the PrisaviaCocosBridge tag. Only onActivityCreated does more: it shows
 * the StartSceneDomain start scene when the new activity is a CocosActivity. A single shared
 * instance comes from getInstance through a lazily loaded holder class.
 */
package com.prisavia.cocos.bridge.core;

import android.app.Activity;
import android.os.Bundle;

import com.prisavia.cocos.bridge.core.domain.start.StartSceneDomain;
import com.prisavia.utils.android.LifecycleManager;
import com.cocos.lib.CocosActivity;

import app.logging2.AppLog;

public class BridgeActivityCallbacks implements LifecycleManager.ActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppLog.log("PrisaviaCocosBridge", "onActivityCreated() called with: activity = [" + activity + "], bundle = [" + bundle + "]");

        // Activities of any other type are only logged. Android calls this again when it
        // re-creates a CocosActivity, so the start scene is shown on every creation, not once per
        // process.
        if (activity instanceof CocosActivity) {
            StartSceneDomain.getInstance().show(activity);
        }
    }

    /**
     * JVM class initialization runs once, on the first getInstance call, so exactly one instance
     * exists however many threads ask for it.
     */
    private static class BridgeActivityHolder {
        private static final BridgeActivityCallbacks INSTANCE = new BridgeActivityCallbacks();

        static BridgeActivityCallbacks getInstance() {
            return INSTANCE;
        }
    }

    public static BridgeActivityCallbacks getInstance() {
        return BridgeActivityHolder.getInstance();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLog.log("PrisaviaCocosBridge", "onActivityDestroyed() called with: activity = [" + activity + "]");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLog.log("PrisaviaCocosBridge", "onActivityPaused() called with: activity = [" + activity + "]");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLog.log("PrisaviaCocosBridge", "onActivityResumed() called with: activity = [" + activity + "]");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppLog.log("PrisaviaCocosBridge", "onActivitySaveInstanceState() called with: activity = [" + activity + "], bundle = [" + bundle + "]");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLog.log("PrisaviaCocosBridge", "onActivityStarted() called with: activity = [" + activity + "]");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLog.log("PrisaviaCocosBridge", "onActivityStopped() called with: activity = [" + activity + "]");
    }
}

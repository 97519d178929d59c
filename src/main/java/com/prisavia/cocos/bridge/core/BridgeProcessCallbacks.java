/*
 * Shows a splash ad when onProcessStarted fires. It asks SplashAdDomain to start a splash for its
 * last func id, but only when the top activity is a CocosActivity and no skip is pending.
 * skipNextSplash sets a one-shot flag that suppresses exactly the next start. The other process
 * callbacks only log.
 */
package com.prisavia.cocos.bridge.core;

import android.app.Activity;

import com.prisavia.cocos.bridge.core.domain.ad.SplashAdDomain;
import com.prisavia.utils.android.LifecycleManager;
import com.cocos.lib.CocosActivity;

import app.logging2.AppLog;

public class BridgeProcessCallbacks implements LifecycleManager.ProcessCallbacks {
    /**
     * Volatile so that a write from skipNextSplash on any thread is seen by the next
     * onProcessStarted.
     */
    private volatile boolean skipSplash = false;

    @Override
    public void onProcessResumed() {
        AppLog.log("PrisaviaCocosBridge", "onProcessResumed");
    }

    @Override
    public void onProcessStarted() {
        AppLog.log("PrisaviaCocosBridge", "onProcessStarted");

        if (skipSplash) {
            AppLog.log("PrisaviaCocosBridge", "skipSplash: " + skipSplash);
            // Cleared here so each armed flag skips one start; two skipNextSplash calls before a
            // start still skip only one.
            skipSplash = false;
        } else {
            Activity topActivity = LifecycleManager.getTopActivity();
            // A null top activity also fails instanceof, so no splash is shown.
            if (!(topActivity instanceof CocosActivity)) {
                AppLog.log("PrisaviaCocosBridge", "skip showSplash, top activity is not CocosActivity, current: " + topActivity);
            } else {
                AppLog.log("PrisaviaCocosBridge", "showSplash");
                SplashAdDomain.getInstance().startSplash(SplashAdDomain.getInstance().getLastFuncId(), null);
            }
        }
    }

    @Override
    public void onProcessStopped() {
        AppLog.log("PrisaviaCocosBridge", "onProcessStopped");
    }

    @Override
    public void onProcessPaused() {
        AppLog.log("PrisaviaCocosBridge", "onProcessPaused");
    }

    private static class BridgeProcessHolder {
        private static final BridgeProcessCallbacks INSTANCE = new BridgeProcessCallbacks();

        static BridgeProcessCallbacks getInstance() {
            return INSTANCE;
        }
    }

    public static BridgeProcessCallbacks getInstance() {
        return BridgeProcessHolder.getInstance();
    }

    public void skipNextSplash(){
        this.skipSplash = true;
    }
}

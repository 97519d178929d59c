/*
 * Starts splash ads for the Cocos side. A request gets a random unique id back at once, while the
 * load itself waits until AdSdkInitializer reports ready. The ad is loaded against the current top
 * activity. When it loads, the Cocos loaded callback fires and the ad is handed to SplashActivity
 * for display, or the show-failed callback fires if no activity is on top. Load errors go to the
 * load-failed callback as the error's text. The class is a lazily created singleton that also
 * remembers the last function id passed through requestAd.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.cocos.bridge.CocosBridge;
import mediation.callback.AdLoadCallback;
import app.logging2.AppLog;
import app.report.AdReporter;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdCallback;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdRequestParams;
import com.prisavia.cocos.bridge.core.module.splash.SplashActivity;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.splash.SplashAd;
import com.prisavia.utils.android.ActivityUtils;

import java.util.UUID;

public class SplashAdDomain extends AdDomainBase {
    /**
     * Runs only once the SDK is ready. The callback may be null, in which case only logging and
     * the activity launch happen. uniqueId tags each log line of this request.
     */
    private static void showSplash2(String funcId, @Nullable AdCallback callback, String uniqueId) {
        AppLog.info("PrisaviaCocosBridge", "showSplash(" + uniqueId + "): funcId=" + funcId + ", callback=" + callback);

        SplashAd splashAd = new SplashAd(ActivityUtils.getTopActivity(), funcId);
        splashAd.loadAd(new AdLoadCallback() {
            @Override
            public void onResult(AdError error) {
                AppLog.info("PrisaviaCocosBridge", "onLoadFailed(" + uniqueId + "): " + error);
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadFailedCallbackId(), error.toString());
                }
            }

            @Override
            public void onAdLoaded() {
                AppLog.info("PrisaviaCocosBridge", "onSplashLoaded(" + uniqueId + ")");
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadedCallbackId());
                }

                // The top activity is read again here because the one used to build the ad may
                // have changed while the ad was loading.
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    if (callback != null) {
                        CocosBridge.callCocosMethod(callback.getShowFailedCallbackId(), "Activity is null");
                    }
                } else {
                    SplashActivity.start(activity, uniqueId, splashAd, callback);
                }

                AdReporter.reportClick(1, splashAd.getAdInfo());
            }
        }, 6000L);

    }

    @Override
    protected String requestAd(String funcId, AdRequestParams params) {
        // Recorded before startSplash's empty check, so an empty id still becomes the last id even
        // though no ad starts.
        lastFuncId = funcId;
        return startSplash(funcId, params.getCallback());
    }

    public String startSplash(String funcId, @Nullable AdCallback callback) {
        // A null or empty function id starts nothing and returns null instead of an id.
        if (TextUtils.isEmpty(funcId)) return null;

        final String uniqueId = UUID.randomUUID().toString();
        // The id is returned before any loading happens; the load is deferred until the SDK is
        // ready.
        AdSdkInitializer.runWhenReady(() -> runSplash(funcId, callback, uniqueId));
        return uniqueId;
    }


    private SplashAdDomain() {
    }

    public static SplashAdDomain getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * ensures it is created only once.
     */
    private static class InstanceHolder {
        private static final SplashAdDomain INSTANCE = new SplashAdDomain();

        static SplashAdDomain get() {
            return INSTANCE;
        }
    }

    private static void runSplash(String funcId, AdCallback callback, String uniqueId) {
        showSplash2(funcId, callback, uniqueId);
    }

    /**
     * Written only by requestAd, so calling startSplash directly leaves it unchanged.
     */
    private String lastFuncId;

    public String getLastFuncId() {
        return lastFuncId;
    }
}

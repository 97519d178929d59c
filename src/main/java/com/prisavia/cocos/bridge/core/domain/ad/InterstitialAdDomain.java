/*
 * Interstitial ads. requestAd returns a random UUID at once and queues a load. Once the SDK is
 * ready, the load builds an InterstitialAdController, relays each event to the matching Cocos
 * callback id, and shows the ad as soon as it loads. No view is tracked and executeMethod is not
 * overridden, so any named method gets the base -1001 failure. Every AdReporter call here uses
 * code 3.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.report.AdReporter;

import com.prisavia.cocos.bridge.core.domain.ad.data.AdCallback;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdRequestParams;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAdController;
import mediation.callback.AdLoadCallback;

import app.logging2.AppLog;

import java.util.UUID;

/**
 * 插屏广告域
 */
public class InterstitialAdDomain extends AdDomainBase {
    @Override
    protected String requestAd(String funcId, AdRequestParams request) {
        // The id appears only in log lines; it is not stored, so nothing can look the ad up later.
        String uniqueId = UUID.randomUUID().toString();
        AdSdkInitializer.runWhenReady(() -> showInterstitial(uniqueId, funcId, request));
        return uniqueId;
    }

    /**
     * Static, because it uses no instance state; the domain object only places the task on the
     * queue.
     */
    private static void showInterstitial(String uniqueId, String funcId, AdRequestParams request) {
        showInterstitial2(uniqueId, funcId, request.getCallback());
    }

    private static void showInterstitial2(final String uniqueId, String funcId, final AdCallback callback) {
        AppLog.debug("PrisaviaCocosBridge",
                "showInterstitial(" + uniqueId + "): funcId=" + funcId + ", callback=" + callback);
        final InterstitialAdController interstitialAd =
                new InterstitialAdController(CocosBridge.getActivity(), funcId);
        interstitialAd.setAdListener(new InterstitialAd() {
            @Override
            public void onAdShowFailed(AdError adError) {
                AppLog.debug("PrisaviaCocosBridge", "onInterstitialShowFail(" + uniqueId + "): " + adError);
                if (callback != null) {
                    // The show-failed callback receives the error's toString text.
                    CocosBridge.callCocosMethod(callback.getShowFailedCallbackId(), adError.toString());
                }
            }

            @Override
            public void onAdShow() {
                AppLog.debug("PrisaviaCocosBridge", "onInterstitialShow(" + uniqueId + ")");
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getShowCallbackId(),
                            JsonUtils.toJson(AdReporter.toAdData(interstitialAd.getAdInfo())));
                }
                AdReporter.reportImpression(3, interstitialAd.getAdInfo());
            }

            @Override
            public void onAdClosed() {
                AppLog.debug("PrisaviaCocosBridge", "onInterstitialClosed(" + uniqueId + ")");
                if (callback != null) {
                    // The close callback gets no arguments, unlike the reward domain, which passes
                    // the verification flag.
                    CocosBridge.callCocosMethod(callback.getCloseCallbackId());
                }
            }

            @Override
            public void onInterstitialAdClick() {
                AppLog.debug("PrisaviaCocosBridge", "onInterstitialAdClick(" + uniqueId + ")");
                AdReporter.reportRevenue(3, interstitialAd.getAdInfo());
            }
        });
        interstitialAd.loadAd(new AdLoadCallback() {
            @Override
            public void onResult(AdError error) {
                AppLog.debug("PrisaviaCocosBridge", "onLoadFailed(" + uniqueId + "): " + error);
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadFailedCallbackId(),
                            error.toString());
                }
            }

            @Override
            public void onAdLoaded() {
                AppLog.debug("PrisaviaCocosBridge", "onAdLoaded(" + uniqueId + ")");
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadedCallbackId());
                }
                // Showing starts straight from onAdLoaded, so the loaded callback is always sent
                // before any show event, and the caller sees loading and showing as one step.
                interstitialAd.show();
                // Reported on each successful load, right after show is requested.
                AdReporter.reportClick(3, interstitialAd.getAdInfo());
            }
        });
    }
}

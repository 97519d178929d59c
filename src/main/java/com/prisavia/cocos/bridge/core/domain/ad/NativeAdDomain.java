/*
 * Native ads, handled like banners. requestAd returns a UUID and queues a load. When the ad loads,
 * the NativeAdController's view is attached to the window at the requested gravity and margin
 * under that UUID, and "native.close" with that uniqueId removes it. The listener reacts only to
 * click and show; load results arrive through AdLoadCallback. Every AdReporter call here uses code
 * 5.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.report.AdReporter;

import com.prisavia.cocos.bridge.core.domain.ad.data.AdCallback;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdMargin;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdRequestParams;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.nativead.NativeAd;
import com.prisavia.mediation.api.ad.nativead.NativeAdController;
import mediation.callback.AdLoadCallback;

import app.logging2.AppLog;

import java.util.UUID;

/**
 * 原生广告域
 */
public class NativeAdDomain extends AdDomainBase {
    @Override
    protected BridgeResult executeMethod(@NonNull String method, AdRequestParams request) {
        // close is the only action. It goes through the shared static view map, so any uniqueId
        // held there is removed, including one from the banner domain.
        switch (method) {
            case "close":
                String uniqueId = request.getUniqueId();
                AppLog.debug("PrisaviaCocosBridge", "close(" + uniqueId + ")");
                closeView(uniqueId);
                // Returns success even when the id was not in the map.
                return BridgeResult.success(null);
        }
        AppLog.debug("PrisaviaCocosBridge", "Illegal method: " + method);
        return super.executeMethod(method, request);
    }

    @Override
    protected String requestAd(String funcId, AdRequestParams request) {
        String uniqueId = UUID.randomUUID().toString();
        // Captures this because showNative2 calls the instance method addViewToWindow.
        AdSdkInitializer.runWhenReady(() -> this.showNative(uniqueId, funcId, request));
        return uniqueId;
    }

    private void showNative(String uniqueId, String funcId, AdRequestParams request) {
        showNative2(uniqueId, funcId, request.getCallback(),
                request.getGravity(), request.getMargin());
    }

    private void showNative2(final String uniqueId, String funcId, final AdCallback callback,
                             String gravity, AdMargin margin) {
        AppLog.debug("PrisaviaCocosBridge",
                "showNative(" + uniqueId + "): funcId=" + funcId + ", callback=" + callback);
        // Uses the Activity that is current when the queued task runs.
        final NativeAdController nativeAd =
                new NativeAdController(CocosBridge.getActivity(), funcId);
        nativeAd.setAdListener(new NativeAd() {
            @Override
            public void onAdClick() {
                AppLog.debug("PrisaviaCocosBridge", "onNativeClick(" + uniqueId + ")");
                AdReporter.reportRevenue(5, nativeAd.getAdInfo());
            }

            @Override
            public void onAdShow() {
                AppLog.debug("PrisaviaCocosBridge", "onNativeShow(" + uniqueId + ")");
                if (callback != null) {
                    // The ad info is converted and serialised to JSON for the show callback.
                    CocosBridge.callCocosMethod(callback.getShowCallbackId(),
                            JsonUtils.toJson(AdReporter.toAdData(nativeAd.getAdInfo())));
                }
                AdReporter.reportImpression(5, nativeAd.getAdInfo());
            }
        });
        nativeAd.loadAd(new AdLoadCallback() {
            @Override
            public void onResult(AdError error) {
                AppLog.debug("PrisaviaCocosBridge", "onLoadFailed(" + uniqueId + "): " + error);
                // The error's toString text goes to the load-failed callback id.
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadFailedCallbackId(),
                            error.toString());
                }
            }

            @Override
            public void onAdLoaded() {
                AppLog.debug("PrisaviaCocosBridge", "onNativeLoaded(" + uniqueId + ")");
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadedCallbackId());
                }
                // 加载到 Activity
                if (addViewToWindow(uniqueId, nativeAd.getAdView(), gravity, margin)) {
                    AppLog.debug("PrisaviaCocosBridge", "onNativeAdded(" + uniqueId + ")");
                } else {
                    AppLog.debug("PrisaviaCocosBridge", "onNativeAddFailed(" + uniqueId + ")");
                    // With no Activity the view is not attached, and the controller is destroyed
                    // rather than recycled as in the banner domain.
                    nativeAd.destroy();
                }
                // Reported after every successful load, whether the view was attached or not.
                AdReporter.reportClick(5, nativeAd.getAdInfo());
            }
        });
    }
}

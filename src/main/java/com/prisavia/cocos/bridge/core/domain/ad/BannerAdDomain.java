/*
 * Banner ads. requestAd returns a fresh UUID at once and queues showBanner until the SDK is ready.
 * The queued load builds a BannerAdController and forwards load and show events to the Cocos
 * callback ids in AdCallback. When the ad loads, the banner view is placed on the window through
 * addViewToWindow under that UUID. A later "banner.close" with the same uniqueId removes it
 * through closeView. Every AdReporter call here uses code 6.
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
import com.prisavia.mediation.api.ad.banner.BannerAd;
import com.prisavia.mediation.api.ad.banner.BannerAdController;
import mediation.callback.AdLoadCallback;

import app.logging2.AppLog;

import java.util.UUID;

/**
 * 横幅广告域
 */
public class BannerAdDomain extends AdDomainBase {
    /**
     * 处理横幅广告的操作，目前支持 close
     *
     * @param method  方法名
     * @param request 广告请求参数
     * @return 方法执行结果
     */
    @Override
    protected BridgeResult executeMethod(@NonNull String method, AdRequestParams request) {
        // Only "close" is handled; other names are logged and fall through to the base -1001
        // failure.
        switch (method) {
            case "close":
                // The id should be the one returned by the earlier load request. An unknown id
                // leaves the map unchanged and still returns success.
                String uniqueId = request.getUniqueId();
                AppLog.debug("PrisaviaCocosBridge", "close(" + uniqueId + ")");
                closeView(uniqueId);
                return BridgeResult.success(null);
        }
        AppLog.debug("PrisaviaCocosBridge", "Illegal method: " + method);
        return super.executeMethod(method, request);
    }

    @Override
    protected String requestAd(String funcId, AdRequestParams request) {
        // A random id, so each request gets its own map slot; close needs this id.
        String uniqueId = UUID.randomUUID().toString();
        AdSdkInitializer.runWhenReady(() -> this.showBanner(uniqueId, funcId, request));
        return uniqueId;
    }

    /**
     * Reads the callback, gravity and margin only when the queued task runs, after the SDK is
     * ready.
     */
    private void showBanner(String uniqueId, String funcId, AdRequestParams request) {
        showBanner2(uniqueId, funcId, request.getCallback(),
                request.getGravity(), request.getMargin());
    }

    private void showBanner2(final String uniqueId, String funcId, final AdCallback callback,
                             String gravity, AdMargin margin) {
        AppLog.debug("PrisaviaCocosBridge",
                "showBanner(" + uniqueId + "): funcId=" + funcId + ", callback=" + callback);
        // Built with the Activity that is current when the task runs, which may differ from the
        // one current when the request was made.
        final BannerAdController bannerAd =
                new BannerAdController(CocosBridge.getActivity(), funcId);
        bannerAd.setAdListener(new BannerAd() {
            @Override
            public void onAdClicked() {
                AppLog.debug("PrisaviaCocosBridge", "onBannerClicked(" + uniqueId + ")");
                AdReporter.reportRevenue(6, bannerAd.getAdInfo());
            }

            @Override
            public void onAdShow() {
                AppLog.debug("PrisaviaCocosBridge", "onBannerShow(" + uniqueId + ")");
                if (callback != null) {
                    // The show callback receives the ad info, converted by AdReporter.toAdData and
                    // serialised to JSON.
                    CocosBridge.callCocosMethod(callback.getShowCallbackId(),
                            JsonUtils.toJson(AdReporter.toAdData(bannerAd.getAdInfo())));
                }
                AdReporter.reportImpression(6, bannerAd.getAdInfo());
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                AppLog.debug("PrisaviaCocosBridge", "onBannerShowFail(" + uniqueId + "): " + adError);
            }

            @Override
            public void onAdClosed() {
                AppLog.debug("PrisaviaCocosBridge", "onBannerClosed(" + uniqueId + ")");
            }
        });
        bannerAd.loadAd(new AdLoadCallback() {
            @Override
            public void onResult(AdError error) {
                // The error's toString text goes to the load-failed callback id.
                AppLog.debug("PrisaviaCocosBridge", "onLoadFailed(" + uniqueId + "): " + error);
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getLoadFailedCallbackId(),
                            error.toString());
                }
            }

            @Override
            public void onAdLoaded() {
                AppLog.debug("PrisaviaCocosBridge", "onBannerLoaded(" + uniqueId + ")");
                if (callback != null) {
                    // The loaded callback is called with no arguments, before the view is added.
                    CocosBridge.callCocosMethod(callback.getLoadedCallbackId());
                }
                // 加载到 Activity
                if (addViewToWindow(uniqueId, bannerAd.getBannerView(), gravity, margin)) {
                    AppLog.debug("PrisaviaCocosBridge", "onBannerAdded(" + uniqueId + ")");
                } else {
                    AppLog.debug("PrisaviaCocosBridge", "onBannerAddFailed(" + uniqueId + ")");
                    // With no Activity the view is never attached, so the controller is recycled.
                    // Cocos has already been told the ad loaded.
                    bannerAd.recycle();
                }
                // Called on every successful load, whether or not the view was added.
                AdReporter.reportClick(6, bannerAd.getAdInfo());
            }
        });
    }
}

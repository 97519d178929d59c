/*
 * Rewarded video. requestAd returns a UUID and queues a load that, once the SDK is ready, shows
 * the ad as soon as it loads. The listener keeps per-ad state: showTime, set on show, and
 * verified, set by onRewardVerify. On close, both values feed the close callback and
 * AdReporter.reportBidResult. On show, it also reports impression and win price and refreshes risk
 * data through YiDunProtectManager with the ad's platform id and network name. Every per-type
 * AdReporter call here uses code 4.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.report.AdReporter;

import com.prisavia.cocos.bridge.core.domain.ad.data.AdCallback;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdRequestParams;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.reward.RewardAdController;
import com.prisavia.mediation.api.ad.reward.RewardData;
import com.prisavia.sdk.yidun.protect.YiDunProtectManager;
import mediation.callback.AdLoadCallback;

import app.logging2.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 激励视频广告域
 */
public class RewardAdDomain extends AdDomainBase {
    @Override
    protected String requestAd(String funcId, AdRequestParams request) {
        // The id appears only in log lines; it is not stored anywhere, and no close action exists
        // for this domain.
        String uniqueId = UUID.randomUUID().toString();
        AdSdkInitializer.runWhenReady(() -> showRewardVideo(uniqueId, funcId, request));
        return uniqueId;
    }

    private static void showRewardVideo(String uniqueId, String funcId, AdRequestParams request) {
        showRewardVideo2(uniqueId, funcId, request.getCallback());
    }

    private static void showRewardVideo2(final String uniqueId, String funcId, final AdCallback callback) {
        AppLog.debug("PrisaviaCocosBridge",
                "showRewardVideo(" + uniqueId + "): funcId=" + funcId + ", callback=" + callback);
        final RewardAdController rewardAd =
                new RewardAdController(CocosBridge.getActivity(), funcId);
        rewardAd.setAdListener(new RewardAd() {
            // Stays false unless onRewardVerify reports true. If several verify results arrive,
            // the last one wins.
            private boolean verified;
            // Milliseconds at the moment of show; stays 0 if the ad closes without a show event.
            private long showTime;

            @Override
            public void onAdShow() {
                AdInfo2 adInfo2 = rewardAd.getAdInfo();
                AppLog.debug("PrisaviaCocosBridge", "onRewardAdShow(" + uniqueId + ")");
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getShowCallbackId(),
                            JsonUtils.toJson(AdReporter.toAdData(adInfo2)));
                }
                AdReporter.reportImpression(4, adInfo2);
                // Set after the show callback and impression report, so duration is measured from
                // here to close.
                showTime = System.currentTimeMillis();
                AdReporter.reportWinPrice(adInfo2);

                Map<String, String> params = new HashMap<>();
                // The platform id is sent as its decimal string.
                params.put("appChannel", String.valueOf(adInfo2.getPlatformId()));
                params.put("registerChannelMark", adInfo2.getNetworkName());
                YiDunProtectManager.refreshRiskWithParams(params);
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                AppLog.debug("PrisaviaCocosBridge", "onRewardAdShowFail(" + uniqueId + "): " + adError);
                if (callback != null) {
                    CocosBridge.callCocosMethod(callback.getShowFailedCallbackId(),
                            adError.toString());
                }
            }

            @Override
            public void onRewardVerify(boolean verifyResult, RewardData rewardData) {
                AppLog.debug("PrisaviaCocosBridge",
                        "onRewardVerify(" + uniqueId + "): " + verifyResult + ", " + rewardData);
                this.verified = verifyResult;
            }

            @Override
            public void onAdClosed() {
                AppLog.debug("PrisaviaCocosBridge", "onRewardAdClosed(" + uniqueId + ")");
                if (callback != null) {
                    // The close callback receives the verification flag, so Cocos can decide the
                    // reward from this single value.
                    CocosBridge.callCocosMethod(callback.getCloseCallbackId(), verified);
                }
                // Elapsed milliseconds cast to int. For example, show at 1,000,000 and close at
                // 1,030,500 gives 30500. With showTime still 0, the difference is the current
                // epoch time in ms, which exceeds int range and wraps on the cast.
                int duration = (int) (System.currentTimeMillis() - showTime);
                AdReporter.reportBidResult(rewardAd.getAdInfo(), duration, verified);
            }

            @Override
            public void onAdClick() {
                AppLog.debug("PrisaviaCocosBridge", "onRewardClick(" + uniqueId + ")");
                AdReporter.reportRevenue(4, rewardAd.getAdInfo());
            }

            @Override
            public void onVideoComplete() {
                AppLog.debug("PrisaviaCocosBridge", "onVideoComplete(" + uniqueId + ")");
            }
        });
        rewardAd.loadAd(new AdLoadCallback() {
            @Override
            public void onResult(AdError error) {
                AppLog.debug("PrisaviaCocosBridge", "onLoadFailed(" + uniqueId + "): " + error);
                if (callback != null) {
                    // The error's toString text goes to the load-failed callback id.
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
                // Show starts immediately from onAdLoaded, after the loaded callback.
                rewardAd.show();
                // Sent on every successful load, right after show is requested.
                AdReporter.reportClick(4, rewardAd.getAdInfo());
            }
        });
    }
}

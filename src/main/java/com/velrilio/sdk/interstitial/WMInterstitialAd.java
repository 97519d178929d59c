package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.obbezo.sdk.common.models.AdStatus;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.strategy.VideoAdController;

import java.util.HashMap;

/**
 * The host's interstitial ad, through a VideoAdController.
 */
public class WMInterstitialAd implements VideoAdController.VideoLoadListener, VideoAdController.VideoShowListener {
    private final WMInterstitialAdRequest request;
    private VideoAdController controller;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
        this.controller = new VideoAdController(request, this, this);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        if (controller != null) controller.setSourceStatusListener(listener);
    }

    public void loadAd() {
        if (controller != null) controller.loadAd(request, false);
    }

    public boolean isReady() {
        return controller != null && controller.adStatus == AdStatus.AdStatusReady;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (controller != null) controller.showAd(activity, options);
    }

    public void destroy() {
        if (controller != null) {
            controller.release(false);
            controller = null;
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (listener != null) listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    public void onVideoAdLoadFail(WindMillError error, String placementId) {
        if (listener != null) listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdClicked(adInfo);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo, boolean isReplay) {
        if (listener != null) listener.onInterstitialAdPlayStart(adInfo);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdPlayEnd(adInfo);
    }

    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        if (listener != null) listener.onInterstitialAdPlayError(error, placementId);
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdClosed(adInfo);
    }

    @Override
    public void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo) {
    }
}

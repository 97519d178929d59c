package com.velrilio.sdk.reward;

import android.app.Activity;

import com.obbezo.sdk.common.models.AdStatus;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.VideoAdController;

import java.util.HashMap;

/**
 * The host's reward-video ad, through a VideoAdController.
 */
public class WMRewardAd implements VideoAdController.VideoLoadListener, VideoAdController.VideoShowListener {
    private final WMRewardAdRequest request;
    private VideoAdController controller;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
        this.controller = new VideoAdController(request, this, this);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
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
        if (listener != null) listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    public void onVideoAdLoadFail(WindMillError error, String placementId) {
        if (listener != null) listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdClicked(adInfo);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo, boolean isReplay) {
        if (listener != null) listener.onVideoAdPlayStart(adInfo);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdPlayEnd(adInfo);
    }

    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        if (listener != null) listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdClosed(adInfo);
    }

    @Override
    public void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo) {
        if (listener != null) listener.onVideoRewarded(adInfo, rewardInfo);
    }
}

package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.obbezo.sdk.common.models.AdStatus;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.SplashAdController;

/**
 * The host's splash ad: load only (then show into a container), through a SplashAdController.
 */
public class WMSplashAd implements SplashAdController.SplashAdListener {
    private final WMSplashAdListener listener;
    private SplashAdController controller;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.listener = listener;
        this.controller = new SplashAdController(activity, request, this);
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        if (controller != null) controller.setSourceStatusListener(listener);
    }

    public void loadAdOnly() {
        if (controller != null) controller.resetLoadState();
    }

    public void showAd(ViewGroup container) {
        if (controller != null) controller.showAd(container);
    }

    public boolean isReady() {
        return controller != null && controller.adStatus == AdStatus.AdStatusReady;
    }

    public void destroy() {
        if (controller != null) {
            controller.release(false, null);
            controller = null;
        }
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        if (listener != null) listener.onSplashAdSuccessLoad(placementId);
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
        if (listener != null) listener.onSplashAdFailToLoad(error, placementId);
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        if (listener != null) listener.onSplashAdSuccessPresent(adInfo);
    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onSplashAdClicked(adInfo);
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
        if (listener != null) listener.onSplashClosed(adInfo, splashEyeAd);
    }
}

package com.prisavia.mediation.api.ad.interstitial;

import com.prisavia.mediation.api.AdError;

import mediation.callback.AdEvent;

/**
 * 插屏广告事件监听
 */
public interface InterstitialAd extends AdEvent {

    void onAdShow();

    void onAdShowFailed(AdError error);

    void onInterstitialAdClick();

    void onAdClosed();
}

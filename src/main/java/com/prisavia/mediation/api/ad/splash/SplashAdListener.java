package com.prisavia.mediation.api.ad.splash;

import com.prisavia.mediation.api.AdError;

import mediation.callback.AdEvent;

/**
 * 开屏广告事件监听
 */
public interface SplashAdListener extends AdEvent {

    void onAdShow();

    void onAdShowFailed(AdError error);

    void onAdClicked();

    void onAdDismiss();
}

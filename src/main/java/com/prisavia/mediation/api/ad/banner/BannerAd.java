package com.prisavia.mediation.api.ad.banner;

import com.prisavia.mediation.api.AdError;

import mediation.callback.AdEvent;

/**
 * 横幅广告事件监听
 */
public interface BannerAd extends AdEvent {

    void onAdClicked();

    void onAdShow();

    void onAdShowFailed(AdError error);

    void onAdClosed();
}

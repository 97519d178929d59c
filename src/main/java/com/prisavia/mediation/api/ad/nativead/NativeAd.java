package com.prisavia.mediation.api.ad.nativead;

import mediation.callback.AdEvent;

/**
 * 原生广告事件监听
 */
public interface NativeAd extends AdEvent {

    void onAdClick();

    void onAdShow();
}

package com.prisavia.mediation.api.ad.banner;

import com.prisavia.mediation.api.AdError;

/**
 * 横幅广告事件监听，含自动刷新时每次请求的加载结果
 */
public interface BannerAdListener extends BannerAd {

    void onAdRequested();

    void onAdLoaded();

    void onLoadFailed(AdError error);
}

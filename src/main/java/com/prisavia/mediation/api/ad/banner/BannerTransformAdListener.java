package com.prisavia.mediation.api.ad.banner;

import com.prisavia.mediation.api.AdError;

/**
 * 横幅广告事件监听，含广告自身的错误、暂停与恢复
 */
public interface BannerTransformAdListener extends BannerAdListener {

    void onBannerAdError(AdError error);

    void onPaused();

    void onResumed();
}

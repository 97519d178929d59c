package com.norvabex.sspsdk;

import java.util.List;

/**
 * 各类广告的加载入口, 由 {@link QyClient#createAdNative} 创建.
 */
public interface IQYNative {

    interface BannerAdListener {
        void onBannerAdLoad(IQyBanner banner);

        void onError(int code, String msg);
    }

    interface QYNativeAdListener {
        void onNativeAdLoad(List<IQyNativeAd> ads);

        void onError(int code, String msg);
    }

    interface RewardVideoAdListener {
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);

        void onError(int code, String msg);
    }

    interface SplashAdListener {
        void onSplashAdLoad(IQySplash ad);

        void onError(int code, String msg);

        void onTimeout();
    }

    interface FullScreenAdListener {
        void onFullScreenAdLoad(IQyFullScreenAd ad);

        void onError(int code, String msg);
    }

    void loadBannerAd(QyAdSlot slot, BannerAdListener listener);

    void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener);

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener);
}

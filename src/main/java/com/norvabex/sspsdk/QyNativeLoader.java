package com.norvabex.sspsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.banner.BannerAdLoader;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.request.AdLoadListener;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.reward.RewardAdLoader;
import com.norvabex.sspsdk.splash.SplashAdLoader;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IQYNative} 的实现: 各类型广告交给对应的加载器.
 */
class QyNativeLoader implements IQYNative {
    private final Context context;

    QyNativeLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(QyAdSlot slot, BannerAdListener listener) {
        BannerAdLoader.loadBannerAd(context, slot, listener);
    }

    @Override
    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        AdProvider.builder().setAdType(AdType.BANNER).setPosition(100).setAdnEnabled(true).setSlot(slot)
                .setCallback(new AdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull AdSlot2 adSlot) {
                        List<IQyNativeAd> ads = new ArrayList<>();
                        if (adSlot.getAds() != null) {
                            for (AdItem adItem : adSlot.getAds()) {
                                ads.add(new QyNativeAdImpl(context, adItem));
                            }
                        }
                        if (ads.isEmpty()) {
                            listener.onError(5, "has empty ad.");
                        } else {
                            listener.onNativeAdLoad(ads);
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        listener.onError(code, msg);
                    }
                }).build().sendRequest();
    }

    @Override
    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        RewardAdLoader.loadRewardVideoAd(context, slot, listener);
    }

    @Override
    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        SplashAdLoader.loadSplashAd(context, slot, listener);
    }

    @Override
    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        AdProvider.builder().setAdType(AdType.FULL_SCREEN).setAdnEnabled(true).setSlot(slot)
                .setCallback(new AdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull AdSlot2 adSlot) {
                        List<AdItem> ads = adSlot.getAds();
                        if (ads == null || ads.isEmpty()) {
                            listener.onError(5, "has empty ad.");
                        } else {
                            listener.onFullScreenAdLoad(new QyFullScreenAdImpl(ads.get(0)));
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        listener.onError(code, msg);
                    }
                }).build().sendRequest();
    }
}

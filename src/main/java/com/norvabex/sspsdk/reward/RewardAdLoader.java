package com.norvabex.sspsdk.reward;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.request.AdLoadListener;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.reward.ui.TemplateRewardVideoAd;
import com.norvabex.sspsdk.reward.ui.TrueViewRewardVideoAd;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.util.Logger;

import java.util.List;

/**
 * 加载激励视频广告: ADN 创意交给联盟模板广告, 其余在 SDK 的激励视频页播放.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RewardAdLoader {

    public static void loadRewardVideoAd(final Context context, final QyAdSlot slot,
            final IQYNative.RewardVideoAdListener listener) {
        AdProvider.builder().setAdType(AdType.REWARD).setAdnEnabled(true).setSlot(slot).setCallback(new AdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AdSlot2 adSlot) {
                try {
                    List<AdItem> ads = adSlot.getAds();
                    if (ads == null || ads.isEmpty()) {
                        listener.onError(5, "has empty ad.");
                        return;
                    }
                    AdItem adItem = ads.get(0);
                    if (adItem.isDownloadCreative()) {
                        new TemplateRewardVideoAd(context, slot, adItem, listener);
                    } else {
                        listener.onRewardVideoAdLoad(new TrueViewRewardVideoAd(slot, slot.getVideoAdOrientation(), adItem));
                    }
                } catch (Exception e) {
                    Logger.error("ssp_reward", "loadRewardVideoAd onAdLoaded: ", e);
                    listener.onError(2, e.getMessage());
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                listener.onError(code, msg);
            }
        }).build().sendRequest();
    }
}

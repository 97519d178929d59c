package com.prisavia.mediation.api.ad.reward;

import com.prisavia.mediation.api.AdError;

import mediation.callback.AdEvent;

/**
 * 激励广告事件监听
 */
public interface RewardAd extends AdEvent {

    void onAdShow();

    void onAdShowFailed(AdError error);

    void onAdClick();

    void onAdClosed();

    void onVideoComplete();

    /**
     * 奖励发放
     *
     * @param verified   奖励是否有效
     * @param rewardData 奖励信息
     */
    void onRewardVerify(boolean verified, RewardData rewardData);
}

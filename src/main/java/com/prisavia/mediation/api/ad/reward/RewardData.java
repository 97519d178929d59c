package com.prisavia.mediation.api.ad.reward;

import java.util.Map;

/**
 * 激励奖励信息
 */
public interface RewardData {

    String getRewardName();

    int getRewardAmount();

    String getRewardId();

    Map<String, Object> getExtra();
}

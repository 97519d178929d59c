/*
 * Reward payload with no content: empty name and id, zero amount and an immutable empty extras
 * map, for reporting a reward that has no real data.
 */
package com.prisavia.mediation.banner;

import com.prisavia.mediation.api.ad.reward.RewardData;

import java.util.Collections;
import java.util.Map;

public class EmptyRewardInfo implements RewardData {

    @Override
    public String getRewardName() {
        return "";
    }

    @Override
    public int getRewardAmount() {
        return 0;
    }

    @Override
    public String getRewardId() {
        return "";
    }

    @Override
    public Map<String, Object> getExtra() {
        return Collections.emptyMap();
    }
}

/*
 * Exposes an SDK reward result through the RewardData interface. The transaction ID serves as the
 * reward ID and the custom data as extras, while the name is always empty and the amount always
 * zero.
 */
package com.prisavia.mediation.tobid.banner;

import com.prisavia.mediation.api.ad.reward.RewardData;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.Collections;
import java.util.Map;

public class WindMillRewardData implements RewardData {

    /**
     * May be null, in which case both dependent getters return empty values.
     */
    private final WMRewardInfo rewardInfo;
    private final AdInfo adInfo;

    public WindMillRewardData(AdInfo adInfo, WMRewardInfo rewardInfo) {
        this.adInfo = adInfo;
        this.rewardInfo = rewardInfo;
    }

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
        // A null reward info yields an empty ID instead of an exception.
        if (rewardInfo == null) {
            return "";
        }
        return rewardInfo.getTrans_id();
    }

    @Override
    public Map<String, Object> getExtra() {
        if (rewardInfo == null) {
            // Returns an immutable empty map in place of null when there is no reward info.
            return Collections.emptyMap();
        }
        return rewardInfo.getCustomData();
    }
}

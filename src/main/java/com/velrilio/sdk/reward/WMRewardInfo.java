package com.velrilio.sdk.reward;

import java.util.Map;

/**
 * The reward of one reward-video play: whether it was earned, the transaction id and the host's custom data.
 */
public class WMRewardInfo {
    private final boolean isReward;
    private final String loadId;
    private final String trans_id;
    private final String userId;
    private Map<String, Object> customData;

    public WMRewardInfo(boolean isReward, String loadId, String transId, String userId) {
        this.isReward = isReward;
        this.loadId = loadId;
        this.trans_id = transId;
        this.userId = userId;
    }

    public boolean isReward() {
        return isReward;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + isReward + ", loadId='" + loadId + "', trans_id='" + trans_id + "', userId='" + userId
                + "', customData=" + customData + "}";
    }
}

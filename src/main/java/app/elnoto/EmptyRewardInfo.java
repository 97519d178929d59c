/*
 * RewardData that reports no reward: name and id are empty strings, the amount is 0 and extra is
 * an empty map.
 */
package app.elnoto;

import android.os.Bundle;

import com.prisavia.mediation.api.ad.reward.RewardData;

import java.util.Collections;
import java.util.Map;

public class EmptyRewardInfo implements RewardData {

    private final int rewardType;
    private final Bundle bundle;

    /**
     * Both values are only stored here.
     */
    public EmptyRewardInfo(int rewardType, Bundle bundle) {
        this.rewardType = rewardType;
        this.bundle = bundle;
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
        return "";
    }

    @Override
    public Map<String, Object> getExtra() {
        // Collections.emptyMap is immutable, so a caller that tries to put into it gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }
}

/*
 * Holds one process-wide map from a load id to its AdCheckResult, reached through a lazily created
 * holder singleton. An entry stays until remove is called for that id.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import java.util.HashMap;

class RewardCheckCache {


    private HashMap<String, AdCheckResult> rewardChecks = new HashMap<>();

    public void put(String load_id, AdCheckResult rewardCheckItem) {
        rewardChecks.put(load_id, rewardCheckItem);
    }

    public AdCheckResult get(String loadId) {
        // A null or empty id returns null without looking in the map.
        if (TextUtils.isEmpty(loadId)) {
            return null;
        }

        return rewardChecks.get(loadId);
    }

    public void remove(String loadId) {
        rewardChecks.remove(loadId);
    }

    private RewardCheckCache() {
    }

    static class SingletonHolder {
        static RewardCheckCache INSTANCE = new RewardCheckCache();

        private SingletonHolder() {
        }
    }

    public static RewardCheckCache getInstance() {
        return SingletonHolder.INSTANCE;
    }
}

package com.velrilio.sdk.models;

import android.content.SharedPreferences;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.strategy.AdEventTracker;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The last bidding result of a placement, kept in preferences for the next load's request.
 */
public class BidInfo {
    private final Map<String, String> values;

    public BidInfo(Map<String, String> values) {
        this.values = values != null ? values : new HashMap<String, String>();
    }

    public BidInfo(int type, String requestId, AdStrategy strategy) {
        this.values = new HashMap<>();
        update(type, requestId, strategy);
    }

    public void update(int type, String requestId, AdStrategy strategy) {
        values.put("type", String.valueOf(type));
        if (requestId != null) values.put("request_id", requestId);
        if (strategy == null) return;
        values.put("channel_id", String.valueOf(strategy.getChannelId()));
        values.put("ecpm", String.valueOf(strategy.getEcpm()));
        try {
            SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(WindMillAd.sharedAds().getContext(), AdEventTracker.BID_PREFS_NAME);
            prefs.edit().putString(AdEventTracker.BID_KEY_PREFIX + strategy.getPlacementId(), values.toString()).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

package com.velrilio.sdk.base;

import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys and maps of the bidding results handed to the networks' win/loss notices.
 */
public class WMBidUtil {
    public static final String ECPM = "ecpm";
    public static final String WIN_ECPM = "win_ecpm";
    public static final String WINNER_ECPM = "winner_ecpm";
    public static final String WINNER_CHANNEL = "winner_channel";
    public static final String WINNER_BIDFLOOR = "winner_bidfloor";
    public static final String AD_TITLE = "ad_title";
    public static final String AD_USERNAME = "ad_username";
    public static final String MATERIAL_TYPE = "material_type";

    private static Map<String, Object> xBiddingInfo;

    /** The host's extra bidding facts for the networks that want them; null when none were given. */
    public static Map<String, Object> getXBiddingInfo() {
        return xBiddingInfo;
    }

    public static void setXBiddingInfo(Map<String, Object> info) {
        xBiddingInfo = info;
    }

    /** The prices of the winner, the best bidding and the best waterfall source, for the winner's notice. */
    public static Map<String, Object> getWinOriginalBidInfo(AdStrategy winStrategy, AdStrategy biddingStrategy, AdStrategy waterfallStrategy) {
        Map<String, Object> map = new HashMap<>();
        if (winStrategy != null) {
            map.put(WIN_ECPM, winStrategy.getEcpm());
            map.put(WINNER_BIDFLOOR, winStrategy.getBidFloor());
        }
        putSource(map, "bidding", biddingStrategy);
        putSource(map, "waterfall", waterfallStrategy);
        return map;
    }

    /** The winner's price and channel, for a loser's notice. */
    public static Map<String, Object> getLossOriginalBidInfo(AdStrategy winStrategy, AdStrategy biddingStrategy, AdStrategy loseStrategy) {
        Map<String, Object> map = new HashMap<>();
        if (winStrategy != null) {
            map.put(WINNER_ECPM, winStrategy.getEcpm());
            map.put(WINNER_CHANNEL, winStrategy.getChannelId());
            map.put(WINNER_BIDFLOOR, winStrategy.getBidFloor());
        }
        putSource(map, "bidding", biddingStrategy);
        if (loseStrategy != null) {
            map.put(ECPM, loseStrategy.getEcpm());
        }
        return map;
    }

    private static void putSource(Map<String, Object> map, String prefix, AdStrategy strategy) {
        if (strategy != null) {
            map.put(prefix + "_ecpm", strategy.getEcpm());
            map.put(prefix + "_channel", strategy.getChannelId());
        }
    }
}

package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import com.obbezo.sdk.common.track.AdTracker;
import com.obbezo.sdk.common.track.BaseMacroCommon;
import com.obbezo.sdk.common.track.TrackManager;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.List;

/**
 * Sends the win and loss notices of bidding sources to the urls their bid answered.
 */
public class LossTracker {

    public static void sendNotify(String url, String event, AdStrategy strategy, WindMillAdRequest request) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WMLogUtil.d("bid notify " + event + ": " + url);
        AdTracker tracker = new AdTracker(AdTracker.MessageType.TOBID_TRACKING_URL, url, event, request != null ? request.getLoadId() : null);
        tracker.setRetryNum(1);
        BaseMacroCommon macro = new BaseMacroCommon();
        if (strategy != null) {
            macro.addMarcoKey("_ECPM_", strategy.getEcpm());
            macro.addMarcoKey("_THIRDCHANNEL_", String.valueOf(strategy.getChannelId()));
        }
        TrackManager.sendTracking(tracker, macro, true, true, null);
    }

    public static void sendTracking(List<String> urls, String event, AdStrategy strategy, WindMillAdRequest request) {
        if (urls != null) {
            for (String url : urls) {
                sendNotify(url, event, strategy, request);
            }
        }
    }
}

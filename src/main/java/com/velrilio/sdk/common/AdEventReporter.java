package com.velrilio.sdk.common;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;
import java.util.Map;

/**
 * Records the play events (show 500, reward 600/700/800, close 1000, ...) of a load under its load id, for the
 * anti-cheat check that reads them back.
 */
public class AdEventReporter {
    @SuppressWarnings("unchecked")
    public static void addEvent(int event, WindMillAdRequest request, AdStrategy strategy, Map records) {
        if (request == null || records == null) {
            return;
        }
        Object list = records.get(request.getLoadId());
        if (list instanceof List) {
            ((List<String>) list).add(event + "," + (strategy != null ? strategy.getChannelId() : 0) + "," + System.currentTimeMillis());
        }
    }
}

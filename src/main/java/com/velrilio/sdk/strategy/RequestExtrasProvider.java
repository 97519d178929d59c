package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the strategy requests of each placement; the count goes with the next request (requestN).
 */
public class RequestExtrasProvider {
    private static final RequestExtrasProvider instance = new RequestExtrasProvider();
    private final Map<String, Integer> counts = new HashMap<>();

    public static RequestExtrasProvider getInstance() {
        return instance;
    }

    public synchronized void recordRequest(WindMillAdRequest request) {
        if (request != null) {
            counts.put(request.getPlacementId(), getRequestN(request) + 1);
        }
    }

    public synchronized int getRequestN(WindMillAdRequest request) {
        Integer n = request != null ? counts.get(request.getPlacementId()) : null;
        return n != null ? n : 0;
    }
}

package com.velrilio.sdk.natives;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

/**
 * A native load of adCount ads.
 */
public class WMNativeAdRequest extends WindMillAdRequest {
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        super(placementId, userId, options, 5);
        setAdCount(adCount);
    }
}

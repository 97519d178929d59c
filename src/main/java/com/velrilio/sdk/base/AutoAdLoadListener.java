package com.velrilio.sdk.base;

import com.velrilio.sdk.WindMillError;

/**
 * Told of the loads that the SDK starts by itself (auto refresh, reload after show).
 */
public interface AutoAdLoadListener {
    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(WindMillError error, String placementId);
}

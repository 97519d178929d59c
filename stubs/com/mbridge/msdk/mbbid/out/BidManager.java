// Stand-in for the Mintegral SDK's BidManager: a bid answers with a token built from the unit; called members only.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    private final String unitId;
    private final String placementId;
    private BidListennning listener;

    public BidManager(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSuccessed(new BidResponsed("token-" + placementId + "-" + unitId));
        });
    }
}

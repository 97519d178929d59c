package com.velrilio.mtg;

import android.view.View;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

import java.util.Map;

/**
 * Ties one Mintegral campaign to the banner view rendered from it: the campaign's material, and its impression
 * and click, reported through the network's handler.
 */
public class NativeAdTracker {
    private final Object handler;
    private final Campaign campaign;
    private final Map<String, Object> options;
    private final Object extra;
    private final int channelId;
    private final int biddingType;
    private View view;
    private boolean impressed;

    public NativeAdTracker(Object handler, Campaign campaign, Map<String, Object> options, Object extra, int channelId, int biddingType) {
        this.handler = handler;
        this.campaign = campaign;
        this.options = options;
        this.extra = extra;
        this.channelId = channelId;
        this.biddingType = biddingType;
    }

    public String getTitle() {
        return campaign != null ? campaign.getAppName() : null;
    }

    public String getDescription() {
        return campaign != null ? campaign.getAppDesc() : null;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** Once per campaign: the handler reports the impression back to the adapter's listener. */
    public void trackImpression() {
        if (impressed) {
            return;
        }
        impressed = true;
        if (handler instanceof MBNativeHandler) {
            ((MBNativeHandler) handler).registerView(view, campaign);
        }
    }

    public void trackClick() {
    }
}

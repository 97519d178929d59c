// Stand-in for the CSJ/Pangle SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd), rendered as a template:
// render() reports success; its view reports shown once on screen and clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFeedAd {
    private final MediationBaseManager manager;
    private final View view;
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context, AdSlot slot) {
        manager = new MediationBaseManager(slot);
        view = new StandInAdView(context, slot, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdClick();
        });
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public View getAdView() {
        return view;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, 320, 180, false);
    }
}

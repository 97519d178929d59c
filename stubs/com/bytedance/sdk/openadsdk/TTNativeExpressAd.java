// Stand-in for the CSJ/Pangle SDK's express (template) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd):
// render() reports success with its view; the view reports shown once on screen and clicks. A custom network's
// ad wraps its adapter's view instead.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    private final MediationBaseManager manager;
    private final View view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        manager = new MediationBaseManager(slot);
        view = new StandInAdView(context, slot, () -> {
            if (listener != null) listener.onAdShow(getExpressAdView(), 1);
        }, () -> {
            if (listener != null) listener.onAdClicked(getExpressAdView(), 1);
        });
    }

    /** A custom network's ad (see StandInMediation): its adapter's view, shown and clicked as the adapter reports. */
    TTNativeExpressAd(View view, MediationBaseManager manager) {
        this.manager = manager;
        this.view = view;
    }

    void reportShow() {
        if (listener != null) listener.onAdShow(view, 1);
    }

    void reportClick() {
        if (listener != null) listener.onAdClicked(view, 1);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, 320, 50);
    }
}

// Stand-in for the CSJ/Pangle SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): showSplashView puts
// the ad's view in the container and reports it shown; a click reports a click; it closes itself after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private final Context context;
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
        void onSplashAdShow(CSJSplashAd ad);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.manager = new MediationBaseManager(slot);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        boolean[] shown = {false};
        Runnable show = () -> {
            if (!shown[0] && listener != null) listener.onSplashAdShow(this);
            shown[0] = true;
        };
        container.removeAllViews();
        container.addView(new StandInAdView(container.getContext(), slot, show, () -> {
            if (listener != null) listener.onSplashAdClick(this);
        }));
        if (!container.isAttachedToWindow()) show.run();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onSplashAdClose(this, 3);
        }, 3000);
    }
}

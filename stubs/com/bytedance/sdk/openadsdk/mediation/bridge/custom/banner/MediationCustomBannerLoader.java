// Stand-in for the GroMore mediation's custom-network banner base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader): keeps what the network reports
// and hands each event to the stand-in's loader that waits for it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.function.Consumer;

public abstract class MediationCustomBannerLoader {
    private int biddingType;
    private String lastEvent;
    private double price;
    private Consumer<String> eventListener;

    public abstract View getAdView();

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public int getBiddingType() {
        return biddingType;
    }

    public final void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public final void callLoadFail(int code, String msg) { report("loadFail " + code + " " + msg); }
    public final void callLoadSuccess() { report("loadSuccess"); }
    public final void callLoadSuccess(double price) { this.price = price; report("loadSuccess"); }
    public final void callBannerAdClick() { report("click"); }
    public final void callBannerAdClosed() { report("closed"); }
    public final void callBannerAdShow() { report("show"); }

    /** Stand-in only: who gets each event ("loadSuccess", "loadFail code msg", "show", "click", "closed"). */
    public final void setEventListener(Consumer<String> listener) {
        this.eventListener = listener;
    }

    private void report(String event) {
        lastEvent = event;
        if (eventListener != null) eventListener.accept(event);
    }

    public final String getLastEvent() {
        return lastEvent;
    }

    public final double getPrice() {
        return price;
    }

    public void onDestroy() {
    }
}

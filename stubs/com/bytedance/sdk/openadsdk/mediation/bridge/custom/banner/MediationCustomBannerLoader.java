// Stand-in for the GroMore mediation's custom-network banner base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader): keeps what the network reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

public abstract class MediationCustomBannerLoader {
    private int biddingType;
    private String lastEvent;
    private double price;

    public abstract View getAdView();

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public int getBiddingType() {
        return biddingType;
    }

    public final void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public final void callLoadFail(int code, String msg) { lastEvent = "loadFail " + code + " " + msg; }
    public final void callLoadSuccess() { lastEvent = "loadSuccess"; }
    public final void callLoadSuccess(double price) { this.price = price; lastEvent = "loadSuccess"; }
    public final void callBannerAdClick() { lastEvent = "click"; }
    public final void callBannerAdClosed() { lastEvent = "closed"; }
    public final void callBannerAdShow() { lastEvent = "show"; }

    public final String getLastEvent() {
        return lastEvent;
    }

    public final double getPrice() {
        return price;
    }

    public void onDestroy() {
    }
}

// Stand-in for the GroMore mediation's custom-network native ad base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd): keeps the creative
// fields and the last event the network reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;

public abstract class MediationCustomNativeAd {
    private boolean expressAd;
    private double biddingPrice;
    private String imageUrl;
    private String title;
    private String actionText;
    private String iconUrl;
    private String source;
    private int interactionType;
    private int adImageMode;
    private String lastEvent;

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public View getExpressView() {
        return null;
    }

    public void setExpressAd(boolean expressAd) { this.expressAd = expressAd; }
    public void setBiddingPrice(double price) { this.biddingPrice = price; }
    public void setImageUrl(String url) { this.imageUrl = url; }
    public void setTitle(String title) { this.title = title; }
    public void setActionText(String text) { this.actionText = text; }
    public void setIconUrl(String url) { this.iconUrl = url; }
    public void setSource(String source) { this.source = source; }
    public void setInteractionType(int type) { this.interactionType = type; }
    public void setAdImageMode(int mode) { this.adImageMode = mode; }

    public final void callAdClick() { lastEvent = "click"; }
    public final void callAdShow() { lastEvent = "show"; }
    public final void callVideoCompleted() { lastEvent = "videoCompleted"; }
    public final void callVideoStart() { lastEvent = "videoStart"; }
    public final void callVideoPause() { lastEvent = "videoPause"; }
    public final void callVideoError(int code, String msg) { lastEvent = "videoError " + code; }
    public final void callRenderSuccess(float width, float height) { lastEvent = "renderSuccess"; }

    public final String getLastEvent() {
        return lastEvent;
    }

    public void render() {
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, List<View> directDownloadViews, MediationViewBinder binder) {
    }

    public void onDestroy() {
    }
}

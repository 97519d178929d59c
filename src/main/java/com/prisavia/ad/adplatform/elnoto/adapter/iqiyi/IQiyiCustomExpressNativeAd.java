/*
 * Wraps an already loaded Qy banner as an express native ad for mediation. The constructor
 * registers this object as the banner's interaction listener, marks the ad as express and sets its
 * bidding price from the banner's extras. The listener methods then turn click, show, video start,
 * pause, completion and error events into the matching mediation callbacks.
 */
package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import app.elnoto.CryptoHelper;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.norvabex.sspsdk.IQyBanner;

public class IQiyiCustomExpressNativeAd extends MediationCustomNativeAd implements IQyBanner.IAdInteractionListener {
    private final IQyBanner iQyBanner;

    /**
     * The banner must not be null, since the constructor calls methods on it right away.
     */
    public IQiyiCustomExpressNativeAd(IQyBanner iQyBanner) {
        this.iQyBanner = iQyBanner;
        iQyBanner.setBannerInteractionListener(this);
        setExpressAd(true);
        setBiddingPrice(IQiyiAdUtil.parsePrice(iQyBanner.getAdExtra()));
    }

    public View getExpressView() {
        return this.iQyBanner.getBannerView();
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void onAdClick() {
        callAdClick();
    }

    public void onAdClose() {
    }

    public void onAdComplete() {
        callVideoCompleted();
    }

    public void onAdPlayError() {
        // Playback errors are reported with code -1 because the banner callback carries no code of
        // its own.
        callVideoError(-1, CryptoHelper.transform(new byte[]{}, new byte[]{}));
    }

    public void onAdShow() {
        callAdShow();
    }

    public void onAdStart() {
        callVideoStart();
    }

    public void onAdStop() {
        callVideoPause();
    }

    public void onDestroy() {
        super.onDestroy();
        IQyBanner banner = this.iQyBanner;
        if (banner != null) {
            banner.destroy();
        }
    }

    public void onRenderSuccess() {
        callRenderSuccess(-2.0f, -2.0f);
    }
}

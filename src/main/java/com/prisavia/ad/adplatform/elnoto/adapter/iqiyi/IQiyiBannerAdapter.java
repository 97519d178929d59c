/*
 * Bridges a banner from the Qy SDK into the mediation banner loader. load checks for a client,
 * then requests a strip-style banner on the main thread with this object as the load listener.
 * onBannerAdLoad keeps the banner, attaches this object as its interaction listener and reports
 * success, while onError reports failure. Clicks, shows and closes are forwarded to the mediation
 * callbacks, and onDestroy releases the stored banner.
 */
package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import app.elnoto.CryptoHelper;

import android.content.Context;
import android.view.View;

import com.prisavia.mediation.util.AppExecutors;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;

public class IQiyiBannerAdapter extends MediationCustomBannerLoader implements IQYNative.BannerAdListener, IQyBanner.IAdInteractionListener {
    private IQyBanner iQyBanner;

    private void doLoadAd(IQYNative iQYNative, String str) {
        iQYNative.loadBannerAd(buildAdSlot(str), this);
    }

    private QyAdSlot buildAdSlot(String codeId) {
        return QyAdSlot.newQyBannerAdSlot().codeId(codeId).bannerStyle(QyBannerStyle.QYBANNER_STRIP).build();
    }

    /**
     * Returns null until onBannerAdLoad has stored a banner.
     */
    public View getAdView() {
        IQyBanner banner = this.iQyBanner;
        if (banner == null) {
            return null;
        }
        return banner.getBannerView();
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        final IQYNative createAdNative;
        QyClient adClient = QySdk.getAdClient();
        // Without a client the load fails at once with code -1 and nothing is posted to the main
        // thread.
        if (adClient == null) {
            callLoadFail(-1, CryptoHelper.transform(new byte[]{}, new byte[]{}));
            return;
        } else {
            // The native object is created on the calling thread, but loadBannerAd runs on the
            // main thread through AppExecutors, and the load callbacks follow from that call.
            createAdNative = adClient.createAdNative(context);
            final String aDNNetworkSlotId = mediationCustomServiceConfig.getADNNetworkSlotId();
            AppExecutors.getInstance().runOnMainThread(new Runnable() {
                public final void run() {
                    doLoadAd(createAdNative, aDNNetworkSlotId);
                }
            });
            return;
        }
    }

    public void onAdClick() {
        callBannerAdClick();
    }

    public void onAdClose() {
        callBannerAdClosed();
    }

    /**
     * These playback and render events send no mediation callback for this banner, so their
     * methods are empty.
     */
    public void onAdComplete() {
    }

    public void onAdPlayError() {
    }

    public void onAdShow() {
        callBannerAdShow();
    }

    public void onAdStart() {
    }

    public void onAdStop() {
    }

    public void onBannerAdLoad(IQyBanner iQyBanner) {
        // A null banner counts as a failed load with code -1, and the stored field is left
        // unchanged.
        if (iQyBanner == null) {
            callLoadFail(-1, CryptoHelper.transform(new byte[]{}, new byte[]{}));
            return;
        }
        this.iQyBanner = iQyBanner;
        iQyBanner.setBannerInteractionListener(this);
        // When getBiddingType() returns 1, the price from the banner's extras goes with the
        // success report, so a missing or unreadable price is sent as 0.0.
        if (getBiddingType() == 1) {
            callLoadSuccess(IQiyiAdUtil.parsePrice(iQyBanner.getAdExtra()));
        } else {
            callLoadSuccess();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        IQyBanner banner = this.iQyBanner;
        if (banner != null) {
            banner.destroy();
        }
    }

    public void onError(int code, String message) {
        callLoadFail(code, message);
    }

    public void onRenderSuccess() {
    }
}

/*
 * Adapts the third-party SDK's banner ads to the mediation banner contract. loadAd checks for an
 * SDK client and a placementId, then loads a strip-style banner on the main thread with this
 * object as listener. onBannerAdLoad stores the banner and registers this object for click, show
 * and close events. isReady, getBannerView and getChannelObject read that stored banner, and
 * destroyAd destroys and clears it.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;

import app.secure.DecryptFacade;

import java.util.Map;

public class IQiyiBannerAdapter extends WMCustomBannerAdapter implements IQYNative.BannerAdListener, IQyBanner.IAdInteractionListener {
    private IQyBanner iQyBanner;

    @Override
    public void onAdClick() {
        callBannerAdClick();
    }

    @Override
    public void onAdClose() {
        callBannerAdClosed();
    }

    @Override
    public void onAdComplete() {
    }

    @Override
    public void onAdPlayError() {
    }

    @Override
    public void onAdShow() {
        callBannerAdShow();
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdStop() {
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> serverExtr, Map<String, Object> map) {
        QyClient adClient = QySdk.getAdClient();
        // With no client, the load fails at once with code -1 and nothing is requested.
        if (adClient == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        // The native object is created before the slot check, so it exists even when the load then
        // fails for a missing slot id.
        final IQYNative adNative = adClient.createAdNative(activity);
        final String slotId = IQiyiCustmoUtil.getSlotId(map);
        if (TextUtils.isEmpty(slotId)) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
        } else {
            AppExecutors.getInstance().runOnMainThread(() -> IQiyiBannerAdapter.this.doLoadAd(adNative, slotId));
        }
    }

    private QyAdSlot buildAdSlot(String codeId) {
        return QyAdSlot.newQyBannerAdSlot().codeId(codeId).bannerStyle(QyBannerStyle.QYBANNER_STRIP).build();
    }

    @Override
    public Object getChannelObject() {
        return this.iQyBanner;
    }

    @Override
    public boolean isReady() {
        return this.iQyBanner != null;
    }

    @Override
    public void destroyAd() {
        IQyBanner iQyBanner = this.iQyBanner;
        if (iQyBanner != null) {
            iQyBanner.destroy();
        }
        // Cleared unconditionally, so isReady returns false after destroy.
        this.iQyBanner = null;
    }

    @Override
    public View getBannerView() {
        IQyBanner iQyBanner = this.iQyBanner;
        if (iQyBanner == null) {
            return null;
        }
        return iQyBanner.getBannerView();
    }

    /**
     * Load errors from the SDK pass through with their own code and message.
     */
    @Override
    public void onError(int code, String message) {
        callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onBannerAdLoad(IQyBanner iQyBanner) {
        if (iQyBanner == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        this.iQyBanner = iQyBanner;
        iQyBanner.setBannerInteractionListener(this);
        // Bidding type 1 reports a price before the ordinary load success. parsePrice turns a
        // missing, unparseable or negative "price" into 0.0.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(iQyBanner.getAdExtra()))));
        }
        callLoadSuccess();
    }

    /**
     * Runs on the main thread, scheduled by loadAd. The outcome arrives through onBannerAdLoad or
     * onError.
     */
    private void doLoadAd(IQYNative adNative, String codeId) {
        adNative.loadBannerAd(buildAdSlot(codeId), this);
    }
}

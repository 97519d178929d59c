/*
 * Loads and shows full-screen interstitial ads through the client from QySdk, acting as both the
 * load listener and the interaction listener. loadAd checks for a client and a slot id, reporting
 * a load failure if either is missing, then requests the ad on the main thread. onFullScreenAdLoad
 * stores the ad, registers for its interactions, reports a bid price when the bidding type is 1,
 * and then reports load success. isReady and showAd depend on that stored ad, which destroyAd
 * releases and clears.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.text.TextUtils;

import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import app.secure.DecryptFacade;

import java.util.HashMap;
import java.util.Map;

public class IQiyiInterstitialAdapter extends WMCustomInterstitialAdapter implements IQYNative.FullScreenAdListener, IQyFullScreenAd.AdInteractionListener {

    /**
     * Set only by a successful load; null means not ready.
     */
    private IQyFullScreenAd iQyFullScreenAd;

    @Override
    public void destroyAd() {
        if (iQyFullScreenAd != null) {
            iQyFullScreenAd.destroy();
            // Clearing the field makes isReady false and showAd a no-op after destroy.
            iQyFullScreenAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return iQyFullScreenAd;
    }

    @Override
    public boolean isReady() {
        return iQyFullScreenAd != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        QyClient qyClient = QySdk.getAdClient();
        // With no SDK client nothing can be loaded, so the failure is reported at once.
        if (qyClient == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        IQYNative iqyNative = qyClient.createAdNative(activity);
        String slotId = IQiyiCustmoUtil.getSlotId(serverExtra);
        // An empty or missing slot id fails the load before any request is made.
        if (TextUtils.isEmpty(slotId)) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        // The request runs on the main thread, with this adapter receiving the load result.
        AppExecutors.getInstance().runOnMainThread(() -> {
            iqyNative.loadFullScreenAd(buildAdSlot(slotId), this);
        });
    }

    private QyAdSlot buildAdSlot(String codeId) {
        return QyAdSlot.newQyAdSlot().codeId(codeId).build();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        if (iQyFullScreenAd != null) {
            iQyFullScreenAd.showAd(activity);
        }
    }

    @Override
    public void onFullScreenAdLoad(IQyFullScreenAd iQyFullScreenAd) {
        if (iQyFullScreenAd == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        // The ad is stored and its interaction listener set before success is reported, so a show
        // that follows success finds it ready.
        this.iQyFullScreenAd = iQyFullScreenAd;
        iQyFullScreenAd.setAdInteractionListener(this);
        if (getBiddingType() == 1) {
            // In bidding mode the price parsed from the ad's extra data is sent as a string before
            // the plain load success.
            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(iQyFullScreenAd.getAdExtra()))));
        }
        callLoadSuccess();
    }

    @Override
    public void onError(int i, String s) {
        // The SDK's code and message are passed through unchanged.
        callLoadFail(new WMAdapterError(i, s));
    }

    @Override
    public void onAdShow() {
        callVideoAdShow();
    }

    @Override
    public void onAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onVideoComplete() {
        callVideoAdPlayComplete();
    }
}

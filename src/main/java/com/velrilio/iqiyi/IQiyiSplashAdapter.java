/*
 * Loads a Qy SDK splash ad and places its view into the host's container. loadAd checks the client
 * and slot id, then posts loadSplashAd to the main thread with this class as the listener.
 * onSplashAdLoad stores the ad, registers this for interaction events and reports success; showAd
 * later takes the splash view from the stored ad. Load errors and timeouts both end as load
 * failures, while a skip maps to a skipped event and time-over maps to a closed event.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import app.secure.DecryptFacade;

import java.util.Map;

public class IQiyiSplashAdapter extends WMCustomSplashAdapter
        implements IQYNative.SplashAdListener, IQySplash.IAdInteractionListener {

    private IQySplash iQySplash;

    private QyAdSlot buildAdSlot(String codeId) {
        // Pre-request is enabled and a timeout of 5000 is passed to the SDK; running past it is
        // reported through onTimeout.
        return QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(true)
                .codeId(codeId)
                .timeout(5000)
                .build();
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public Object getChannelObject() {
        return iQySplash;
    }

    @Override
    public boolean isReady() {
        // True once a splash has been stored; the view itself is fetched only in showAd.
        return iQySplash != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup adContainer, Map<String, Object> serverParameter, Map<String, Object> localExtra) {
        QyClient client = QySdk.getAdClient();
        if (client == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        IQYNative iqyNative = client.createAdNative(activity);
        String slotId = IQiyiCustmoUtil.getSlotId(localExtra);
        if (TextUtils.isEmpty(slotId)) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }

        AppExecutors.getInstance().runOnMainThread(() -> iqyNative.loadSplashAd(buildAdSlot(slotId), this));
    }

    @Override
    public void onAdClick() {
        callSplashAdClick();
    }

    @Override
    public void onAdShow() {
        callSplashAdShow();
    }

    @Override
    public void onAdSkip() {
        callSplashAdSkipped();
    }

    @Override
    public void onAdTimeOver() {
        // The end of the splash countdown is reported as a close, kept distinct from a user skip.
        callSplashAdClosed();
    }

    @Override
    public void onError(int errorCode, String message) {
        callLoadFail(new WMAdapterError(errorCode, message));
    }

    @Override
    public void onSplashAdLoad(IQySplash ad) {
        // A null ad fails the load, so iQySplash is only ever set to a real splash.
        if (ad == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        this.iQySplash = ad;
        iQySplash.setSplashInteractionListener(this);
        // The bid is reported before callLoadSuccess, with the price parsed from the splash's
        // extra data.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(iQySplash.getAdExtra()))));
        }
        callLoadSuccess();
    }

    @Override
    public void onTimeout() {
        callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, Map<String, Object> showExtra) {
        // Requires a prior successful load; returns without action if the ad supplies no view.
        View adView = iQySplash.getSplashView();
        if (adView == null) {
            return;
        }
        // An Android View can have only one parent, so the view is detached from any earlier
        // container first; otherwise addView would throw.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The splash fills the container in both dimensions.
        adContainer.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
    }
}

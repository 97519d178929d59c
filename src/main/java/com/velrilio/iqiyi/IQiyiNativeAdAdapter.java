/*
 * Loads one ad from the Qy SDK for the mediation layer, either as a self-rendered native ad or as
 * a banner ("express") ad, chosen by a flag read from localExtra. loadAd checks for an SDK client
 * and a slot id, then posts the request to the main thread. The listener callbacks wrap the
 * returned SDK object, store it in wmNativeAdData and report it through callLoadSuccess. isReady,
 * getNativeAdDataList and destroyAd all read that one shared field, so they reflect only the most
 * recent successful load. When getBiddingType() is 1, the parsed price is reported before the load
 * success.
 */
package com.velrilio.iqiyi;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import app.secure.DecryptFacade;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IQiyiNativeAdAdapter extends WMCustomNativeAdapter {

    /**
     * Candidate layouts for banner slots; randomBannerStyle picks one per request, and its pick
     * range follows the array length, so adding or removing entries needs no other change.
     */
    private static final QyBannerStyle[] BANNER_STYLES = {
            QyBannerStyle.QYBANNER_FULL, QyBannerStyle.QYBANNER_TITLEIN,
            QyBannerStyle.QYBANNER_TITLEBELOW, QyBannerStyle.QYBANNER_TITLEABOVE,
            QyBannerStyle.QYBANNER_TITLEBUTTON
    };

    private WMNativeAdData wmNativeAdData;

    private QyAdSlot buildExpressAdSlot(String codeId) {
        // Each call draws a new random style, so repeated loads on the same slot may render
        // differently.
        return QyAdSlot.newQyBannerAdSlot().codeId(codeId).bannerStyle(randomBannerStyle()).build();
    }

    private QyAdSlot buildNativeAdSlot(String codeId) {
        // Requests a single ad, and onNativeAdLoad reads only the first element of the returned
        // list.
        return QyAdSlot.newQyNativeAdSlot().codeId(codeId).adType(2).adCount(1).build();
    }

    private void loadExpressAd(IQYNative iqyNative, String codeId) {
        iqyNative.loadBannerAd(
                buildExpressAdSlot(codeId),
                new IQYNative.BannerAdListener() {
                    @Override
                    public void onBannerAdLoad(IQyBanner banner) {
                        // A null banner is treated as a failure, so callLoadSuccess never receives
                        // a wrapper around null.
                        if (banner == null) {
                            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
                            return;
                        }
                        // The bid is reported ahead of callLoadSuccess, with the price parsed from
                        // the ad's extra data by IQiyiCustmoUtil.parsePrice.
                        if (getBiddingType() == 1) {
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(banner.getAdExtra()))));
                        }
                        wmNativeAdData = new IQiyiCustomExpressNativeAd(IQiyiNativeAdAdapter.this, banner);
                        callLoadSuccess(Collections.singletonList(wmNativeAdData));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        callLoadFail(new WMAdapterError(errorCode, message));
                    }
                }
        );
    }

    private void loadNativeAd(IQYNative iqyNative, String codeId) {
        iqyNative.loadNativeAd(
                buildNativeAdSlot(codeId),
                new IQYNative.QYNativeAdListener() {
                    @Override
                    public void onNativeAdLoad(List<IQyNativeAd> list) {
                        // A null or empty list counts as a failure rather than as a success with
                        // no ads.
                        if (list == null || list.isEmpty()) {
                            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
                            return;
                        }
                        IQyNativeAd nativeAd = list.get(0);
                        wmNativeAdData = new IQiyiCustomNativeAd(IQiyiNativeAdAdapter.this, nativeAd);
                        if (getBiddingType() == 1) {
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(nativeAd.getAdExtra()))));
                        }
                        callLoadSuccess(Collections.singletonList(wmNativeAdData));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        callLoadFail(new WMAdapterError(errorCode, message));
                    }
                }
        );
    }

    private QyBannerStyle randomBannerStyle() {
        // Math.random() is in [0, 1), so the index runs from 0 to length-1; for example, 0.73 * 5
        // = 3.65 truncates to 3, which is QYBANNER_TITLEABOVE.
        int index = (int) (Math.random() * BANNER_STYLES.length);
        return BANNER_STYLES[index];
    }

    @Override
    public void destroyAd() {
        if (wmNativeAdData != null) {
            wmNativeAdData.destroy();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // The list always has one element, and before any successful load that element is null.
        return Collections.singletonList(wmNativeAdData);
    }

    @Override
    public boolean isReady() {
        return wmNativeAdData != null;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverParameter, Map<String, Object> localExtra) {
        QyClient client = QySdk.getAdClient();
        // Without a client from QySdk nothing can be requested, so the load fails at once on the
        // calling thread.
        if (client == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        IQYNative iqyNative = client.createAdNative(context);
        String slotId = IQiyiCustmoUtil.getSlotId(localExtra);
        if (TextUtils.isEmpty(slotId)) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        // The flag is read before posting so the lambda captures a fixed value; true selects the
        // native path and false the banner path.
        boolean isCustomNative = IQiyiCustmoUtil.isCustomNative(localExtra);
        // The SDK load calls are made on the main thread; the results come back through the
        // listeners built in loadNativeAd and loadExpressAd.
        AppExecutors.getInstance().runOnMainThread(() -> {
            if (isCustomNative) {
                loadNativeAd(iqyNative, slotId);
            } else {
                loadExpressAd(iqyNative, slotId);
            }
        });
    }
}

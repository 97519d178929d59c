/*
 * Requests a banner ad through AdProvider and turns the first returned AdItem into an IQyBanner
 * for the caller's BannerAdListener. Download creatives take a second step: the item's union code
 * id and adm token are used to load a native ad from a QiClient, which is then wrapped in
 * NativeBannerAd. Other items become a plain BannerAdController at once. Failures reach
 * listener.onError with code 5 for an empty response, 4 when no view was built, 12 for union
 * errors, 2 for a caught exception, or the provider's own code, and the union load also reports
 * its elapsed time and outcome as a pingback.
 */
package com.norvabex.sspsdk.banner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.core.adn.AdTypeProvider;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.pingback.PingbackReporter;
import com.norvabex.sspsdk.request.AdLoadListener;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.unionsdk.QiClient;
import com.norvabex.unionsdk.QiClientFactory;
import com.norvabex.unionsdk.QiNativeAd;
import com.norvabex.unionsdk.QiSlot;

import java.util.List;

/**
 * 加载banner广告.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BannerAdLoader {

    public static void loadBannerAd(final Context context, final QyAdSlot slot,
            final IQYNative.BannerAdListener listener) {

        AdProvider.Builder builder = AdProvider.builder();
        AdProvider adProvider = builder.setAdType(AdType.BANNER).setAdnEnabled(true).setSlot(slot).setCallback(new AdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AdSlot2 adSlot) {
                try {
                    List<AdItem> ads = adSlot.getAds();
                    // A null or empty list reports code 5 and stops.
                    if (ads == null || ads.size() <= 0) {
                        listener.onError(5, "has empty ad.");
                        return;
                    }

                    // Only the first item is used; any later items in the response are ignored.
                    final AdItem adItem = ads.get(0);
                    if (adItem.isDownloadCreative()) {
                        // Start of the union load, used below to compute the elapsed time passed
                        // to reportAdnResult.
                        final long startTime = System.currentTimeMillis();
                        QiClient client = QiClientFactory.getQiClient(adItem.getOrderItemType(), context);
                        // Asks for exactly one ad, keyed by the item's union code id and carrying
                        // its adm as token; the ad type is resolved from the SSP code id, the
                        // union code id and 2.
                        QiSlot adntSlot = new QiSlot.Builder()
                                .codeId(adItem.getAdnCodeId())
                                .count(1)
                                .adType(AdTypeProvider.getInstance().resolveAdType(slot.getCodeId(), adItem.getAdnCodeId(), 2))
                                .token(adItem.getAdm())
                                .build();

                        client.loadAd(adntSlot, new QiClient.NativeAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                String msgInfo = AdViewUtils.formatAdnError(adItem.getOrderItemType(), code, msg);
                                Logger.error("ssp_Banner", "loadTemplateAd(): " + "error, "
                                        + "adId:" + adItem.getPosition() + ";" + msgInfo, null);

                                // The caller sees code 12 with the formatted message, while the
                                // pingback keeps the raw msg and code.
                                listener.onError(12, msgInfo);
                                PingbackReporter.getInstance().reportAdnResult(adItem, System.currentTimeMillis() - startTime, msg, code,false);
                            }

                            @Override
                            public void onNativeAdLoad(List<QiNativeAd> ads) {
                                adItem.getPosition();
                                if (ads != null && ads.size() > 0) {
                                    // Only the first native ad is wrapped; the SSP item and slot
                                    // are passed along so the banner view is built from them.
                                    BannerAdController adController = new NativeBannerAd(context, adItem, ads.get(0), slot);
                                    // A null bannerView means the constructor returned early on an
                                    // empty material URL.
                                    if(adController.bannerView != null) {
                                        listener.onBannerAdLoad(adController);
                                    } else {
                                        listener.onError(4, "create ad view error.");
                                    }
                                    // Success is reported with an empty message and code 0 once a
                                    // native ad arrived, whether or not the view was built.
                                    PingbackReporter.getInstance().reportAdnResult(adItem, System.currentTimeMillis() - startTime, "", 0, true);
                                } else {
                                    // An empty union result uses -999 as its code and sends no
                                    // pingback.
                                    listener.onError(12, AdViewUtils.formatAdnError(adItem.getOrderItemType(), -999, "adn callback list is empty."));
                                }
                            }
                        });
                    } else {
                        BannerAdController adController = new BannerAdController(context, adItem, slot);
                        if(adController.bannerView != null) {
                            listener.onBannerAdLoad(adController);
                        } else {
                            listener.onError(4, "create ad view error.");
                        }
                    }

                } catch (Exception e) {
                    // Any exception thrown inside this block is passed on as code 2 with its
                    // message.
                    Logger.error("ssp_Banner", "getBannerAd onSuccess: ", e);
                    listener.onError(2, e.getMessage());
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                try {
                    // The caller's onError is guarded, so an exception it throws is only logged.
                    listener.onError(code, msg);
                } catch (Throwable throwable) {
                    Logger.error("ssp_Banner", "onError: ", throwable);
                }
            }
        }).build();
        // Starts the request; results arrive through the callback above.
        adProvider.sendRequest();
    }
}

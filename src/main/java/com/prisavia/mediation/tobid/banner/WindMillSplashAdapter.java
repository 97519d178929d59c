/*
 * Connects the WindMill splash ad to the mediation loader framework. doLoad wraps the ad source
 * map in request params, builds a WindMillSplashLoader, attaches the mediation callback and calls
 * onCleanup. onCleanup creates the SDK splash request and loads it without showing it. SDK
 * callbacks then drive the loader's notify methods: a finished load reports readiness, and the
 * present callback stores the AdInfo and reports success with its currency type and eCPM. The
 * network code and placement id used for reporting come from the stored AdInfo, so they stay at -1
 * and an empty string until an ad has been presented.
 */
package com.prisavia.mediation.tobid.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.core.ad.FullScreenAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import mediation.loader.AbstractAdLoader;
import params.AdRequestParams3;

import java.util.Map;

public final class WindMillSplashAdapter extends AbstractAdLoader {

    @Override
    public void doLoad(Context context, Map<String, Object> adSource, LoadCallback listener) {
        WindMillSplashLoader adLoader = new WindMillSplashLoader(context, new AdRequestParams3(adSource));
        // The listener is attached before onCleanup, because onCleanup can report failure at once
        // when the placement id is empty.
        adLoader.setListener(listener);
        adLoader.onCleanup();
    }

    static final class WindMillSplashLoader extends FullScreenAdBase {

        private static final String TAG7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * Created in onCleanup and stays null when the placement id is empty; renderAd, isReady
         * and destroy each check for null.
         */
        private WMSplashAd splashAd;
        /**
         * Set only by the present callback; until then getAdType2 returns -1 and getAdSource
         * returns an empty string.
         */
        private AdInfo adInfo;

        public WindMillSplashLoader(Context context, AdRequestParams3 adRequestParams) {
            super(context, adRequestParams);
        }

        @Override
        protected void renderAd(ViewGroup container) {
            // Showing before any request was built reports error 1000014 instead of throwing.
            if (splashAd == null) {
                notifyLoadError(AdError.forCode(1000014));
                return;
            }

            splashAd.showAd(container);
        }

        @Override
        public boolean isReady() {
            // True only when a request was built and the SDK itself reports the ad ready.
            return splashAd != null && splashAd.isReady();
        }

        @Override
        protected void destroy() {
            if (splashAd != null) splashAd.destroy();
        }

        @Override
        protected int getAdType2() {
            return WindMillAdInfoUtils.getNetworkCode(adInfo);
        }

        @Override
        protected String getAdSource() {
            return WindMillAdInfoUtils.getPlacementId(adInfo);
        }


        private final WMSplashAdListener splashListener3 = new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String s) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // This callback receives no AdInfo, so readiness is signalled with -1 and 0. The
                // currency type and eCPM from AdInfo are passed later in onSplashAdSuccessPresent.
                notifyReady(-1, 0);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + windMillError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // The SDK error's text is kept as the message under code 1000008.
                notifyFailure(AdError.forCodeAndMessage(1000008, windMillError.toString()));
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                // Stored before notifying, so that getAdType2 and getAdSource report this ad's
                // network and placement.
                WindMillSplashLoader.this.adInfo = adInfo;
                // If the AdInfo carries a channel object, the AdInfo itself is handed over as the
                // ad; otherwise the WMSplashAd instance is.
                Object ad = adInfo.getChannelObject() != null ? adInfo : splashAd;
                notifyLoadSuccess(ad, WindMillAdInfoUtils.getCurrencyType(adInfo), WindMillAdInfoUtils.getEcpm(adInfo));
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                notifyShow();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + iwmSplashEyeAd + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                notifyClick();
            }
        };

        /**
         * Only load failures are passed on to the mediation layer; the other source events are
         * only logged.
         */
        private final WMAdSourceStatusListener sourceStatusListener = new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }


            @Override
            public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + wmAdapterError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadSuccess(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + wmAdapterError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Each per-source failure carries that source's network code and placement id,
                // together with the SDK error code and message.
                reportAdSourceLoadFailure(new AdStatus(WindMillAdInfoUtils.getNetworkCode(adInfo), WindMillAdInfoUtils.getPlacementId(adInfo), wmAdapterError.getErrorCode(), wmAdapterError.getMessage()));
            }
        };

        @Override
        protected void onCleanup() {
            String splashId = adConfig.getSplashPlacementId();
            // A null or empty placement id fails with 1000009 before any SDK object is created,
            // which leaves splashAd null.
            if (TextUtils.isEmpty(splashId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }

            WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(splashId, "", null);
            splashAdRequest.setDisableAutoHideAd(true);
            splashAd = new WMSplashAd(getActivity(), splashAdRequest, splashListener3);
            // Attached before loadAdOnly so that the per-source events from this load reach the
            // listener.
            splashAd.setAdSourceStatusListener(sourceStatusListener);
            // Loads the ad without displaying it; display happens later through renderAd with a
            // container.
            splashAd.loadAdOnly();
        }
    }

}

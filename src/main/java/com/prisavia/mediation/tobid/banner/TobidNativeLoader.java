/*
 * Adapts a native ad SDK to the mediation loader framework and presents the loaded ad as a banner.
 * doLoad builds a TobidNativeAd from the request map, attaches the caller's LoadCallback and calls
 * onCleanup. onCleanup checks the placement, sends a request sized to the requested width in dp,
 * and keeps the first ad returned. The load listener signals readiness, and the interaction
 * listener later records the AdInfo and forwards exposure, click and error events; the source
 * status listener only logs, except that per-source load failures are reported as AdStatus.
 * createAdView builds the displayed view lazily from the kept ad, so it returns null until a load
 * has succeeded.
 */
package com.prisavia.mediation.tobid.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.core.ad.BannerAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.tobid.AdViewListener;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.DisplayUtils;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediation.loader.AbstractAdLoader;
import params.AdRequestParams2;

/**
 * Holds no state of its own; each doLoad call creates a fresh ad object.
 */
public final class TobidNativeLoader extends AbstractAdLoader {

    @Override
    public void doLoad(Context context, Map<String, Object> map, LoadCallback loadCallback) {
        TobidNativeAd ad = new TobidNativeAd(context, new AdRequestParams2(map));
        // The callback is attached before onCleanup runs, because onCleanup can report a failure
        // before it returns when the placement is empty.
        ad.setListener(loadCallback);
        ad.onCleanup();
    }

    /**
     * Wraps one SDK native ad, and its fields fill in over the ad's life: nativeAd when the
     * request starts, nativeAdData when the load returns, adInfo on render or exposure, and the
     * view fields on the first createAdView call.
     */
    static final class TobidNativeAd extends BannerAdBase {
        private static final String LOG_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        private WMNativeAd nativeAd;
        private AdInfo adInfo;
        private WMNativeAdContainer adContainer;
        private WMNativeAdData nativeAdData;
        private View expressView;

        /**
         * Handles events for the shown ad; it is attached to nativeAdData only after a non-empty
         * load.
         */
        private final WMNativeAdData.NativeAdInteractionListener interactionListener = new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Stored so that getAdType2 and getAdSource report the network and placement of
                // the ad that was actually exposed.
                adInfo = info;
                // Exposure reports load success with currency and eCPM read from this event's
                // info.
                notifyLoadSuccess(nativeAdData, WindMillAdInfoUtils.getCurrencyType(info), WindMillAdInfoUtils.getEcpm(info));
            }

            @Override
            public void onADRenderSuccess(AdInfo info, View view, float width, float height) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + view + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + width + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + height + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Only records the info, because readiness was already signalled from
                // onFeedAdLoad.
                adInfo = info;
            }

            @Override
            public void onADError(AdInfo info, WindMillError error) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Render and display errors go to the same failure path as load errors, with code
                // 1000008 and the SDK error text.
                notifyFailure(AdError.forCodeAndMessage(1000008, error.toString()));
            }

            @Override
            public void onADClicked(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                notifyShow();
            }
        };
        /**
         * Reports bidding and load progress for each source; every callback only logs except
         * onAdSourceLoadFailed.
         */
        private final WMAdSourceStatusListener sourceStatusListener = new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError error) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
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
            public void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError error) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Each failed source is reported on its own with its network code, placement id
                // and SDK error, separately from the overall load result.
                reportAdSourceLoadFailure(new AdStatus(WindMillAdInfoUtils.getNetworkCode(adInfo), WindMillAdInfoUtils.getPlacementId(adInfo), error.getErrorCode(), error.getMessage()));
            }
        };

        public TobidNativeAd(Context context, AdRequestParams2 adRequestParams) {
            super(context, adRequestParams);
        }

        @Override
        protected View createAdView() {
            // Before a load succeeds there is nothing to show, so callers get null.
            if (nativeAdData == null) {
                return null;
            }
            // Express ads render their own view; self-rendered ads are bound into a container.
            if (nativeAdData.isExpressAd()) {
                // Cached so that repeated calls return the same view instead of asking the SDK
                // again.
                if (expressView == null) {
                    expressView = nativeAdData.getExpressAdView();
                }
                return expressView;
            }
            // Created and bound only once, so later calls reuse the container bound to the
            // activity that was current at the first call.
            if (adContainer == null) {
                Activity activity = getActivity();
                adContainer = new WMNativeAdContainer(activity);
                nativeAdData.connectAdToView(activity, adContainer, new AdViewListener());
            }
            return adContainer;
        }

        @Override
        public boolean isReady() {
            // Both must exist: nativeAd is set when the request starts, and nativeAdData only when
            // a non-empty list came back.
            return nativeAdData != null && nativeAd != null;
        }

        @Override
        protected void destroy() {
            // When the load never returned data, there is nothing to release.
            if (nativeAdData != null) {
                nativeAdData.destroy();
            }
        }

        @Override
        protected int getAdType2() {
            // This method and getAdSource both read adInfo, which is assigned only in onADExposed
            // and onADRenderSuccess, so their result depends on whether one of those has fired.
            return WindMillAdInfoUtils.getNetworkCode(adInfo);
        }

        @Override
        protected String getAdSource() {
            return WindMillAdInfoUtils.getPlacementId(adInfo);
        }

        @Override
        protected void onCleanup() {
            // Starts the request; a null or empty placement id fails at once, before the SDK is
            // touched.
            String placementId = adParams.getPlacementId();
            if (TextUtils.isEmpty(placementId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }
            int screenWidth = DisplayUtils.getScreenWidth();
            // The width is converted to dp and truncated by the int cast, so a converted value of
            // 360.7 is sent as 360.
            int pxToDp = (int) DisplayUtils.pxToDp(adParams.getAdWidth(screenWidth));
            Map<String, Object> options = new HashMap<>();
            options.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pxToDp);
            // The second option is always sent as 0.
            options.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);

            WMNativeAdRequest adRequest = new WMNativeAdRequest(placementId, "", 1, options);
            this.nativeAd = new WMNativeAd(getContext(), adRequest);
            // Attached before loadAd so that it is in place for source events from this load.
            this.nativeAd.setAdSourceStatusListener(sourceStatusListener);
            this.nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
                @Override
                public void onFeedAdLoad(String s) {
                    AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    List<WMNativeAdData> list = nativeAd.getNativeADDataList();
                    // An empty list counts as a failure even though the SDK took its success
                    // callback.
                    if (list.isEmpty()) {
                        notifyFailure(AdError.forCodeAndMessage(1000008, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    } else {
                        // Only the first ad in the list is used.
                        nativeAdData = list.get(0);
                        nativeAdData.setInteractionListener(interactionListener);
                        // Only express ads are asked to render here, and the listener attached
                        // just above receives the outcome.
                        if(nativeAdData.isExpressAd()) {
                            nativeAdData.render();
                        }
                        // Readiness is signalled right after render is requested, without waiting
                        // for it; currency and eCPM are read from adInfo as it stands at this
                        // point.
                        notifyReady(WindMillAdInfoUtils.getCurrencyType(adInfo), WindMillAdInfoUtils.getEcpm(adInfo));
                    }
                }

                @Override
                public void onError(WindMillError windMillError, String s) {
                    AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + windMillError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // Load errors use the same code, 1000008, as later ad errors, with the SDK
                    // error text as the message.
                    notifyFailure(AdError.forCodeAndMessage(1000008, windMillError.toString()));
                }
            });
        }
    }
}

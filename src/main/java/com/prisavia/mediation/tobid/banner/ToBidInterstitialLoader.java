/*
 * Adapts one interstitial ad SDK to the mediation loader contract. doLoad wraps the ad metadata
 * map in request params, builds an InterstitialAdapter, attaches the caller's LoadCallback and
 * starts the load. startLoad creates the SDK ad object and registers two listeners. SDK events
 * then flow back through the base class notify methods: load success or failure, show, show error,
 * click, close, and per-source load failures. The adInfo field is filled only when playback
 * starts, so network code and ad source lookups reflect the most recent play start.
 */
package com.prisavia.mediation.tobid.banner;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.core.ad.InterstitialAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;
import mediation.loader.AbstractAdLoader;
import params.AdRequestParams;

import java.util.Map;

/**
 * Has no fields of its own, so each doLoad call works on a fresh adapter and no state is carried
 * between loads.
 */
public final class ToBidInterstitialLoader extends AbstractAdLoader {

    @Override
    public void doLoad(Context context, Map<String, Object> adMeta, LoadCallback callback) {
        // The ad unit id that startLoad checks is read from these params, so a metadata map
        // without it fails at load time, not here.
        AdRequestParams params = new AdRequestParams(adMeta);

        InterstitialAdapter adapter = new InterstitialAdapter(context, params);
        // The callback must be attached before startLoad, because startLoad can report a failure
        // at once when the ad unit id is empty, and that report goes through the listener.
        adapter.setListener(callback);
        adapter.startLoad();
    }

    static final class InterstitialAdapter extends InterstitialAdBase {

        private static final String TAG = StringDecryptor.decrypt(
                        new byte[]{}, new byte[]{});

        /**
         * Stays null when startLoad stops at the ad unit id check, which is why isReady, destroy
         * and showAd each test it before use.
         */
        private WMInterstitialAd interstitialAd;
        /**
         * Replaced on every play start with the SDK's AdInfo; getNetworkCode and getAdSource read
         * whatever value was stored last.
         */
        private AdInfo adInfo;

        public InterstitialAdapter(Context context, AdRequestParams params) {
            super(context, params);
        }

        @Override
        public boolean isReady() {
            // Reports not ready both when no SDK ad was created and when the SDK says its ad is
            // not loaded yet.
            return interstitialAd != null && interstitialAd.isReady();
        }

        @Override
        protected void destroy() {
            // Calling destroy before a load was started does nothing instead of throwing.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }

        @Override
        public void showAd() {
            // Showing before any SDK ad exists is turned into a show error with code 1000014
            // rather than a null dereference.
            if (interstitialAd == null) {
                notifyShowError(AdError.forCode(1000014));
            } else {
                interstitialAd.show(getActivity(), null);
            }
        }

        @Override
        protected int getNetworkCode() {
            // Both lookups delegate to WindMillAdInfoUtils with the stored AdInfo, so their
            // results depend on a play start having happened.
            return WindMillAdInfoUtils.getNetworkCode(adInfo);
        }

        @Override
        protected String getAdSource() {
            return WindMillAdInfoUtils.getPlacementId(adInfo);
        }

        @Override
        protected void startLoad() {
            final String adUnitId = params.getAdUnitId();
            // TextUtils.isEmpty is true for both null and a zero-length id; the early return means
            // no SDK ad object or listeners are created in that case.
            if (TextUtils.isEmpty(adUnitId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }

            WMInterstitialAdRequest request = new WMInterstitialAdRequest(adUnitId,"",null);
            interstitialAd= new WMInterstitialAd(getActivity(), request);

            // Both listeners are attached before loadAd so that no callback fired during the load
            // is missed.
            interstitialAd.setInterstitialAdListener(interstitialAdListener);
            interstitialAd.setAdSourceStatusListener(adSourceStatusListener);

            interstitialAd.loadAd();
        }

        /**
         * Created as a field initializer, so it already exists when doLoad calls startLoad on a
         * newly built adapter.
         */
        private final WMInterstitialAdListener interstitialAdListener = new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + placementId
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // The load result is reported with the fixed values -1 and 0.0; the currency and
                // eCPM from the SDK are passed only later, in notifyShow.
                notifyLoadSuccess(-1, 0.0);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + info
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));

                // Stored before notifyShow so that getNetworkCode and getAdSource, if consulted
                // while the show is reported, see this ad's info.
                adInfo = info;
                // Without a channel object the SDK ad itself is reported
                Object networkAdInfo = info.getChannelObject() == null
                        ? interstitialAd : info;
                // Currency type and eCPM are both taken from the same AdInfo through
                // WindMillAdInfoUtils.
                notifyShow(networkAdInfo,
                        WindMillAdInfoUtils.getCurrencyType(info),
                        WindMillAdInfoUtils.getEcpm(info));
            }

            // Play end is only logged; the close notification is sent separately from
            // onInterstitialAdClosed.
            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + info
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + windMillError
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + placementId
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // A load error becomes code 1000008, with the SDK error's string form kept as the
                // message so its details reach the caller.
                notifyFailure(AdError.forCodeAndMessage(1000008, windMillError.toString()));
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + windMillError
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + placementId
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // A play error goes to the show-error path with code 1000012, not to
                // notifyFailure, because the load has already succeeded by then.
                notifyShowError(AdError.forCodeAndMessage(1000012,windMillError.toString()));
            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + info
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // Each SDK click event is forwarded once to notifyClick; nothing here filters
                // repeated clicks.
                notifyClick();
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + info
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // Closing is forwarded so the mediation layer can end the show session.
                notifyClose();
            }
        };

        /**
         * Reports the progress of each ad source inside the SDK. Bidding start, success and
         * failure, plus load start and success, are only logged; onAdSourceLoadFailed is the only
         * callback that forwards anything.
         */
        private final WMAdSourceStatusListener adSourceStatusListener = new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + wmAdapterError
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadSuccess(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + adInfo
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{})
                                + wmAdapterError
                                + StringDecryptor.decrypt(
                                new byte[]{}, new byte[]{}));
                // Builds an AdStatus from the failing source's network code and placement id plus
                // the adapter error's code and message. This per-source report is separate from
                // notifyFailure, so the overall load result still comes from the interstitial
                // listener.
                reportAdSourceLoadFailure(new AdStatus(
                        WindMillAdInfoUtils.getNetworkCode(adInfo),
                        WindMillAdInfoUtils.getPlacementId(adInfo),
                        wmAdapterError.getErrorCode(),
                        wmAdapterError.getMessage()));
            }
        };
    }
}

/*
 * Loads and shows a rewarded video ad through the WMRewardAd SDK class for the mediation loader.
 * doLoad builds a WindMillRewardAd from the request parameters, gives it the LoadCallback and
 * starts loading. load creates the SDK ad, attaches two listeners and calls loadAd, and from then
 * on those listeners turn SDK events into the FullScreenAd notify and post calls. The AdInfo of
 * the source that starts playing is kept in currentAdInfo, which the network-code and ad-source
 * getters read. showAd and isReady depend on load having created rewardAd, and destroy clears it.
 */
package com.prisavia.mediation.tobid.banner;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.core.ad.FullScreenAd;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.Map;
import java.util.UUID;

import config.AdConfig;
import mediation.loader.AbstractAdLoader;

public final class WindMillRewardAdapter extends AbstractAdLoader {

    /**
     * Each call builds a new ad object, so one loader call yields one ad. The listener is set
     * before load because load can report an error at once when the placement ID is empty.
     */
    @Override
    public void doLoad(Context context,
                       Map<String, Object> params,
                       LoadCallback loadCallback) {
        // AdConfig wraps the raw parameter map, and the placement ID that load reads comes from
        // it.
        final WindMillRewardAd ad = new WindMillRewardAd(context, new AdConfig(params));
        ad.setListener(loadCallback);
        ad.load();
    }

    /**
     * Wraps one WMRewardAd instance. rewardAd is null before load, after destroy, and when load
     * stopped at an empty placement ID.
     */
    static final class WindMillRewardAd extends FullScreenAd {
        private static final String LOG_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        private WMRewardAd rewardAd;
        /**
         * Set only when playback starts, so getAdNetworkCode and getAdSource pass null to
         * WindMillAdInfoUtils until then.
         */
        private AdInfo currentAdInfo;

        public WindMillRewardAd(Context context, AdConfig config) {
            super(context, config);
        }

        @Override
        public boolean isReady() {
            // Ready only when the SDK object exists and also reports itself ready, so a missing
            // object reads as not ready rather than failing.
            return rewardAd != null && rewardAd.isReady();
        }

        @Override
        protected void destroy() {
            // Nulling the field after destroy makes a second destroy call do nothing and makes
            // isReady return false afterwards.
            if (rewardAd != null) {
                rewardAd.destroy();
                rewardAd = null;
            }
        }

        @Override
        public void showAd() {
            // With no SDK object there is nothing to show, so the failure goes through the
            // show-error path with code 1000014 instead of throwing.
            if (rewardAd == null) {
                notifyShowError(AdError.forCode(1000014));
            } else {
                rewardAd.show(getActivity(), null);
            }
        }

        @Override
        protected int getAdNetworkCode() {
            // Both getters read the same currentAdInfo, so they describe the source that started
            // playing.
            return WindMillAdInfoUtils.getNetworkCode(currentAdInfo);
        }

        @Override
        protected String getAdSource() {
            return WindMillAdInfoUtils.getPlacementId(currentAdInfo);
        }

        @Override
        protected void load() {
            String placementId = config.getPlacementId();
            // A null or empty placement ID fails at once with code 1000009 and leaves rewardAd
            // null, so isReady stays false.
            if (TextUtils.isEmpty(placementId)) {
                notifyLoadError(AdError.forCode(1000009));
                return;
            }
            // Each load passes a new random UUID string as the request's second argument, so
            // repeated loads never share that value.
            rewardAd = new WMRewardAd(getActivity(),
                    new WMRewardAdRequest(placementId,
                            UUID.randomUUID().toString(),
                            null));
            // Both listeners are attached before loadAd, so callbacks fired during loading reach
            // them.
            this.rewardAd.setRewardedAdListener(rewardListener);
            this.rewardAd.setAdSourceStatusListener(sourceStatusListener);
            this.rewardAd.loadAd();
        }


        /**
         * Bidding and load events for each ad source are logged. A failed source load is also
         * reported upward.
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
            public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError error) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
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
                // The failure becomes an AdStatus built from the source's network code and
                // placement ID plus the SDK error code and message.
                reportAdSourceLoadFailure(new AdStatus(WindMillAdInfoUtils.getNetworkCode(adInfo),
                        WindMillAdInfoUtils.getPlacementId(adInfo),
                        error.getErrorCode(),
                        error.getMessage()));
            }
        };

        /**
         * Maps SDK load, playback and reward events onto the base-class notifications.
         */
        private final WMRewardAdListener rewardListener = new WMRewardAdListener() {

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + rewardInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // dispatchReward runs before postReward, so any loss report taken from the custom
                // data is sent before the reward is posted.
                dispatchReward(adInfo, rewardInfo);
                // isReward decides whether the reward counts. The wrapper passes the transaction
                // ID and custom data on to the receiver.
                postReward(rewardInfo.isReward(), new WindMillRewardData(adInfo, rewardInfo));
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                notifyShow();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Records this source so the network-code and ad-source getters reflect it from
                // now on.
                currentAdInfo = adInfo;
                Object data = adInfo;
                // If the AdInfo carries no channel object, the SDK ad itself is passed as the data
                // object. Otherwise the AdInfo is passed.
                if (adInfo.getChannelObject() == null) {
                    data = rewardAd;
                }
                // Currency type and eCPM are both read from the same AdInfo through
                // WindMillAdInfoUtils.
                notifyLoadSuccess(data, WindMillAdInfoUtils.getCurrencyType(adInfo), WindMillAdInfoUtils.getEcpm(adInfo));
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                postVideoComplete();
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String errorMsg) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorMsg + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Play errors become show errors with code 1000012 and the error's string form.
                // errorMsg is only logged.
                notifyShowError(AdError.forCodeAndMessage(1000012, error.toString()));
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                notifyClick();
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // This callback carries only a placement ID, so readiness is reported with the
                // fixed values -1 and 0.0.
                notifyReady(-1, 0d);
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                AppLog.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Load errors use code 1000008 with the error's toString as the message.
                notifyLoadError(AdError.forCodeAndMessage(1000008, error.toString()));
            }

            // Returns without reporting when any piece is missing: a null argument, a network code
            // other than 30, no custom data, or no value under the looked-up key. For example,
            // code 30 with custom data mapping that key to 123 reports AdStatus(30, placementId,
            // "123", "").
            private void dispatchReward(AdInfo adInfo, WMRewardInfo rewardInfo) {
                if (adInfo == null || rewardInfo == null) {
                    return;
                }
                int adType = WindMillAdInfoUtils.getNetworkCode(adInfo);
                // only network code 30 carries this value in the reward's custom data
                if (30 != adType) {
                    return;
                }
                Map<String, Object> customData = rewardInfo.getCustomData();
                if (customData == null) {
                    return;
                }
                Object bID = customData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (null == bID) {
                    return;
                }
                // The value goes through toString, so whatever type the map holds becomes its
                // string form. The message field is left empty.
                reportLoss(new AdStatus(adType, WindMillAdInfoUtils.getPlacementId(adInfo), bID.toString(), ""));
            }
        };

    }
}

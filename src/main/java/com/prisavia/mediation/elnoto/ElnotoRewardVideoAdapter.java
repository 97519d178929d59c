/*
 * Loads and shows a rewarded video through the ad SDK for the mediation layer. doLoad builds the
 * loader from the request map, attaches the caller's callback and starts the request in onCleanup.
 * The SDK's load callbacks store the returned ad in a shared field, set the cached flag and
 * finally report readiness with an eCPM. The interaction listener then turns playback events into
 * this layer's show, reward and completion notifications, reading the same ad field. isReady,
 * getAdType2 and getAdSource give useful answers only after a load callback has stored an ad.
 */
package com.prisavia.mediation.elnoto;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.FullScreenAd;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.KeywordClassifier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;

import mediation.loader.AbstractAdLoader;
import config.AdConfig;
import adutil.AdErrorUtil;
import adutil.EcpmUtil;
import app.elnoto.CryptoHelper;
import app.elnoto.EmptyRewardInfo;

public final class ElnotoRewardVideoAdapter extends AbstractAdLoader {

    @Override
    public void doLoad(Context context, Map<String, Object> params, LoadCallback callback) {
        // The raw parameter map is wrapped in an AdConfig, which supplies the code id and
        // orientation read when the request is built.
        ElnotoRewardVideoLoader loader = new ElnotoRewardVideoLoader(context, new AdConfig(params));
        // The callback must be attached before the request starts, because an empty code id fails
        // synchronously inside onCleanup.
        loader.setListener(callback);
        // onCleanup is what sends the SDK load request here; each doLoad call creates a fresh
        // loader, so no ad or cached flag carries over from an earlier call.
        loader.onCleanup();
    }

    /**
     * Holds the loaded ad and its cache state for one request, and maps SDK callbacks onto the
     * FullScreenAd notifications.
     */
    static final class ElnotoRewardVideoLoader extends FullScreenAd {

        private static final String tag = CryptoHelper.decrypt(new byte[]{}, new byte[]{});

        /**
         * Set by both onRewardVideoAdLoad and the cache callback that carries an ad, and read by
         * every method below, including the interaction listener.
         */
        private TTRewardVideoAd rewardVideoAd;
        /**
         * Set to true by either cache callback; isReady needs it, so an ad that has loaded but is
         * not yet cached does not count as ready.
         */
        private boolean cached;

        public ElnotoRewardVideoLoader(Context context, AdConfig params) {
            super(context, params);
        }

        @Override
        public boolean isReady() {
            // Three checks must pass: an ad exists, it has been cached, and its mediation manager
            // both exists and reports ready.
            if (null == rewardVideoAd || !cached) return false;
            MediationBaseManager mediationManager = rewardVideoAd.getMediationManager();
            return mediationManager != null && mediationManager.isReady();
        }

        @Override
        public void showAd() {
            if (null == rewardVideoAd) {
                notifyLoadError(AdError.forCode(1000014));
            } else {
                rewardVideoAd.showRewardVideoAd(getActivity());
            }
        }

        @Override
        protected int getAdType2() {
            // Returns -1 when no ad has loaded yet; otherwise it classifies the ad by the SDK name
            // and custom SDK name from the show eCPM info.
            if (null == rewardVideoAd) return -1;
            MediationAdEcpmInfo showEcpm = rewardVideoAd.getMediationManager().getShowEcpm();
            return KeywordClassifier.classifyByKeys(showEcpm.getSdkName(), showEcpm.getCustomSdkName());
        }

        @Override
        protected String getAdSource() {
            // Before any ad has loaded this returns an empty string; after that it returns the
            // slot id from the show eCPM info.
            if (null == rewardVideoAd) return "";
            MediationAdEcpmInfo showEcpm = rewardVideoAd.getMediationManager().getShowEcpm();
            return showEcpm.getSlotId();
        }

        @Override
        public void onCleanup() {
            final String codeId = adConfig.getCodeId();
            // A missing or empty code id fails the request with error 1000009 before the SDK is
            // touched.
            if (TextUtils.isEmpty(codeId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }
            final int ort = adConfig.getOrientation();
            TTAdManager adManager = TTAdSdk.getAdManager();
            TTAdNative adNative = adManager.createAdNative(getActivity());
            // Any orientation other than 1 maps to 2, so a config value of 0 or 3 requests
            // orientation 2. Bid notification is switched on in the mediation slot.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setOrientation(ort == 1 ? 1 : 2)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject(CryptoHelper.decrypt(new byte[]{}, new byte[]{}), true)
                            .setBidNotify(true)
                            .build())
                    .build();
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AppLog.error(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                            CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + code
                                    + CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + message
                                    + CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                    // The win list is reported from the error message first, and then the failure
                    // goes out with the SDK code and message appended to error 1000008.
                    reportWinList(AdErrorUtil.fromMessage(message));
                    notifyFailure(AdError.forCode(1000008).appendMessage(CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + code
                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + message));
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                            CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + ad
                                    + CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                    // The ad is stored and the listener attached as soon as it loads, but
                    // readiness is reported only from the cache callback.
                    rewardVideoAd = ad;
                    ad.setRewardAdInteractionListener(interactionListener);
                    // The win list built from the mediation manager is reported here, on load and
                    // before caching finishes.
                    reportWinList(AdErrorUtil.fromManager(ad.getMediationManager()));
                }

                @Override
                public void onRewardVideoCached() {
                    AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                            CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                    // This cache callback carries no ad, so it only sets the flag and relies on
                    // the ad stored by onRewardVideoAdLoad.
                    cached = true;
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                    AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                            CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + rewardVideoAd
                                    + CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                    // The qualified name is needed because the parameter shadows the field. The
                    // listener is attached again here in case this ad object differs from the one
                    // given on load.
                    ElnotoRewardVideoLoader.this.rewardVideoAd = rewardVideoAd;
                    cached = true;
                    rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                    // The eCPM is read once, before any waiting, so the value passed to
                    // notifyReady is the one known at cache time.
                    final double ecpm = EcpmUtil.getEcpm(rewardVideoAd);
                    if (rewardVideoAd.getMediationManager().isReady()) {

                        notifyReady(1, ecpm);
                    } else {
                        // Wait in the background (up to about 30 seconds) until the mediation manager is ready
                        AppExecutors.getInstance().execute(() -> {
                            int count = 0;
                            // The loop checks readiness up to 32 times and sleeps for one second
                            // between checks. With count starting at 0, the break fires when count
                            // reaches 31, which is about 31 seconds. notifyReady is called either
                            // way, even if the manager never becomes ready.
                            while (!rewardVideoAd.getMediationManager().isReady()) {
                                if (count++ > 30) break;
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException ignore) {
                                }
                            }
                            notifyReady(1, ecpm);
                        });
                    }
                }
            });
        }

        @Override
        protected void destroy() {

        }

        /**
         * Shared by every ad this loader stores, so its callbacks always act on whatever ad the
         * field holds at that moment.
         */
        private final TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                // The eCPM passed here comes from the mediation manager's show eCPM, read when the
                // ad is shown, not from the value computed at cache time.
                notifyLoadSuccess(rewardVideoAd, 1, EcpmUtil.getShowEcpm(rewardVideoAd.getMediationManager()));
            }

            @Override
            public void onAdVideoBarClick() {
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                notifyShow();
            }

            @Override
            public void onAdClose() {
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                notifyClick();
            }

            @Override
            public void onVideoComplete() {
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                // A completed playback is forwarded on its own, separate from any reward decision.
                postVideoComplete();
            }

            @Override
            public void onVideoError() {
                AppLog.error(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                // A playback error is reported with error 1000012.
                notifyLoadError(AdError.forCode(1000012));
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + isRewardValid
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + rewardType
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{}) + extraInfo
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
                // The reward is forwarded with its validity flag as given, and the reward type and
                // extra bundle are wrapped in an EmptyRewardInfo.
                postReward(isRewardValid, new EmptyRewardInfo(rewardType, extraInfo));
            }

            @Override
            public void onSkippedVideo() {
                // A skip is only logged and triggers no notification, so a skipped video reports
                // neither completion nor reward from here.
                AppLog.debug(CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            @Deprecated
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // 不处理
            }
        };
    }
}

/*
 * Requests a full-screen video ad from the Pangle (TTAdSdk) SDK and passes its load, readiness and
 * interaction events to the mediation layer. doLoad builds an adapter from the request map,
 * attaches the caller's LoadCallback and starts the request through onCleanup. The SDK's load
 * callbacks store the returned ad and set the cached flag. isReady, showAd and the eCPM lookups
 * all read that shared state. The ad counts as ready only after a cached callback has fired, not
 * when the ad object first arrives.
 */
package com.prisavia.mediation.elnoto;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.InterstitialAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.KeywordClassifier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;

import app.elnoto.CryptoHelper;
import mediation.loader.AbstractAdLoader;
import params.AdRequestParams;
import adutil.AdErrorUtil;
import adutil.EcpmUtil;

public final class FullScreenVideoLoader extends AbstractAdLoader {
    @Override
    public void doLoad(Context context, Map<String, Object> map, LoadCallback listener) {
        final FullScreenVideoAdapter adapter = new FullScreenVideoAdapter(context, new AdRequestParams(map));
        adapter.setListener(listener);
        adapter.onCleanup();
    }

    /**
     * Each instance serves one request, and its two fields are written only from the SDK's load
     * callbacks.
     */
    final static class FullScreenVideoAdapter extends InterstitialAdBase {
        private static final String TAG4 = CryptoHelper.transform(new byte[]{}, new byte[]{});
        /**
         * Stays null until the SDK delivers an ad, so every method that reads it checks for null
         * or runs only after a load callback.
         */
        private TTFullScreenVideoAd fullScreenVideoAd;
        /**
         * Set only by the cached callbacks, never by onFullScreenVideoAdLoad, so an ad that has
         * arrived but is not yet cached reads as not ready.
         */
        private boolean isCached;
        /**
         * One shared instance is attached to the ad by both the load callback and the one-argument
         * cached callback, so attaching it twice replaces it with itself.
         */
        private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                notifyLoadSuccess(fullScreenVideoAd, 1, EcpmUtil.getShowEcpm(fullScreenVideoAd.getMediationManager()));
            }

            @Override
            public void onAdVideoBarClick() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                notifyShow();
            }

            @Override
            public void onAdClose() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                notifyClick();
            }

            @Override
            public void onVideoComplete() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onSkippedVideo() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
            }
        };

        public FullScreenVideoAdapter(Context context, AdRequestParams param) {
            super(context, param);
        }

        @Override
        public boolean isReady() {
            if (fullScreenVideoAd != null && isCached) {
                final MediationBaseManager mediationManager = fullScreenVideoAd.getMediationManager();
                return mediationManager != null && mediationManager.isReady();
            }

            return false;
        }

        @Override
        public void showAd() {
            if (fullScreenVideoAd == null) {
                notifyLoadError(AdError.forCode(1000014));
            } else {
                fullScreenVideoAd.showFullScreenVideoAd(getActivity());
            }
        }

        @Override
        protected int getAdType2() {
            if (fullScreenVideoAd == null) return -1;
            final MediationAdEcpmInfo info = fullScreenVideoAd.getMediationManager().getShowEcpm();
            return KeywordClassifier.classifyByKeys(info.getSdkName(), info.getCustomSdkName());
        }

        @Override
        protected String getAdSource() {
            if (fullScreenVideoAd == null) return "";
            final MediationAdEcpmInfo info = fullScreenVideoAd.getMediationManager().getShowEcpm();
            return info.getSlotId();
        }

        @Override
        protected void destroy() {
            // do nothing
        }

        @Override
        public void onCleanup() {
            final String posId = params.getFullScreenPosId();
            // A null or empty position id fails at once, and no SDK request is made.
            if (TextUtils.isEmpty(posId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }

            final int orientation = params.getOrientation();
            final boolean mute = params.isMuted();
            final float volume = params.getVolume();
            final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
            // Orientation 1 passes through as 1 and any other value becomes 2, so a param of 0 or
            // 3 is sent as 2.
            adNative.loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(posId)
                    .setOrientation(orientation == 1 ? 1 : 2)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), Boolean.TRUE)
                            .setBidNotify(true)
                            .setMuted(mute)
                            .setVolume(volume)
                            .build())

                    .build(), new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AppLog.error(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + code + CryptoHelper.transform(new byte[]{}, new byte[]{}) + message + CryptoHelper.transform(new byte[]{}, new byte[]{}));
                    reportWinList(AdErrorUtil.fromMessage(message));
                    notifyFailure(AdError.forCode(1000008).appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{}) + code + CryptoHelper.transform(new byte[]{}, new byte[]{}) + message));
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + ad + CryptoHelper.transform(new byte[]{}, new byte[]{}));

                    fullScreenVideoAd = ad;
                    ad.setFullScreenVideoAdInteractionListener(interactionListener);

                    reportWinList(AdErrorUtil.fromManager(ad.getMediationManager()));
                }

                @Override
                public void onFullScreenVideoCached() {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                    isCached = true;
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + ad + CryptoHelper.transform(new byte[]{}, new byte[]{}));

                    fullScreenVideoAd = ad;
                    isCached = true;

                    ad.setFullScreenVideoAdInteractionListener(interactionListener);

                    // The eCPM is read from the cached ad and passed to notifyReady.
                    double ecpm = EcpmUtil.getEcpm(ad);
                    notifyReady(1, ecpm);
                }
            });
        }
    }
}

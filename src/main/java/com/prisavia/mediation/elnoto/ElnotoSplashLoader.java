/*
 * Loads a splash ad through the TTAdSdk mediation API and fits it into the FullScreenAdBase
 * lifecycle. doLoad builds a CsjSplashAdapter from the raw argument map, attaches the caller's
 * LoadCallback and starts loadAd. loadAd builds an AdSlot, adding custom network request info from
 * the outer class's static fields when they are set, and then waits for SDK callbacks. A load
 * success only stores the ad; success is reported to the callback after the render callback
 * succeeds, which also sets the flag that isReady checks. Once the ad is shown, splashListener2
 * passes show and close events into the base class.
 */
package com.prisavia.mediation.elnoto;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.elnoto.CryptoHelper;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.FullScreenAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.KeywordClassifier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;

import mediation.loader.AbstractAdLoader;
import params.AdRequestParams3;
import adutil.AdErrorUtil;
import adutil.EcpmUtil;

public final class ElnotoSplashLoader extends AbstractAdLoader {
    @Override
    public void doLoad(Context context, Map<String, Object> arguments, LoadCallback adLoadCallback) {
        // Each call builds a fresh adapter, and the listener is attached before loadAd so that
        // results from the SDK, including immediate failures, reach the caller's callback.
        CsjSplashAdapter impl = new CsjSplashAdapter(context, new AdRequestParams3(arguments));
        impl.setListener(adLoadCallback);
        impl.loadAd();
    }

    static final class CsjSplashAdapter extends FullScreenAdBase {
        private static final String logTag = CryptoHelper.decrypt(new byte[]{}, new byte[]{});
        /**
         * Stays null until the SDK reports a load or render success, so the getters below return
         * fallback values (-1 or an empty string) before then.
         */
        private CSJSplashAd splashAd;
        /**
         * Set only in onSplashRenderSuccess and never cleared here, so a load success on its own
         * leaves the ad not ready.
         */
        private boolean splashReady;

        public CsjSplashAdapter(Context context, AdRequestParams3 requestParams) {
            super(context, requestParams);
        }

        @Override
        public void renderAd(ViewGroup container) {
            // The ad is checked before the container, so a call with neither an ad nor a container
            // reports 1000014, not 1000013.
            if (null == splashAd) {
                notifyShowError(AdError.forCode(1000014));
                return;
            }

            if (null == container) {
                notifyShowError(AdError.forCode(1000013));
                return;
            }
            splashAd.showSplashView(container);
        }

        @Override
        protected void destroy() {
            /* do nothing */
        }

        @Override
        public boolean isReady() {
            // Three conditions must all hold: the ad exists, rendering succeeded, and the
            // mediation manager exists and reports itself ready.
            if (splashAd == null || !splashReady) {
                return false;
            }

            MediationBaseManager manager = splashAd.getMediationManager();
            return manager != null && manager.isReady();
        }

        @Override
        protected int getAdType2() {
            // Without an ad this returns -1. Otherwise the SDK name and custom SDK name of the
            // shown ad's eCPM info decide the classification.
            if (splashAd == null) {
                return -1;
            }

            MediationAdEcpmInfo best = splashAd.getMediationManager().getShowEcpm();
            return KeywordClassifier.classifyByKeys(
                    best.getSdkName(), best.getCustomSdkName()
            );
        }

        @Override
        protected String getAdSource() {
            // An empty string marks that no ad has loaded yet. After a load, the slot id of the
            // shown eCPM entry is returned.
            if (splashAd == null) {
                return "";
            }

            MediationAdEcpmInfo best = splashAd.getMediationManager().getShowEcpm();
            return best.getSlotId();
        }

        @Override
        public void loadAd() {
            String codeId = params.getCodeId();
            // A null or empty code id fails at once with 1000009, before any SDK object is
            // created.
            if (TextUtils.isEmpty(codeId)) {
                notifyLoadError(AdError.forCode(1000009));
                return;
            }
            // The static configuration is read at each load, so values assigned later affect only
            // later loads, not one already in flight.
            int adnId = ElnotoSplashLoader.adnId;
            String adnAppId = ElnotoSplashLoader.adnAppId;
            String adnAppKey = ElnotoSplashLoader.adnAppKey;
            String adnSlotId = ElnotoSplashLoader.adnSlotId;
            MediationAdSlot.Builder builder = new MediationAdSlot.Builder()
                    .setExtraObject(CryptoHelper.decrypt(new byte[]{}, new byte[]{}), Boolean.TRUE)
                    .setBidNotify(true);
            // All three checks must pass. If the statics were never assigned, adnId is 0 and
            // adnAppId is null, and TextUtils.isEmpty(null) is true, so no custom request info is
            // attached. adnAppKey is not checked and may be passed as null.
            if (adnId != -1 && !TextUtils.isEmpty(adnAppId) && !TextUtils.isEmpty(adnSlotId)) {
                // The network name passed to the request info is looked up from adnId by
                // ElnotoInit.
                builder.setMediationSplashRequestInfo(new MediationSplashRequestInfo(
                        ElnotoInit.getElnotoAdnName(adnId), adnSlotId, adnAppId, adnAppKey) {});
            }
            MediationAdSlot mediationSlot = builder.build();
            // The width and height from the request params are passed to the slot as the accepted
            // image size.
            int width = params.getImageWidth();
            int height = params.getImageHeight();
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setMediationAdSlot(mediationSlot)
                    .setImageAcceptedSize(width, height)
                    .build();
            // The ad native object is created from getActivity() rather than from the context
            // given to the constructor.
            TTAdSdk.getAdManager().createAdNative(getActivity())
                    .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                        @Override
                        public void onSplashLoadFail(CSJAdError error) {
                            AppLog.error(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + AdErrorUtil.describe(error)
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                            );
                            // The win list is reported even when loading fails, built from the
                            // SDK's error message.
                            reportWinList(AdErrorUtil.fromMessage(error.getMsg()));
                            // Load failures are reported as 1000008, with the SDK's error code and
                            // message appended to the error.
                            notifyLoadError(AdError.forCode(1000008).appendMessage(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + error.getCode()
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + error.getMsg()
                            ));
                        }

                        @Override
                        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                            AppLog.debug(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + csjSplashAd
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                            );
                            // The ad is stored and the show listener attached, but load success is
                            // not reported yet. That waits for a render callback.
                            splashAd = csjSplashAd;
                            csjSplashAd.setSplashAdListener(splashListener2);
                            // After a successful load, the win list comes from the mediation
                            // manager, not from an error message.
                            reportWinList(AdErrorUtil.fromManager(csjSplashAd.getMediationManager()));
                        }

                        @Override
                        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                            AppLog.error(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + csjSplashAd
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + AdErrorUtil.describe(error)
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                            );
                            // A render failure is reported as a load error (1000010), so the
                            // caller sees the request fail instead of getting a ready ad.
                            notifyLoadError(AdError.forCode(1000010).appendMessage(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + error.getCode()
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + error.getMsg()
                            ));
                        }

                        @Override
                        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                            AppLog.debug(
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                                    CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                            + csjSplashAd
                                            + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                            );
                            // Assigning the ad again and setting the ready flag here is what lets
                            // isReady return true and renderAd show the ad.
                            splashAd = csjSplashAd;
                            splashReady = true;
                            csjSplashAd.setSplashAdListener(splashListener2);
                            // The eCPM from EcpmUtil is reported together with the count 1 as the
                            // load result.
                            double ecpm = EcpmUtil.getEcpm(csjSplashAd);
                            notifyLoadSuccess(1, ecpm);
                        }
                    }, 10000); // load timeout in milliseconds
        }

        /**
         * The field initializer runs while the adapter is being constructed, so the listener
         * already exists when the load callbacks attach it.
         */
        private final CSJSplashAd.SplashAdListener splashListener2 = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AppLog.debug(
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                + csjSplashAd
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                );
                notifyShow();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                AppLog.debug(
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                + csjSplashAd
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                + i
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                );
                // Every close is passed on the same way. The close type in i is only logged.
                notifyClose();
            }

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AppLog.debug(
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{}),
                        CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                                + csjSplashAd
                                + CryptoHelper.decrypt(new byte[]{}, new byte[]{})
                );
                // The eCPM reported on show comes from the mediation manager's show info, which
                // can differ from the value reported at load.
                notifyShow(
                        csjSplashAd,
                        1,
                        EcpmUtil.getShowEcpm(csjSplashAd.getMediationManager())
                );
            }
        };
    }

    /**
     * These statics are shared by every adapter in the process. Until assigned they hold 0 and
     * null, and loadAd then skips the custom request info.
     */
    static int adnId;
    static String adnAppId;
    static String adnAppKey;
    static String adnSlotId;
}

/*
 * Loads one banner express ad through the TTAdSdk mediation layer and reports its lifecycle to a
 * LoadCallback. doLoad wraps the config map in a BannerConfig, builds an ExpressBannerAd, attaches
 * the callback and calls onCleanup, which sends the request. The load callback keeps the first
 * returned ad in expressAd, attaches interaction listeners and renders it. A successful render
 * sets rendered and reports readiness with an eCPM. createAdView, isReady, getAdType2 and
 * getAdSource all read that stored ad and return null, false, -1 or an empty string until one
 * exists.
 */
package com.prisavia.mediation.elnoto;

import static com.prisavia.mediation.api.AdError.forCode;
import static app.elnoto.CryptoHelper.transform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.mediation.core.ad.BannerAd;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.DisplayUtils;
import com.prisavia.mediation.util.KeywordClassifier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adutil.AdErrorUtil;
import adutil.EcpmUtil;
import config.BannerConfig;
import mediation.loader.AbstractAdLoader;

import java.util.List;
import java.util.Map;

public final class ElnotoBannerLoader extends AbstractAdLoader {

    @Override
    public void doLoad(Context context, Map<String, Object> config, LoadCallback callback) {
        ExpressBannerAd banner = new ExpressBannerAd(context, new BannerConfig(config));
        // The callback is attached before onCleanup starts the request, because onCleanup can call
        // notifyFailure straight away when the code id is empty.
        banner.setListener(callback);
        banner.onCleanup();
    }

    static final class ExpressBannerAd extends BannerAd {
        private final static String logTag = transform(new byte[]{}, new byte[]{});

        private TTNativeExpressAd expressAd;
        /**
         * Set only in onRenderSuccess, so an ad that loaded but has not rendered, or failed to
         * render, never counts as ready.
         */
        private boolean rendered;

        public ExpressBannerAd(Context context, BannerConfig config) {
            super(context, config);
        }


        @Override
        public View createAdView() {
            if (expressAd == null) return null;
            return expressAd.getExpressAdView();
        }

        @Override
        public boolean isReady() {
            // All three must hold: an ad is stored, it rendered, and its mediation manager exists
            // and reports ready; a null manager gives false.
            if (expressAd == null || !rendered) return false;
            MediationBaseManager manager = expressAd.getMediationManager();
            return manager != null && manager.isReady();
        }

        @Override
        protected void destroy() {
        }

        @Override
        protected int getAdType2() {
            if (expressAd == null) return -1;
            MediationAdEcpmInfo showEcpm = expressAd.getMediationManager().getShowEcpm();
            // The network code comes from classifying both the SDK name and the custom SDK name of
            // the eCPM record for the shown ad.
            int adn = KeywordClassifier.classifyByKeys(showEcpm.getSdkName(), showEcpm.getCustomSdkName());
            return adn;
        }

        @Override
        protected String getAdSource() {
            if (expressAd == null) return "";
            return expressAd.getMediationManager().getShowEcpm().getSlotId();
        }

        @Override
        public void onCleanup() {
            // Request a banner express ad sized from the configured width and height
            String id = adConfig.getCodeId();
            // Without a code id no request is sent: failure 1000009 is reported and the method
            // returns.
            if (TextUtils.isEmpty(id)) {
                notifyFailure(forCode(1000009));
                return;
            }
            // Sizes start in pixels; the width lookup is given the screen width and the height
            // lookup 0.
            int adWidth = adConfig.getAcceptedWidth(DisplayUtils.getScreenWidth());
            int adHeight = adConfig.getAcceptedHeight(0);
            // The express view size is passed in dp while the image size keeps the raw pixel
            // values; the int cast truncates, so 360.9 dp becomes 360.
            int viewWidth = (int) DisplayUtils.pxToDp(adWidth);
            int viewHeight = (int) DisplayUtils.pxToDp(adHeight);

            // The mediation slot carries one extra flag set to TRUE and requests bid
            // notifications; results arrive asynchronously in the listener below.
            TTAdSdk.getAdManager().createAdNative(getActivity()).loadBannerExpressAd(new AdSlot.Builder().setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject(transform(new byte[]{}, new byte[]{}), Boolean.TRUE).setBidNotify(true).build()).setCodeId(id).setExpressViewAcceptedSize(viewWidth, viewHeight).setImageAcceptedSize(adWidth, adHeight).build(), new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    AppLog.error(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}) + message + transform(new byte[]{}, new byte[]{}));
                    // The win list is reported from the error message before the failure, code
                    // 1000008, which carries the SDK code and message.
                    reportWinList(AdErrorUtil.fromMessage(message));
                    notifyFailure(forCode(1000008).appendMessage(transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}) + message));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + ads + transform(new byte[]{}, new byte[]{}));
                    // A null or empty list is a failure with code 1000008, like onError but with
                    // no win-list report.
                    if (ads == null || ads.isEmpty()) {
                        AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}));
                        notifyFailure(forCode(1000008).appendMessage(transform(new byte[]{}, new byte[]{})));
                        return;
                    }
                    // Only the first ad is used.
                    expressAd = ads.get(0);
                    if (expressAd == null) {
                        notifyFailure(forCode(1000008).appendMessage(transform(new byte[]{}, new byte[]{})));
                        return;
                    }
                    // With an ad in hand, the win list comes from its mediation manager instead of
                    // a message.
                    reportWinList(AdErrorUtil.fromManager(expressAd.getMediationManager()));
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View adView, int type) {
                            AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + adView + transform(new byte[]{}, new byte[]{}) + type + transform(new byte[]{}, new byte[]{}));
                            notifyShow();
                        }

                        @Override
                        public void onAdShow(View adView, int type) {
                            AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + adView + transform(new byte[]{}, new byte[]{}) + type + transform(new byte[]{}, new byte[]{}));
                            notifyLoadSuccess(expressAd, 1, EcpmUtil.getShowEcpm(expressAd.getMediationManager()));
                        }

                        @Override
                        public void onRenderFail(View adView, String message, int code) {
                            AppLog.error(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + adView + transform(new byte[]{}, new byte[]{}) + message + transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}));
                            // Render failure reports code 1000010 and leaves rendered false, so
                            // isReady keeps returning false.
                            notifyFailure(forCode(1000010).appendMessage(transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}) + message));

                        }

                        @Override
                        public void onRenderSuccess(View adView, float width, float height) {
                            AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + adView + transform(new byte[]{}, new byte[]{}) + width + transform(new byte[]{}, new byte[]{}) + height + transform(new byte[]{}, new byte[]{}));
                            // rendered is set before notifyReady so isReady can already answer
                            // true when readiness is reported; the eCPM is taken from the loaded
                            // ad.
                            rendered = true;
                            double ecpm = EcpmUtil.getEcpm(expressAd);
                            notifyReady(1, ecpm);
                        }
                    });
                    // render() runs only after the interaction listener is set, so its result
                    // reaches onRenderSuccess or onRenderFail.
                    expressAd.render();
                }
            });

        }
    }
}

/*
 * Loads one feed ad through the TTAdSdk mediation layer and reports each stage of the load to a
 * LoadCallback. doLoad wraps the raw params in an AdRequestParams2, attaches the callback to a new
 * ElnoToFeedAd and calls its onCleanup, which builds the AdSlot and sends the request. The load
 * listener keeps the first returned ad in feedAd, reports win-list data and passes the load-time
 * ecpm to renderAd. renderAd registers a render listener and then calls render. Only a successful
 * render sets rendered and adView2, so isReady and createAdView depend on that callback having
 * run.
 */
package com.prisavia.mediation.elnoto;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.BannerAdBase;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.DisplayUtils;
import com.prisavia.mediation.util.KeywordClassifier;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import mediation.loader.AbstractAdLoader;
import params.AdRequestParams2;
import app.elnoto.CryptoHelper;
import adutil.AdErrorUtil;
import adutil.EcpmUtil;

import java.util.List;
import java.util.Map;

/**
 * The loader framework calls doLoad, and each call builds a fresh ElnoToFeedAd, so no ad state
 * carries over from one load to the next.
 */
public final class ElnoToNativeFeedAdapter extends AbstractAdLoader {

    @Override
    public void doLoad(Context context,
                       Map<String, Object> params,
                       LoadCallback callback) {
        // setListener runs before onCleanup because onCleanup can call notifyFailure before it
        // returns, as it does for an empty code id.
        ElnoToFeedAd ad = new ElnoToFeedAd(context, new AdRequestParams2(params));
        ad.setListener(callback);
        ad.onCleanup();
    }

    /**
     * Holds the state of one load: the load listener sets feedAd, and only onRenderSuccess sets
     * rendered and adView2.
     */
    static final class ElnoToFeedAd extends BannerAdBase {

        private TTFeedAd feedAd;
        private View adView2;
        /**
         * Stays false until onRenderSuccess runs, and isReady returns false while it is false.
         */
        private boolean rendered;
        private static final String platformName = CryptoHelper.transform(new byte[]{}, new byte[]{});

        public ElnoToFeedAd(Context context, AdRequestParams2 params) {
            super(context, params);
        }

        @Override
        protected void destroy() {
        }

        @Override
        public boolean isReady() {
            // An ad that has loaded but not rendered is not ready. Once rendered, it is ready only
            // if the mediation manager is present and reports ready.
            if (feedAd == null || !rendered) {
                return false;
            }
            MediationBaseManager manager = feedAd.getMediationManager();
            return manager != null && manager.isReady();
        }

        @Override
        protected int getAdType2() {
            // Returns -1 before any ad has loaded. After a load, it passes the two SDK names from
            // the shown ad's ecpm info to KeywordClassifier.
            if (feedAd == null) return -1;
            MediationAdEcpmInfo info = feedAd.getMediationManager().getShowEcpm();
            return KeywordClassifier.classifyByKeys(info.getSdkName(), info.getCustomSdkName());
        }

        @Override
        protected String getAdSource() {
            // Returns an empty string before any ad has loaded, and otherwise the slot id from the
            // shown ad's ecpm info.
            if (feedAd == null) return "";
            return feedAd.getMediationManager().getShowEcpm().getSlotId();
        }

        @Override
        public void onCleanup() {
            // This method issues the ad request. A null or empty code id fails at once with code
            // 1000009, and nothing is requested.
            String unitId = adConfig.getCodeId();
            if (TextUtils.isEmpty(unitId)) {
                notifyFailure(AdError.forCode(1000009));
                return;
            }

            boolean autoPlayMuted = adConfig.isAutoPlayMuted();

            // DisplayUtils.getScreenWidth() is the fallback value passed to getWidth, and 0 is the
            // fallback passed to getHeight.
            int adWidth = adConfig.getWidth(DisplayUtils.getScreenWidth());
            int adHeight = adConfig.getHeight(0);

            // express view size is given in dp, image size in px
            int w = (int) DisplayUtils.pxToDp(adWidth);
            // The int cast drops any fraction, so the express size can end up to 1 dp smaller than
            // the exact converted value.
            int h = (int) DisplayUtils.pxToDp(adHeight);

            // The slot requests one ad. Its mediation slot turns on bid notification and carries
            // five extra objects: a true flag, a VideoOption with the configured muted setting and
            // autoplay policy 1, RequestParameters with download confirm policy 3, Boolean.FALSE,
            // and DownAPPConfirmPolicy.NOConfirm.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unitId)
                    .setExpressViewAcceptedSize(w, h)
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setAdCount(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), true)
                            .setBidNotify(true)
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), new VideoOption.Builder()
                                    .setAutoPlayMuted(autoPlayMuted)
                                    .setAutoPlayPolicy(1)
                                    .build()
                            )
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), new RequestParameters.Builder()
                                    .downloadAppConfirmPolicy(3)
                                    .build())
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), Boolean.FALSE)
                            .setExtraObject(CryptoHelper.transform(new byte[]{}, new byte[]{}), DownAPPConfirmPolicy.NOConfirm)
                            .build()
                    )
                    .build();

            // The native loader is created from getActivity(), not from the Context that was
            // passed to doLoad.
            TTAdSdk.getAdManager()
                    .createAdNative(getActivity())
                    .loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            AppLog.error(CryptoHelper.transform(new byte[]{}, new byte[]{}),
                                    CryptoHelper.transform(new byte[]{}, new byte[]{}) + code + CryptoHelper.transform(new byte[]{}, new byte[]{}) + message + CryptoHelper.transform(new byte[]{}, new byte[]{}));
                            // Loss data is derived from the error message and reported before the
                            // failure is notified, so win-list reporting still happens when no ad
                            // comes back.
                            reportWinList(AdErrorUtil.fromMessage(message));
                            notifyFailure(AdError.forCode(1000008).appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{}) + code + CryptoHelper.transform(new byte[]{}, new byte[]{}) + message));
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> ads) {
                            AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}),
                                    CryptoHelper.transform(new byte[]{}, new byte[]{}) + ads + CryptoHelper.transform(new byte[]{}, new byte[]{}));
                            // A null or empty list fails with code 1000008, the same code that
                            // onError uses.
                            if (ads == null || ads.isEmpty()) {
                                notifyFailure(AdError.forCode(1000008)
                                        .appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{})));
                                return;
                            }

                            // Only the first ad is used, in line with setAdCount(1). The ad is
                            // stored before the null check, so a null entry leaves feedAd null and
                            // isReady false.
                            feedAd = ads.get(0);
                            if (feedAd == null) {
                                notifyFailure(AdError.forCode(1000008)
                                        .appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{})));
                                return;
                            }

                            // On success, win-list data comes from the loaded ad's mediation
                            // manager instead of from an error message.
                            reportWinList(AdErrorUtil.fromManager(feedAd.getMediationManager()));

                            // This load-time ecpm is the value that notifyReady receives after
                            // rendering.
                            double ecpm = EcpmUtil.getEcpm(feedAd);

                            renderAd(ecpm);
                        }
                    });
        }

        /**
         * Render failures use code 1000010, which keeps them apart from the 1000008 load failures.
         */
        private void renderAd(double ecpm) {
            if (feedAd == null) {
                notifyFailure(AdError.forCode(1000010)
                        .appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{})));
                return;
            }

            // The listener is registered before the render() call at the end of this method, so no
            // render callback arrives without it.
            feedAd.setExpressRenderListener(new MediationExpressRenderListener() {

                @Override
                public void onAdClick() {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                    // A click is forwarded through notifyShow.
                    notifyShow();
                }

                @Override
                public void onAdShow() {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                    // The show event reports load success with the ecpm from the mediation
                    // manager's shown-ad info, not with the load-time ecpm.
                    notifyLoadSuccess(feedAd, 1, EcpmUtil.getShowEcpm(feedAd.getMediationManager()));
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    AppLog.error(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + view +
                            CryptoHelper.transform(new byte[]{}, new byte[]{}) + msg +
                            CryptoHelper.transform(new byte[]{}, new byte[]{}) + code +
                            CryptoHelper.transform(new byte[]{}, new byte[]{})
                    );
                    notifyFailure(AdError.forCode(1000010)
                            .appendMessage(CryptoHelper.transform(new byte[]{}, new byte[]{}) + code +
                                    CryptoHelper.transform(new byte[]{}, new byte[]{}) + msg));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean selfRender) {
                    AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + view + CryptoHelper.transform(new byte[]{}, new byte[]{}) + width + CryptoHelper.transform(new byte[]{}, new byte[]{}) + height + CryptoHelper.transform(new byte[]{}, new byte[]{}) + selfRender + CryptoHelper.transform(new byte[]{}, new byte[]{}));
                    // This flag is set before notifyReady so that isReady can already pass when
                    // the ready callback runs.
                    rendered = true;

                    // This is the view that createAdView returns; it stays null until this line
                    // runs.
                    adView2 = feedAd.getAdView();

                    // The ecpm passed here was captured when the ad loaded, before rendering
                    // started.
                    notifyReady(1, ecpm);
                }
            });
            feedAd.render();
        }

        @Override
        public View createAdView() {
            // Returns null if called before onRenderSuccess has run.
            return adView2;
        }
    }
}

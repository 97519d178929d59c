/*
 * Loads a reward video through an ad network client chosen by the ad item's order item type, keeps
 * the first template ad returned, and shows it on the main thread. All network callbacks go
 * through one interaction listener, which reports tracking events and then forwards them to the
 * developer's listener. Atomic flags control reward delivery. Without server verification the
 * reward fires once, directly. With server flag 1, a "pre" callback fires first and a "real" one
 * follows after the ad's advance time. Loading must succeed before showRewardVideoAd is called,
 * and the ad counts as invalid once show has been called.
 */
package com.norvabex.sspsdk.reward.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.pingback.PingbackReporter;
import com.norvabex.sspsdk.pingback.RiskController;
import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.unionsdk.QiAd;
import com.norvabex.unionsdk.QiClient;
import com.norvabex.unionsdk.QiClientFactory;
import com.norvabex.unionsdk.QiSlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reward video ad loaded and rendered as a template ad of an ad network.
 */
public class TemplateRewardVideoAd extends AbstractRewardVideoAd {
    /**
     * Set by the first onAdShow that has ad data; onRewardVerify ignores every reward until this
     * is true.
     */
    private final AtomicBoolean impressionShown = new AtomicBoolean(false);
    /**
     * Guards the pre-verify path, so repeated onRewardVerify calls schedule only one delayed real
     * reward.
     */
    private final AtomicBoolean preVerified = new AtomicBoolean(false);
    /**
     * Shared by the direct path and verifyReward, so the developer gets at most one non-pre reward
     * callback per ad.
     */
    private final AtomicBoolean rewardVerified = new AtomicBoolean(false);
    /**
     * Set once show has been dispatched; isValid then returns false, so the same ad is not offered
     * again.
     */
    private final AtomicBoolean showCalled = new AtomicBoolean(false);
    /**
     * The first ad from the network's load result; it is null until loading succeeds and again
     * after destroy.
     */
    private QiAd templateAd;
    /**
     * May be null or set after loading, so every forward checks it first.
     */
    private IQyRewardVideoAd.IAdInteractionListener adInteractionListener;

    /**
     * interaction listener. reports the ad events and forwards them to the developer's listener.
     */
    private final QiAd.InteractionListener qiInteractionListener = new QiAd.InteractionListener() {
        @Override
        public void onAdClick() {
            if (adData != null) {
                // The network callback carries no click position, so the click is attributed to
                // ClickArea.GRAPHIC.
                HashMap<ExtraKey, Object> extras = new HashMap<>(1);
                extras.put(ExtraKey.KEY_CLICK_AREA, ClickArea.GRAPHIC);
                AdEventTracker.getInstance().reportAdEvent(adData, AdEvent.AD_EVENT_CLICK, extras);
            }
            if (adInteractionListener != null) {
                adInteractionListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            FeedbackManager.getInstance().record(adData.getPosition(), "onAdClose()");
            if (adInteractionListener != null) {
                adInteractionListener.onAdClose();
            }
            FeedbackManager.getInstance().reportEvent(adData, AdEvent.AD_EVENT_CLOSE, null);
        }

        @Override
        public void onAdShow() {
            if (adData != null) {
                // Marked before reporting, so any later reward callback is accepted.
                impressionShown.set(true);
                // report impression and start
                AdEventTracker.getInstance().reportAdEvent(adData, AdEvent.AD_EVENT_IMPRESSION, null);
                AdEventTracker.getInstance().reportAdEvent(adData, AdEvent.AD_EVENT_START, null);
                FeedbackManager.getInstance().record(adData.getPosition(), "onAdShow()");
            }
            if (adInteractionListener != null) {
                adInteractionListener.onAdShow();
            }
        }

        @Override
        public void onDownloadStatusChanged(int code, int progress) {
            // Code 0 reports nothing, 7 reports installed and 5 reports downloaded. Every other
            // code sends a generic download event with status and progress; for example, code 3
            // with progress 40 sends "status:3;progress:40".
            if (code == 0) {
                return;
            } else if (code == 7) {
                FeedbackManager.getInstance().reportEvent(adData, AdEvent.AD_EVENT_INSTALLED, null);
            } else if (code == 5) {
                FeedbackManager.getInstance()
                        .reportEvent(adData, AdEvent.AD_EVENT_DOWNLOADED, null);
            } else {
                FeedbackManager.getInstance()
                        .reportEvent(adData, AdEvent.AD_EVENT_DOWNLOAD, "status:" + code + ";progress:" + progress);
            }
        }

        @Override
        public void onRewardVerify(boolean isCompleted, int rewardAmount, String rewardName, int error,
                                   String errorMsg) {
            // Drops the reward unless the ad was shown and a developer listener exists. Returning
            // early here also skips the flush and the incentive report at the end.
            if (adData == null || !impressionShown.get() || adInteractionListener == null) {
                FeedbackManager.getInstance().record(adData.getPosition(), "onRewardVerify() err", impressionShown.get());
                return;
            }
            int type = adData.getVerifyByServerFlag();
            // Flag 1 selects the two-step server-verified flow; any other value pays out directly
            // in the else branch.
            if (type == 1) {
                // pre verify first; the real reward is delivered after a delay.
                if (preVerified.compareAndSet(false, true)) {
                    AdEventTracker.getInstance()
                            .reportAdEvent(adData, AdEvent.AD_EVENT_INCENTIVETASK, null);
                    // The pre map carries the verify type, the tracking check info, the impression
                    // id, the optional amount and message, and the risk level.
                    HashMap vextraMap = new HashMap<>(2);
                    vextraMap.put("verifyType", "pre");
                    // add check info, will pass to developer.
                    Object checkInfo = adData.getTrackingValue(
                            TrackingEvent.TRACKING_INCENTIVETASK);
                    vextraMap.put("checkInfo", checkInfo);
                    vextraMap.put("impressionId", adData.getImpressionId());
                    if (adData.getRewardAmount() > 0) {
                        vextraMap.put("rewardAmount", "" + adData.getRewardAmount());
                    }
                    if (!TextUtils.isEmpty(adData.getRewardMsg())) {
                        vextraMap.put("rewardMsg", adData.getRewardMsg());
                    }
                    vextraMap.put("risk", RiskController.getInstance().getRiskLevel());
                    FeedbackManager.getInstance().record(adData.getPosition(), "onRewardVerify() pre", checkInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onRewardVerify(vextraMap);
                    }

                    // Posted to the main looper, so the real reward reaches the developer on the
                    // UI thread getVerifyAdvanceTime() milliseconds after the pre callback. The
                    // rewardVerified check inside verifyReward keeps it to a single delivery.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            verifyReward(TemplateRewardVideoAd.this);
                        }
                    }, adData.getVerifyAdvanceTime());
                }
            } else {
                FeedbackManager.getInstance().record(adData.getPosition(), "onRewardVerify()");
                // compareAndSet makes this the only direct payout, even if the network calls
                // onRewardVerify more than once.
                if (!(adInteractionListener == null) && rewardVerified.compareAndSet(false, true)) {
                    HashMap extraMap = new HashMap<>(4);
                    if (adData.getRewardAmount() > 0) {
                        extraMap.put("rewardAmount", "" + adData.getRewardAmount());
                    }
                    if (!TextUtils.isEmpty(adData.getRewardMsg())) {
                        extraMap.put("rewardMsg", adData.getRewardMsg());
                    }
                    extraMap.put("risk", RiskController.getInstance().getRiskLevel());
                    adInteractionListener.onRewardVerify(extraMap);
                }
            }
            // Runs on every call that passed the first check, including repeats that the flags
            // turned into no-ops.
            PingbackReporter.getInstance().flushAll();
            FeedbackManager.getInstance().reportEvent(adData, AdEvent.AD_EVENT_INCENTIVETASK, null);
        }

        @Override
        public void onSkippedVideo() {
            FeedbackManager.getInstance().record(adData.getPosition(), "onAdSkip()");
            FeedbackManager.getInstance()
                    .reportEvent(adData, AdEvent.AD_EVENT_SKIP, null);
        }

        @Override
        public void onVideoComplete() {
            if (adData != null) {
                AdEventTracker.getInstance().reportAdEvent(adData, AdEvent.AD_EVENT_COMPLETE, null);
            }
            FeedbackManager.getInstance().record(adData.getPosition(), "onVideoComplete()");
            if (adInteractionListener != null) {
                adInteractionListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(int error, String errMsg) {
            FeedbackManager.getInstance().record(adData.getPosition(), "onVideoError()", error, errMsg);
            if (adInteractionListener != null) {
                // The network error is forwarded with code 13, and the network's code and message
                // are formatted by order item type.
                adInteractionListener.onVideoError(13,
                        AdViewUtils.formatAdnError(
                                adData.getOrderItemType(), error, errMsg));
            }
            FeedbackManager.getInstance()
                    .reportEvent(adData, AdEvent.AD_EVENT_FAILURE_HTTP_ERROR, "code:" + error + ";msg:" + errMsg);
        }
    };

    /**
     * init template ad.
     */
    public TemplateRewardVideoAd(Context context, QyAdSlot slot, AdItem adInfo,
                                 IQYNative.RewardVideoAdListener listener) {
        super(slot, adInfo);
        // Load start time; each adn result report sends the milliseconds elapsed since then.
        long requestTime = System.currentTimeMillis();
        QiClient qiClient;
        // the adn type may not be supported.
        try {
            qiClient = QiClientFactory.getQiClient(adInfo.getOrderItemType(), context);
        } catch (Throwable e) {
            // The failure is posted to the UI thread and the constructor returns without loading.
            // templateAd stays null, so isValid returns false.
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(12, AdViewUtils.formatAdnError(
                            adInfo.getOrderItemType(), -999,
                            "adn type not support!"));
                }
            });
            PingbackReporter.getInstance().reportAdnResult(
                    adInfo, System.currentTimeMillis() - requestTime, "adn type not support!", -999, false);
            return;
        }

        // Any orientation other than portrait becomes landscape; for example, an unset 0 requests
        // a landscape ad.
        int orientation = slot.getVideoAdOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
        // Requests a single ad of type 4, using the item's adn code id and its adm as the token.
        QiSlot qiSlot = new QiSlot.Builder().codeId(adInfo.getAdnCodeId()).count(1).adType(
                4).orientation(orientation)
                .token(adInfo.getAdm()).build();
        qiSlot.setMute(slot.isMute());
        Logger.log("ssp_reward", "loadTemplateAd(): loading:" + adInfo.getImpressionId() + ", adn :" + adInfo.getOrderItemType());

        // These callbacks call the developer listener directly, unlike the unsupported-type error,
        // which is posted to the UI thread.
        qiClient.loadTemplateAd(qiSlot, new QiClient.AdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                final String errMsg = AdViewUtils.formatAdnError(
                        adInfo.getOrderItemType(), errorCode, msg);
                Logger.log("ssp_reward", "loadTemplateAd(): error, adId:" + adInfo.getPosition() + ";" + errMsg, null);
                listener.onError(12, errMsg);
                PingbackReporter.getInstance().reportAdnResult(
                        adData, System.currentTimeMillis() - requestTime, msg, errorCode, false);
            }

            @Override
            public void onAdLoad(List<QiAd> qiAds) {
                Logger.log("ssp_reward", "loadTemplateAd(): success. adId: " + adInfo.getPosition(), null);
                // A null or empty list triggers neither a load callback nor an error callback, so
                // the developer listener hears nothing.
                if (qiAds != null && qiAds.size() > 0) {
                    templateAd = qiAds.get(0);
                    // The interaction listener is attached before onRewardVideoAdLoad, so events
                    // are captured from the first show onward.
                    templateAd.setInteractionListener(qiInteractionListener);
                    listener.onRewardVideoAdLoad(TemplateRewardVideoAd.this);
                    PingbackReporter.getInstance().reportAdnResult(
                            adData, System.currentTimeMillis() - requestTime, "", 0, true);
                }
            }
        });
    }

    /**
     * 进行真实的发奖
     *
     * @param templateRewardVideoAd the ad to give the reward for.
     */
    static void verifyReward(TemplateRewardVideoAd templateRewardVideoAd) {
        // Uses the same flag as the direct path, so at most one real reward is delivered.
        if (templateRewardVideoAd.rewardVerified.compareAndSet(false, true)) {
            // real reward, extra params may be used by the developer.
            HashMap extraMap = new HashMap<>(4);
            extraMap.put("verifyType", "real");
            extraMap.put("impressionId", templateRewardVideoAd.adData.getImpressionId());
            // Unlike the pre map, the real map also carries the slot's video and album ids.
            extraMap.put("videoId", templateRewardVideoAd.slot.getVideoId());
            extraMap.put("albumId", templateRewardVideoAd.slot.getAlbumId());
            if (templateRewardVideoAd.adData.getRewardAmount() > 0) {
                extraMap.put("rewardAmount", "" + templateRewardVideoAd.adData.getRewardAmount());
            }
            if (!TextUtils.isEmpty(templateRewardVideoAd.adData.getRewardMsg())) {
                extraMap.put("rewardMsg", templateRewardVideoAd.adData.getRewardMsg());
            }
            extraMap.put("risk", RiskController.getInstance().getRiskLevel());
            Logger.log("ssp_reward", "onRewardVerify", null);
            FeedbackManager.getInstance().record(templateRewardVideoAd.adData.getPosition(), "onRewardVerify()");
            IQyRewardVideoAd.IAdInteractionListener interactionListener = templateRewardVideoAd.adInteractionListener;
            if (interactionListener != null) {
                interactionListener.onRewardVerify(extraMap);
            }
        }
    }

    @Override
    public void destroy() {
        // After this, isValid returns false because templateAd is null.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public boolean isValid() {
        if (showCalled.get()) {
            return false;
        }
        // Order item type 5 relies on the ad item's own validity; every other type asks the
        // network ad.
        if (adData.getOrderItemType() == 5) {
            return templateAd != null && adData.isValid();
        } else {
            return templateAd != null && templateAd.isValid();
        }
    }

    @Override
    public void loss(Map config) {
        // On a lost auction, the config's prices go into the ad item before reportAdShown is
        // called.
        adData.updatePriceRecursive(config);
        AdEventTracker.getInstance().reportAdShown(adData);
    }


    @Override
    public boolean showRewardVideoAd(final Activity activity) {
        try {
            Looper l = Looper.myLooper();
            // Shows directly on the main thread; otherwise the show is posted to the UI thread. In
            // that case true is returned before the posted show runs, so its failures never reach
            // the catch below.
            if (l == Looper.getMainLooper()) {
                templateAd.show(activity);
            } else {
                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        templateAd.show(activity);
                    }
                });
            }
            // Reached only if nothing threw, and it marks the ad as used for isValid.
            showCalled.set(true);
            return true;
        } catch (Exception ex) {
            Logger.log("ssp_sdk", "showRewardVideoAd(): ", ex);
            if (adInteractionListener != null) {
                adInteractionListener.onVideoError(13, AdViewUtils.formatAdnError(
                        adData.getOrderItemType(), -999, ex.getMessage()));
            }
            return false;
        }
    }

    @Override
    public int getAdId() {
        return adData.getPosition();
    }

    @Override
    public void setRewardVideoAdInteractionListener(IQyRewardVideoAd.IAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    @Override
    public void win(Map config) {
        adData.setPriceFromServer(config);
    }
}

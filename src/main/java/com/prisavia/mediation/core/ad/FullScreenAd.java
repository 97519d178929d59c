/*
 * Base for full-screen ads that send lifecycle events to reward, interstitial and splash listeners
 * and track a container supplied by a ViewAdManager group. onPrepared registers a callback, keyed
 * by the config's group id, that stores the container. After that, show events report the
 * container to ViewAdManager.showBanner, clicks check whether the group is active, and closes
 * close the group. As in the banner variant, onShowAd delivers clicks, onClickAd closes and
 * startLoading show events, all posted through runOnBackground. Subclasses implement showAd and
 * report rewards and video completion through postReward and postVideoComplete.
 */
package com.prisavia.mediation.core.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.reward.RewardData;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.view.ViewAdManager;

import mediation.app.MediationCipher;

import config.AdConfig;

public abstract class FullScreenAd extends BaseAd<AdConfig> {

    private static final String logTag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    /**
     * Volatile because the ViewAdManager callback writes it while the dispatch methods read it; it
     * stays null until that callback runs.
     */
    private volatile ViewGroup adContainer;
    private RewardAd rewardListener;
    private InterstitialAd interstitialListener;
    private SplashAdListener splashListener;

    public FullScreenAd(Context context, AdConfig config) {
        super(context, config);
    }

    private void setAdContainer(ViewGroup viewGroup) {
        this.adContainer = viewGroup;
    }

    private void dispatchError(AdError error) {
        if (rewardListener != null) {
            rewardListener.onAdShowFailed(error);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdShowFailed(error);
        }
        if (splashListener != null) {
            splashListener.onAdShowFailed(error);
        }
    }

    private void notifyReward(boolean isVerify, RewardData data) {
        if (rewardListener != null) {
            rewardListener.onRewardVerify(isVerify, data);
        }
    }

    private void onVideoCompleted() {
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }
    }

    /**
     * validateContainer runs before the listeners, so the active-group log and event come first.
     */
    private void onAdClicked() {
        validateContainer();
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdClick();
        }
        if (splashListener != null) {
            splashListener.onAdClicked();
        }
    }

    /**
     * The group is closed before any listener hears about the close.
     */
    private void onAdClosed() {
        removeAdView();
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
        if (splashListener != null) {
            splashListener.onAdDismiss();
        }
    }

    private void onAdShown() {
        reportImpression2();
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        if (interstitialListener != null) {
            interstitialListener.onAdShow();
        }
        if (splashListener != null) {
            splashListener.onAdShow();
        }
    }

    /**
     * Returns quietly when the group is not active; otherwise it logs and records event 17.
     */
    private void validateContainer() {
        if (!ViewAdManager.getInstance().isGroupActive(adContainer)) {
            return;
        }
        AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        reportEvent(17, "", 0.0);
    }

    private void removeAdView() {
        ViewAdManager.getInstance().closeGroup(adContainer);
    }

    /**
     * Sends the channel, slot and style from config plus ad type and title, along with the current
     * container, which is null if the group callback has not fired yet.
     */
    private void reportImpression2() {
        ViewAdManager.getInstance().showBanner(config.getChannelId(),
                config.getSlotId(),
                config.getStyleId(),
                getAdType2(),
                getTitle(),
                adContainer
        );
    }

    private void registerContainerCallback() {
        ViewAdManager.getInstance().runCallback(config.getGroupId(), this::setAdContainer);
    }

    @Override
    protected final void onShowAd() {
        runOnBackground(this::onAdClicked);
    }

    @Override
    protected final void onClickAd() {
        runOnBackground(this::onAdClosed);
    }

    @Override
    protected final void startLoading() {
        runOnBackground(this::onAdShown);
    }

    @Override
    protected final void onError2(AdError error) {
        runOnBackground(() -> dispatchError(error));
    }

    @Override
    protected final void onPrepared() {
        runOnBackground(this::registerContainerCallback);
    }

    @Override
    public abstract void showAd();

    @Override
    public final void onRewardAd(RewardAd ad) {
        rewardListener = ad;
    }

    @Override
    public final void onInterstitialAd(InterstitialAd ad) {
        interstitialListener = ad;
    }

    @Override
    public final void onSplashAd(SplashAdListener ad) {
        splashListener = ad;
    }

    protected final void postReward(boolean isVerify, RewardData data) {
        runOnBackground(() -> notifyReward(isVerify, data));
    }

    protected final void postVideoComplete() {
        runOnBackground(this::onVideoCompleted);
    }

    /**
     * The container argument is ignored; where the ad appears depends on the subclass showAd and
     * the container set by the group callback.
     */
    @Override
    public final void showInto(ViewGroup adContainer) {
        showAd();
    }
}

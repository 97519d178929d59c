/*
 * Connects an interstitial-style ad to interstitial, reward and splash listeners and tracks it
 * through a ViewAdManager.ViewTarget. Each hook posts to runOnBackground: onPrepared creates the
 * target for the slot id, startLoading reports the show on it and then runs the show callbacks,
 * onShowAd checks the target and then runs the click callbacks, onClickAd releases the target and
 * then runs the close callbacks, and onError2 runs the failure callbacks. Subclasses implement
 * showAd, which showInto calls without using its group. Here the listener setters and onPrepared
 * are not final, so subclasses can override them.
 */
package com.prisavia.mediation.core.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.banner.EmptyRewardInfo;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.view.ViewAdManager;

import mediation.app.MediationCipher;

import params.AdRequestParams;

public abstract class InterstitialAdBase extends BaseAd<AdRequestParams> {
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
  
    private InterstitialAd interstitialListener;
    private SplashAdListener splashListener;
    private RewardAd rewardListener;
  
    /**
     * Null until the task posted by onPrepared has run; until then it is passed to ViewAdManager
     * as null.
     */
    private ViewAdManager.ViewTarget adSession;
  
    public InterstitialAdBase(Context context, AdRequestParams appInfo) {
        super(context, appInfo);
    }
  
    /**
     * 向插屏广告注册回调
     */
    @Override
    public void onInterstitialAd(InterstitialAd listener) {
        this.interstitialListener = listener;
    }
  
    /**
     * 向开屏广告注册回调
     */
    @Override
    public void onSplashAd(SplashAdListener listener) {
        this.splashListener = listener;
    }
  
    /**
     * 向激励广告注册回调
     */
    @Override
    public void onRewardAd(RewardAd listener) {
        this.rewardListener = listener;
    }
  
    @Override
    public abstract void showAd();
  
    @Override
    public void showInto(ViewGroup group) {
        // The group argument is not used.
        showAd();
    }
  
    @Override
    protected final void onShowAd() {
        runOnBackground(this::notifyClicked);
    }
  
    @Override
    protected final void onClickAd() {
        runOnBackground(this::notifyDismissed);
    }
  
    @Override
    protected final void startLoading() {
        runOnBackground(this::notifyShown);
    }
  
    @Override
    protected final void onError2(AdError error) {
        runOnBackground(() -> notifyError(error));
    }
  
    @Override
    protected void onPrepared() {
        // The target is created on the background runner, not inline.
        runOnBackground(this::openSession);
    }
  
    private void notifyError(AdError error) {
        if (interstitialListener != null) {
            interstitialListener.onAdShowFailed(error);
        }
        if (rewardListener != null) {
            rewardListener.onAdShowFailed(error);
        }
        if (splashListener != null) {
            splashListener.onAdShowFailed(error);
        }
    }
  
    private void notifyClicked() {
        // The target check comes before the click callbacks.
        checkSession();
        if (interstitialListener != null) interstitialListener.onInterstitialAdClick();
        if (rewardListener != null) rewardListener.onAdClick();
        if (splashListener != null) splashListener.onAdClicked();
    }
  
    private void notifyDismissed() {
        // The target is released before the close callbacks run.
        closeSession();
        if (interstitialListener != null) interstitialListener.onAdClosed();
        if (rewardListener != null) rewardListener.onAdClosed();
        if (splashListener != null) splashListener.onAdDismiss();
    }
  
    private void notifyShown() {
        reportShow();
        if (interstitialListener != null) interstitialListener.onAdShow();
        if (rewardListener != null) {
            rewardListener.onAdShow();
            // Reward verification is sent as true with an EmptyRewardInfo together with the show
            // callback.
            rewardListener.onRewardVerify(true, new EmptyRewardInfo());
        }
        if (splashListener != null) splashListener.onAdShow();
    }
  
    private void checkSession() {
        if (ViewAdManager.getInstance().isTargetShown(adSession)) {
            AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            reportEvent(17, "", 0.0);
        }
    }
  
    private void reportShow() {
        // Besides the ids, eCPM and placement, this call also passes getExtraInfo with the target.
        ViewAdManager.getInstance().showOnTarget(params.getPlatformId(), params.getAppId(), params.getCodeId(), getEcpm(), getPlacement(), adSession, getExtraInfo());
    }
  
    private void closeSession() {
        ViewAdManager.getInstance().releaseTarget(adSession);
    }
  
    private void openSession() {
        // Keyed by slot id; a later onPrepared replaces the stored target.
        adSession = ViewAdManager.getInstance().createTarget(params.getSlotId());
    }
}

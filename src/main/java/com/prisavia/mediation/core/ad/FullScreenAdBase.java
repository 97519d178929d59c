/*
 * Connects a full-screen ad to splash, interstitial and reward listeners while tracking a
 * ViewGroup container through ViewAdManager. showInto stores the caller's container, registers it
 * with hideWithCallback, whose callback can replace the stored container, and then calls the
 * subclass's renderAd; subclasses may also call attachContainer. Each hook posts to
 * runOnBackground: onShowAd checks the container and then runs the click callbacks, onClickAd
 * destroys the container, closes the dialog and runs the close callbacks, startLoading reports the
 * show and then runs the show callbacks, and onError2 closes the dialog and runs the failure
 * callbacks. showAd instead opens a SplashTransformDialog when the ad is ready.
 */
package com.prisavia.mediation.core.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.banner.EmptyRewardInfo;
import com.prisavia.mediation.dialog.SplashTransformDialog;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.view.ViewAdManager;

import mediation.app.MediationCipher;

import params.AdRequestParams3;

public abstract class FullScreenAdBase extends BaseAd<AdRequestParams3> {
    private static final String TAG2 = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Starts null and is set by showInto, attachContainer or a ViewAdManager callback; it is
     * passed to ViewAdManager as it is, even when null.
     */
    private ViewGroup container;

    private SplashAdListener splashListener;
    private InterstitialAd interstitialListener;
    private RewardAd rewardListener;

    private SplashTransformDialog dialog;

    public FullScreenAdBase(Context context, AdRequestParams3 appInfo) {
        super(context, appInfo);
    }

    /**
     * Callback for hideWithCallback in showInto; it has the same effect as setContainer.
     */
    private void bindContainer(ViewGroup container) {
        this.container = container;
    }

    private void verifyContainer() {
        if (ViewAdManager.getInstance().isGroupVisible(container)) {
            AppLog.debug(TAG2, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            reportEvent(17, "", 0.0);
        }
    }

    private void releaseContainer() {
        ViewAdManager.getInstance().destroyGroup(this.container);
    }

    private void reportShow() {
        ViewAdManager.getInstance().showSplash(params.getPlatformId(), params.getAppId(), params.getCodeId(), getEcpm(), getPlacement(), container);
    }

    /**
     * 向开屏广告注册回调
     */
    @Override
    public final void onSplashAd(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * 向插屏广告注册回调
     */
    @Override
    public final void onInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialListener = interstitialAd;
    }

    /**
     * 向激励广告注册回调
     */
    @Override
    public final void onRewardAd(RewardAd rewardAd) {
        this.rewardListener = rewardAd;
    }

    @Override
    public final void showInto(ViewGroup container) {
        // Assigned before hideWithCallback so the field is set even if the callback never runs.
        this.container = container;
        ViewAdManager.getInstance().hideWithCallback(params.getSlotId(), this.container, this::bindContainer);
        // renderAd gets the caller's group, not any replacement passed to bindContainer.
        renderAd(container);
    }

    protected abstract void renderAd(ViewGroup container);

    /**
     * A null argument is ignored and the previous container is kept.
     */
    protected void attachContainer(ViewGroup container) {
        if (container != null) {
            this.container = container;
            ViewAdManager.getInstance().hideWithCallback(params.getSlotId(), container, this::setContainer);
        }
    }

    private void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    protected final void onShowAd() {
        runOnBackground(this::notifyClicked);
    }

    private void notifyClicked() {
        verifyContainer();
        if (splashListener != null) splashListener.onAdClicked();
        if (rewardListener != null) rewardListener.onAdClick();
        if (interstitialListener != null) interstitialListener.onInterstitialAdClick();
    }

    @Override
    protected final void onClickAd() {
        runOnBackground(this::notifyDismissed);
    }

    private void notifyDismissed() {
        // The container is destroyed whether or not a dialog is showing.
        releaseContainer();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (splashListener != null) splashListener.onAdDismiss();
        if (rewardListener != null) rewardListener.onAdClosed();
        if (interstitialListener != null) interstitialListener.onAdClosed();
    }

    @Override
    protected final void startLoading() {
        runOnBackground(this::notifyShown);
    }

    private void notifyShown() {
        reportShow();
        if (splashListener != null) splashListener.onAdShow();
        if (rewardListener != null) {
            rewardListener.onAdShow();
            rewardListener.onRewardVerify(true, new EmptyRewardInfo());
        }
        if (interstitialListener != null) interstitialListener.onAdShow();
    }

    @Override
    protected final void onError2(AdError error) {
        runOnBackground(() -> notifyError(error));
    }

    private void notifyError(AdError error) {
        // The dialog is closed before the failure callbacks run.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (splashListener != null)     splashListener.onAdShowFailed(error);
        if (rewardListener != null)     rewardListener.onAdShowFailed(error);
        if (interstitialListener != null)   interstitialListener.onAdShowFailed(error);
    }

    @Override
    protected final void onPrepared() {}

    @Override
    public final void showAd() {
        AdError error;
        // If the ad is not ready, the error is code 1000014; if posting the work throws, it is
        // 1000019 with the exception message appended.
        if (isReady()) {
            try {
                runOnBackground(this::showDialog);
                return;
            } catch (Exception e) {
                error = AdError.forCode(1000019)
                        .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        } else {
            error = AdError.forCode(1000014)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        onError2(error);
    }

    private void showDialog() {
        // No dismiss listener is set here, so closing this dialog does not run the close callbacks
        // by itself.
        dialog = new SplashTransformDialog(getActivity());
        dialog.showSplashAd(this);

    }
}

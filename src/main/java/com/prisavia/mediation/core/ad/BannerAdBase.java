/*
 * Connects a view-based ad to banner, interstitial, splash, native and reward listeners. The
 * subclass supplies the view through createAdView, and ensureContainer wraps it once in a
 * FrameLayout, which getAdView detaches from any parent before returning it. Each lifecycle hook
 * from BaseAd posts work to runOnBackground: onShowAd runs the click callbacks, onClickAd closes
 * the dialog and runs the close callbacks, startLoading runs the show callbacks and reward
 * verification, and onError2 runs the failure callbacks. showAd and showInto both open a
 * NativeTransformDialog and differ only in its transform flag; dismissing that dialog goes back
 * through onClickAd.
 */
package com.prisavia.mediation.core.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.banner.BannerAd;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.nativead.NativeAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.banner.EmptyRewardInfo;
import com.prisavia.mediation.dialog.NativeTransformDialog;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.view.ViewAdManager;

import mediation.app.MediationCipher;

import params.AdRequestParams2;

public abstract class BannerAdBase extends BaseAd<AdRequestParams2> {
    /**
     * Log tag taken from MediationCipher.decrypt; only verifyAdView uses it.
     */
    private static final String TAG3 = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Each listener field holds at most one listener, so registering again replaces the old one;
     * every notify method skips fields that are null.
     */
    private BannerAd bannerListener;
    private InterstitialAd interstitialListener;
    private SplashAdListener splashListener;
    private NativeAd nativeListener;
    private RewardAd rewardListener;

    /**
     * Created lazily once by ensureContainer and then reused; volatile makes the assignment
     * visible to other threads.
     */
    private volatile View adView;
    /**
     * Only this wrapper moves between the callers' containers, so adView keeps one fixed parent.
     */
    private volatile FrameLayout container; // 防止view parent冲突
    private NativeTransformDialog dialog;

    public BannerAdBase(Context context, AdRequestParams2 appInfo) {
        super(context, appInfo);
    }

    /**
     * 向横幅广告注册回调
     */
    @Override
    public final void onBannerAd(BannerAd listener) {
        this.bannerListener = listener;
    }

    /**
     * 向插屏广告注册回调
     */
    @Override
    public final void onInterstitialAd(InterstitialAd listener) {
        this.interstitialListener = listener;
    }

    /**
     * 向开屏广告注册回调
     */
    @Override
    public final void onSplashAd(SplashAdListener listener) {
        this.splashListener = listener;
    }

    /**
     * 向原生广告注册回调
     */
    @Override
    public final void onNativeAd(NativeAd listener) {
        this.nativeListener = listener;
    }

    /**
     * 向激励广告注册回调
     */
    @Override
    public final void onRewardAd(RewardAd listener) {
        this.rewardListener = listener;
    }

    @Override
    public final void showAd() {
        // Same path as showInto with transform set to false.
        showDialogSafely(false);
    }

    /**
     * 获取广告View，开发者可以将它嵌套到自己想要的容器中
     */
    @Override
    public final View getAdView() {
        // Builds the wrapper lazily if onPrepared has not done so yet; if createAdView returns
        // null the container stays null and null is returned.
        if (container == null) {
            ensureContainer();
        }

        if (container != null) {
            // ensure not else dom tree
            ViewParent parent = container.getParent();
            // Detaching first lets the caller add the result to its own ViewGroup, which would
            // otherwise throw IllegalStateException for a view that already has a parent.
            if (parent != null) {
                ((ViewGroup) parent).removeView(container);
            }
        }

        return container;
    }

    /**
     * Called again on each ensureContainer until it returns non-null; while it returns null,
     * getAdView returns null.
     */
    protected abstract View createAdView();

    @Override
    public final void showInto(ViewGroup group) {
        // The group argument is not used; the ad opens in a NativeTransformDialog with transform
        // set to true.
        showDialogSafely(true);
    }

    @Override
    protected final void onShowAd() {
        // Going by the code, this hook runs the click callbacks through notifyClicked; the show
        // callbacks come from startLoading.
        runOnBackground(this::notifyClicked);
    }

    @Override
    protected final void onClickAd() {
        // Runs the dismiss and close callbacks; dismissing the dialog also ends up here.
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
    protected final void onPrepared() {
        // The view is built before reportClose runs, so reportClose sees a non-null adView; in the
        // reverse order, the first preparation would find adView null and report nothing.
        ensureContainer();
        reportClose();
    }

    /**
     * The DialogInterface argument is not used; a dismissal is handled the same way as the
     * onClickAd hook.
     */
    private void onDialogDismissed(DialogInterface di) {
        onClickAd();
    }

    /**
     * The native listener gets no failure callback; only the other four fields are notified.
     */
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
        if (bannerListener != null) {
            bannerListener.onAdShowFailed(error);
        }
    }

    /**
     * If the ad is not ready, the error is code 1000014; if posting the work throws, it is 1000019
     * with the exception message appended; both are passed to onError2. Only exceptions that
     * escape runOnBackground itself reach the catch.
     */
    private void showDialogSafely(boolean isTransform) {
        AdError error;
        if (isReady()) {
            try {
                runOnBackground(()->showDialog(isTransform));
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

    private void showDialog(boolean isTransform) {
        // Each call replaces the stored dialog, so notifyDismissed can close only the most recent
        // one.
        dialog = new NativeTransformDialog(getActivity(), isTransform);
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.showNativeAd(this);
    }

    private void notifyClicked() {
        // verifyAdView runs first, so its report comes before the click callbacks.
        verifyAdView();
        if (nativeListener != null) nativeListener.onAdClick();
        if (interstitialListener != null) interstitialListener.onInterstitialAdClick();
        if (rewardListener != null) rewardListener.onAdClick();
        if (splashListener != null) splashListener.onAdClicked();
        if (bannerListener != null) bannerListener.onAdClicked();
    }

    private void notifyDismissed() {
        if (dialog != null && dialog.isShowing()) {
            // The listener is cleared before dismiss so onDialogDismissed does not fire and run
            // onClickAd and notifyDismissed a second time.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (interstitialListener != null) interstitialListener.onAdClosed();
        if (rewardListener != null) rewardListener.onAdClosed();
        if (splashListener != null) splashListener.onAdDismiss();
        if (bannerListener != null) bannerListener.onAdClosed();
    }

    private void notifyShown() {
        // Passes the view to ViewAdManager before any listener hears of the show.
        reportShow();
        if (nativeListener != null) nativeListener.onAdShow();
        if (interstitialListener != null) interstitialListener.onAdShow();
        if (rewardListener != null) {
            rewardListener.onAdShow();
            // Reward verification is sent as true with an EmptyRewardInfo as soon as the show
            // callbacks run.
            rewardListener.onRewardVerify(true, new EmptyRewardInfo());
        }
        if (splashListener != null) splashListener.onAdShow();
        if (bannerListener != null) bannerListener.onAdShow();
    }

    private void verifyAdView() {
        boolean isShown = false;
        // A null adView, or one that is not a ViewGroup, counts as not shown, so nothing is
        // reported.
        if (adView instanceof ViewGroup) {
            isShown = ViewAdManager.getInstance().isGroupShown((ViewGroup) adView);
        }
        if (isShown) {
            AppLog.debug(TAG3, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            reportEvent(17, "", 0.0);
        }
    }

    private void reportShow() {
        // Only a ViewGroup adView is passed, together with platform, app and code ids, eCPM and
        // placement.
        if (adView instanceof ViewGroup) {
            ViewAdManager.getInstance().showInterstitial(params.getPlatformId(), params.getAppId(), params.getCodeId(), getEcpm(), getPlacement(), (ViewGroup) adView);
        }
    }

    private void reportClose() {
        if (adView instanceof ViewGroup) {
            ViewAdManager.getInstance().hideGroup(params.getSlotId(), (ViewGroup) adView);
        }
    }

    private void ensureContainer() {
        if (adView == null) {
            adView = createAdView();
        }

        // createAdView may return null; returning here leaves the container null as well.
        if (adView == null) return;
        if (container == null) {
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(adView);
            }

            container = new FrameLayout(adView.getContext());
            // -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT width and WRAP_CONTENT
            // height.
            container.addView(adView, -1, -2);
        }
    }
}

/*
 * Lets one banner creative stand in for banner, native, reward, interstitial or splash placements.
 * Each listener registered through the on...Ad setters receives the callbacks its interface has,
 * and the banner is shown full width inside a BannerTransformDialog. Showing goes through
 * loadAndShow, which opens the dialog when the ad is ready and otherwise reports an error to the
 * error-capable listeners. The base-class hooks are remapped: onShowAd sends clicks, onClickAd
 * sends closes and startLoading sends show events, all posted through runOnBackground. Subclasses
 * supply the creative view and call the notify methods to report state.
 */
package com.prisavia.mediation.core.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.banner.BannerTransformAdListener;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.nativead.NativeAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.banner.EmptyRewardInfo;
import com.prisavia.mediation.dialog.BannerTransformDialog;

import mediation.app.MediationCipher;

import config.BannerConfig;

public abstract class BannerAd extends BaseAd<BannerConfig> {

    /**
     * Any of these listeners may be null, and each non-null one gets the events its interface
     * supports, so several formats can be notified for one ad.
     */
    private com.prisavia.mediation.api.ad.banner.BannerAd bannerListener;
    private NativeAd nativeListener;
    private RewardAd rewardListener;
    private InterstitialAd interstitialListener;
    private SplashAdListener splashListener;
    /**
     * Created on the first getAdView call that gets a non-null creative, then reused, so the
     * creative is wrapped only once.
     */
    private FrameLayout adViewWrapper;
    private BannerTransformDialog bannerDialog;


    public BannerAd(Context context, BannerConfig config) {
        super(context, config);
    }

    /**
     * Returns the creative to display, or null when there is none, in which case getAdView also
     * returns null; it is called on every getAdView call.
     */
    abstract protected View createAdView();

    /**
     * Closing the dialog by button, by timeout or otherwise is reported as a close through
     * onClickAd.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        onClickAd();
    }

    /**
     * Only these four listeners are told about show failures; the native listener gets none here.
     */
    private void dispatchError(AdError error) {
        if (bannerListener != null){
            bannerListener.onAdShowFailed(error);
        }
        if (interstitialListener != null){
            interstitialListener.onAdShowFailed(error);
        }
        if (rewardListener != null){
            rewardListener.onAdShowFailed(error);
        }
        if (splashListener != null){
            splashListener.onAdShowFailed(error);
        }
    }

    private void showDialog(boolean onlyShow){
        // onlyShow is handed to the dialog, where true makes it dismiss itself five seconds after
        // starting.
        bannerDialog = new BannerTransformDialog(getActivity(), onlyShow);
        bannerDialog.setOnDismissListener(this::onDialogDismissed);
        bannerDialog.showBannerAd(this);
    }

    /**
     * Only listeners that implement BannerTransformAdListener receive banner-specific errors,
     * pauses and resumes; plain banner listeners are skipped.
     */
    private void onBannerError(AdError error) {
        if (bannerListener instanceof BannerTransformAdListener) {
            ((BannerTransformAdListener) bannerListener).onBannerAdError(error);
        }
    }

    private void pauseBannerAd() {
        if (bannerListener instanceof BannerTransformAdListener) {
            ((BannerTransformAdListener) bannerListener).onPaused();
        }
    }

    private void resumeBannerAd() {
        if (bannerListener instanceof BannerTransformAdListener) {
            ((BannerTransformAdListener) bannerListener).onResumed();
        }
    }

    /**
     * Example: on a ready ad, showAd posts showDialog and returns; if runOnBackground throws, code
     * 1000019 is reported with the exception message; if the ad is not ready, code 1000014 is
     * reported. Either error goes through onError2.
     */
    private void loadAndShow(boolean onlyShow) {
        AdError loadError;
        if (isReady()) {
            try {
                runOnBackground(() -> showDialog(onlyShow));
                return;
            } catch (Exception e) {
                loadError = AdError.forCode(1000019)
                        .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        } else {
            loadError = AdError.forCode(1000014)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        onError2(loadError);
    }

    /**
     * Despite the hook name, this path reports a click to each registered listener.
     */
    @Override
    protected final void onShowAd() {
        runOnBackground(this::dispatchClick);
    }

    private void dispatchClick() {
        if (bannerListener != null){
            bannerListener.onAdClicked();
        }
        if (interstitialListener != null){
            interstitialListener.onInterstitialAdClick();
        }
        if (rewardListener != null){
            rewardListener.onAdClick();
        }
        if (nativeListener != null){
            nativeListener.onAdClick();
        }
        if (splashListener != null){
            splashListener.onAdClicked();
        }
    }

    private void dispatchClose() {
        if (bannerListener != null){
            bannerListener.onAdClosed();
        }
        if (interstitialListener != null){
            interstitialListener.onAdClosed();
        }
        if (rewardListener != null){
            rewardListener.onAdClosed();
        }
        if (splashListener != null){
            splashListener.onAdDismiss();
        }
    }

    /**
     * This hook reports a close; the dialog's dismiss listener reaches it through
     * onDialogDismissed.
     */
    @Override
    protected final void onClickAd() {
        runOnBackground(this::dispatchClose);
    }

    private void dispatchShow() {
        if (bannerListener != null){
            bannerListener.onAdShow();
        }
        if (interstitialListener != null){
            interstitialListener.onAdShow();
        }
        if (rewardListener != null){
            rewardListener.onAdShow();
            // the reward is granted as soon as the ad is shown
            rewardListener.onRewardVerify(true, new EmptyRewardInfo());
        }
        if (nativeListener != null) {
            nativeListener.onAdShow();
        }
        if (splashListener != null) {
            splashListener.onAdShow();
        }
    }

    /**
     * Sends show events and, for reward placements, an immediate reward; notifyShown reaches it
     * after reporting its event.
     */
    @Override
    protected final void startLoading() {
        runOnBackground(this::dispatchShow);
    }

    @Override
    protected final void onError2(AdError error) {
        runOnBackground(() -> dispatchError(error));
    }

    /**
     * Nothing needs preparing for a banner, so this hook is empty.
     */
    @Override
    protected final void onPrepared() {

    }

    @Override
    public final void showAd() {
        loadAndShow(false);
    }

    @Override
    public final void onBannerAd(com.prisavia.mediation.api.ad.banner.BannerAd ad) {
        bannerListener = ad;
    }

    @Override
    public final void onNativeAd(NativeAd ad) {
        this.nativeListener = ad;
    }

    @Override
    public final void onRewardAd(RewardAd ad) {
        this.rewardListener = ad;
    }

    @Override
    public final void onInterstitialAd(InterstitialAd ad) {
        this.interstitialListener = ad;
    }

    @Override
    public final void onSplashAd(SplashAdListener ad) {
        this.splashListener = ad;
    }

    /**
     * The given container is ignored: the ad is shown in a dialog with onlyShow true, so it closes
     * itself after five seconds, whereas showAd passes false and waits for the close button.
     */
    @Override
    public final void showInto(ViewGroup adContainer) {
        loadAndShow(true);
    }

    /**
     * The wrapper is detached from any earlier parent before it is returned, so a caller can add
     * it to a new container without Android's already-has-parent error.
     */
    @Override
    public final View getAdView() {
        View adView = createAdView();
        if (adView == null) {
            return null;
        }
        if (adViewWrapper == null) {
            adViewWrapper = new FrameLayout(adView.getContext());
            adViewWrapper.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewParent parent = adViewWrapper.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adViewWrapper);
        }
        return adViewWrapper;
    }

    /**
     * Each notify method first records an event through reportEvent, then posts the listener call.
     */
    protected final void notifyError(AdError error) {
        reportEvent(116, error.toString(), 0.0);
        runOnBackground(() -> onBannerError(error));
    }

    protected final void notifyPaused() {
        reportEvent(114, "", 0.0);
        runOnBackground(this::pauseBannerAd);
    }

    /**
     * adPrice goes only to reportEvent.
     */
    protected final void notifyResumed(int notifySource, double adPrice) {
        reportEvent(115, "", adPrice);
        runOnBackground(this::resumeBannerAd);
    }

    /**
     * The show notice triggers the full show sequence through startLoading, including the
     * immediate reward.
     */
    protected final void notifyShown(int notifySource, double adPrice) {
        reportEvent(117, "", adPrice);
        startLoading();
    }
}

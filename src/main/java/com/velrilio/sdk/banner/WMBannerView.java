package com.velrilio.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.AnimationPair;
import com.velrilio.sdk.strategy.BannerAdController;
import com.velrilio.sdk.strategy.Direction;
import com.velrilio.sdk.strategy.TransitionFactory;
import com.velrilio.sdk.strategy.TransitionType;
import com.velrilio.sdk.strategy.VisibilityPoller;

/**
 * The host's banner: it loads through a BannerAdController, shows the network's view inside itself, swaps it on each
 * auto refresh (animated when asked), and tells the controller when it becomes visible or hidden.
 */
public class WMBannerView extends FrameLayout implements BannerAdController.BannerAdListener, BannerAdController.RefreshListener,
        VisibilityPoller.VisibilityListener {
    private static final long VISIBILITY_INTERVAL = 1000;
    private final Activity activity;
    private BannerAdController controller;
    private WMBannerAdListener adListener;
    private WMAdSourceStatusListener sourceStatusListener;
    private boolean autoAnimation;
    private VisibilityPoller visibilityPoller;
    private boolean visible;

    public WMBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
    }

    public void setAdListener(WMBannerAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
        if (controller != null) {
            controller.setSourceStatusListener(listener);
        }
    }

    public void loadAd(WMBannerAdRequest request) {
        if (controller == null) {
            controller = new BannerAdController(activity, request, this, this);
            controller.setSourceStatusListener(sourceStatusListener);
        }
        controller.loadAd(request);
    }

    public boolean isReady() {
        return controller != null && controller.isReady();
    }

    public void destroy() {
        if (visibilityPoller != null) {
            visibilityPoller.removeCallbacksAndMessages(null);
            visibilityPoller.setStopped(true);
        }
        if (controller != null) {
            controller.destroy(false);
            controller = null;
        }
        removeAllViews();
    }

    private void showBanner(View bannerView, boolean animate) {
        if (bannerView == null) {
            return;
        }
        if (bannerView.getParent() instanceof ViewGroup && bannerView.getParent() != this) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        if (old == bannerView) {
            return;
        }
        AnimationPair transition = animate && autoAnimation && old != null
                ? TransitionFactory.createTransition(TransitionType.RANDOM, 500, Direction.UP) : null;
        if (transition != null) {
            Animation out = transition.getOutAnimation();
            if (out != null) old.startAnimation(out);
            bannerView.startAnimation(transition.getInAnimation());
        }
        removeAllViews();
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdLoadSuccess(View bannerView, String placementId) {
        showBanner(bannerView, false);
        if (adListener != null) adListener.onAdLoadSuccess(placementId);
    }

    @Override
    public void onAdLoadError(WindMillError error, String placementId) {
        if (adListener != null) adListener.onAdLoadError(error, placementId);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (adListener != null) adListener.onAdClicked(adInfo);
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        removeAllViews();
        if (adListener != null) adListener.onAdClosed(adInfo);
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        if (adListener != null) adListener.onAdShown(adInfo);
    }

    @Override
    public void onAdAutoRefreshFail(WindMillError error, String placementId) {
        if (adListener != null) adListener.onAdAutoRefreshFail(error, placementId);
    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo, View bannerView) {
        showBanner(bannerView, true);
        if (adListener != null) adListener.onAdAutoRefreshed(adInfo);
    }

    /** A refresh waits while the banner is off screen. */
    @Override
    public boolean isCanRefresh() {
        return visible;
    }

    @Override
    public void checkVisibleStart() {
        if (visibilityPoller == null) {
            visibilityPoller = new VisibilityPoller(this, this, VISIBILITY_INTERVAL);
        }
        if (visibilityPoller.isStopped()) {
            visibilityPoller.setStopped(false);
            visibilityPoller.scheduleNextCheck();
        }
    }

    @Override
    public void visible() {
        if (!visible) {
            visible = true;
            if (controller != null && getChildCount() > 0) controller.onVisibilityChanged(true, getChildAt(0));
        }
    }

    @Override
    public void inVisible() {
        if (visible) {
            visible = false;
            if (controller != null && getChildCount() > 0) controller.onVisibilityChanged(false, getChildAt(0));
        }
    }

    @Override
    public boolean isViewAttached() {
        return isAttachedToWindow();
    }
}

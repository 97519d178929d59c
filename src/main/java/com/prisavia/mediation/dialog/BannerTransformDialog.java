/*
 * Non-cancelable dialog that hosts a banner's view at full width. showBannerAd stores the ad and
 * shows the dialog, and the show listener then adds the ad view to the container. On start, the
 * close button appears after three seconds and, when onlyShowing is true, the dialog dismisses
 * itself after five. Stopping cancels both timers and recycles the ad.
 */
package com.prisavia.mediation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prisavia.mediation.R;
import com.prisavia.mediation.core.ad.BannerAd;

public class BannerTransformDialog extends Dialog {

    private final ViewGroup adContainer;
    private final View closeButton;
    /**
     * The runnables are kept in fields so onStop can remove exactly the instances that onStart
     * posted.
     */
    private final Runnable dismissRunnable;
    private final Runnable showCloseRunnable;
    private BannerAd bannerAd;

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void dismissIfShowing(boolean onlyShowing) {
        if (onlyShowing && this.isShowing()) {
            dismiss();
        }
    }

    private void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the window is shown; getAdView has already detached the wrapper from any earlier
     * parent, so adding it here does not throw.
     */
    private void attachAdView(DialogInterface dialog) {

        if (bannerAd != null) {
            View bannerView = bannerAd.getAdView();
            adContainer.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Use this rather than plain show; without a stored ad the dialog opens with an empty
     * container.
     */
    public void showBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
        show();
    }

    public BannerTransformDialog(Context context, boolean onlyShowing) {
        super(context, R.style.Theme_Prisavia_Ad_TransformDialog);
        this.setContentView(R.layout.prisavia_mediation_dialog_banner_transform);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        adContainer = findViewById(R.id.ad_container);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this::onCloseClicked);
        dismissRunnable = () -> dismissIfShowing(onlyShowing);
        showCloseRunnable = this::showCloseButton;
        setOnShowListener(this::attachAdView);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting on the close button runs the timers on the UI thread and lets the same view
        // cancel them.
        closeButton.postDelayed(showCloseRunnable, 3000);
        closeButton.postDelayed(dismissRunnable, 5000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bannerAd != null) {
            bannerAd.recycle();
        }
        closeButton.removeCallbacks(showCloseRunnable);
        closeButton.removeCallbacks(dismissRunnable);
    }

    /**
     * The size is set before super.show, so the window spans the screen width and wraps the
     * banner's height.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        super.show();
    }
}

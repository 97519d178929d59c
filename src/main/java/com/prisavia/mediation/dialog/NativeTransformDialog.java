/*
 * Non-cancelable dialog that shows a BannerAdBase view at full width for a native placement.
 * showNativeAd stores the ad and shows the dialog, and the show listener adds the ad's view to the
 * container. After start, the close button appears at three seconds and, when onlyShowing is true,
 * the dialog closes itself at five seconds. onStop removes both pending runnables and recycles the
 * ad.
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
import com.prisavia.mediation.core.ad.BannerAdBase;

public class NativeTransformDialog extends Dialog {

    private final ViewGroup adContainer;
    private final View closeButton;
    /**
     * Kept as fields because removeCallbacks needs the same instances that were posted.
     */
    private final Runnable dismissRunnable;
    private final Runnable showCloseRunnable;
    private BannerAdBase nativeAd;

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
     * Runs only after the dialog is shown, so the container exists and the window is already
     * sized.
     */
    private void attachAdView(DialogInterface dialog) {

        if (nativeAd != null) {
            View bannerView = nativeAd.getAdView();
            adContainer.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Storing the ad before show is required, since the show listener reads this field.
     */
    public void showNativeAd(BannerAdBase nativeAd) {
        this.nativeAd = nativeAd;
        show();
    }

    public NativeTransformDialog(Context context, boolean onlyShowing) {
        super(context, R.style.Theme_Prisavia_Ad_TransformDialog);
        this.setContentView(R.layout.prisavia_mediation_dialog_native_transform);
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
        // The close button stays hidden until the first timer; the second does nothing when
        // onlyShowing is false.
        closeButton.postDelayed(showCloseRunnable, 3000);
        closeButton.postDelayed(dismissRunnable, 5000);

    }

    /**
     * Recycles the ad on every stop, then cancels timers so neither fires on a stopped dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (nativeAd != null) {
            nativeAd.recycle();
        }
        closeButton.removeCallbacks(showCloseRunnable);
        closeButton.removeCallbacks(dismissRunnable);
    }

    /**
     * The window is made full width with wrapped height before super.show applies it.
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

/*
 * Full-screen non-cancelable dialog into which a FullScreenAdBase draws itself. showSplashAd
 * stores the ad and shows the dialog; once it is shown, the show listener calls the ad's showInto
 * with the container. Stopping the dialog recycles the ad. There is no close button or timer, and
 * nothing in this class dismisses the dialog.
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
import com.prisavia.mediation.core.ad.FullScreenAdBase;

public class SplashTransformDialog extends Dialog {

    private final ViewGroup adContainer;
    private FullScreenAdBase splashAd;

    /**
     * showInto is called only after the window is showing, so the container is attached when the
     * ad uses it.
     */
    private void attachSplashView(DialogInterface dialog) {

        if (splashAd != null) {
            splashAd.showInto(adContainer);
        }
    }

    public void showSplashAd(FullScreenAdBase splashAd) {
        this.splashAd = splashAd;
        show();
    }

    public SplashTransformDialog(Context context) {
        super(context, R.style.Theme_Prisavia_Ad_TransformDialog);
        this.setContentView(R.layout.prisavia_mediation_dialog_splash_transform);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        adContainer = findViewById(R.id.ad_container);
        setOnShowListener(this::attachSplashView);

    }

    /**
     * The ad is recycled on every stop of the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (splashAd != null) {
            splashAd.recycle();
        }
    }

    /**
     * The decor view's padding and any margins in its layout params are set to zero, then the
     * window is set to match its parent in both directions, so the ad fills the screen edge to
     * edge.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams rootViewParams = decorView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = null;
            if (rootViewParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) rootViewParams;
            }
            if (marginLayoutParams != null) {
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        super.show();
    }
}

/*
 * Shows a given CircleWebView in a dialog anchored to the bottom of the screen, with a white
 * background and rounded top corners. The constructor fixes the dialog size from the display
 * metrics. onCreate builds the container, inserts the web view and then applies that size to the
 * window. Show and dismiss events are forwarded to an optional DialogListener, and after release
 * no further events reach it.
 */
package com.velrilio.sdk.strategy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obbezo.sdk.common.utils.ResourceUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.widget.CircleWebView;

public class SixElementsDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    private DialogListener listener;
    private Context context;
    private int dialogHeight;
    private int dialogWidth;
    private CircleWebView webView;

    public SixElementsDialog(Context context, CircleWebView webView) {
        super(context, ResourceUtil.getStyleId(context, "tobid_dialog_custom"));
        this.context = context;
        this.webView = webView;

        // The size is computed once here, so it does not follow later rotations. A 1080x2340
        // portrait screen gives 1080 wide by 936 high. A 2340x1080 landscape screen gives 864 high
        // by 1080 wide, a width taken from the screen height.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Portrait: full width, 2/5 of the height; landscape: 4/5 of the height, width equal to the screen height
        if (height > width) {
            dialogHeight = height * 2 / 5;
            dialogWidth = width;
        } else {
            dialogHeight = height * 4 / 5;
            dialogWidth = height;
        }
    }

    /**
     * Pins the window to the bottom and removes the decor view's default padding so the content
     * reaches the screen edges. It then replaces the window's width and height with the
     * constructor's values; it does nothing if the dialog has no window.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(ResourceUtil.getId(context, "tobid_dialog_window_anim"));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogHeight;
            window.setAttributes(layoutParams);
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        int h = DisplayUtil.dipToPx(getContext(), 10.0F);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded, by 10dp converted to pixels.
        drawable.setCornerRadii(new float[]{h, h, h, h, 0, 0, 0, 0});
        contentLayout.setBackground(drawable);

        setContentView(contentLayout);

        // The dialog listens to itself and reads the listener field at event time, so setListener
        // works whether it is called before or after show.
        setOnShowListener(this);
        setOnDismissListener(this);
        WMLogUtil.i(WMLogUtil.TAG, "SixElementsDialog onCreate:"+dialogWidth+":"+dialogHeight);
        if(webView != null){
            RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // addView throws if the web view already has a parent, so the same view cannot be put
            // in a second dialog until it is detached.
            contentLayout.addView(webView,webLp);
        }

        // Back press and taps outside both dismiss the dialog, which reaches onDismiss and the
        // listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Runs after the content is set, so the window attributes carry the size chosen in the
        // constructor.
        applyWindowLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (listener != null) {
            listener.onShown();
        }
    }

    public interface DialogListener {
        void onDismissed();

        void onShown();
    }

    /**
     * Destroys the web view, which cannot be used afterwards. It then clears both the view and the
     * listener, so later show or dismiss events are not forwarded.
     */
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
}

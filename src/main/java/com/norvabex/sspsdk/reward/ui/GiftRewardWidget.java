/*
 * Builds and shows a full-screen gift overlay. The constructor reads an optional giftReward block
 * from the ad's UI config and lays out a title image, a countdown subtitle, a gift image, a close
 * button and a disclaimer. showDialog puts that layout in a non-cancelable dialog when the
 * activity is valid, plays a scale-and-spin entry, then hands over to CountdownStartListener,
 * which pulses the content and starts the countdown. Both images count down a shared latch as they
 * load, and the lifecycle methods pause or resume the countdown once it exists and dismiss the
 * dialog on destroy.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.core.event.SplashCallback;
import com.norvabex.sspsdk.clickaction.CountdownTimer;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.DensityUtils;
import com.norvabex.sspsdk.util.PhoneVendor;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 红包真实试看
 */
public class GiftRewardWidget implements OverlayController {
    private final Context context;
    private final AdItem adData;
    final ViewGroup container;
    private ConstraintLayout rootLayout;
    private View mainLayout;  // 主页面布局
    AlertDialog dialog;   // 蒙层弹窗
    private String titleImageUrl = "https://images.example/gift/title.png";
    /**
     * Template in which the token %dcd is replaced by the remaining seconds plus s后, both at build
     * time and on each countdown tick.
     */
    String descriptionTemplate = "点击屏幕领取福利，%dcd过期";
    private int descColor = Color.WHITE;
    private String giftImageUrl = "https://images.example/gift/logo.png";
    /**
     * Countdown length in seconds; the UI config can override it.
     */
    int durationSeconds = 10;

    TextView subTitleView;

    /**
     * Null until the entry animation ends and CountdownStartListener creates it; every lifecycle
     * method checks for that.
     */
    CountdownTimer countdownTimer;   // 倒计时
    /**
     * Counted down once per load callback that reports 1; the two images share the listener, so
     * two such reports bring it to zero, whichever view sends them.
     */
    final CountDownLatch loadLatch = new CountDownLatch(2);  // 等待两张图片加载完成
    private final SplashCallback<Integer> imageLoadedListener = new SplashCallback<Integer>() {
        @Override
        public void onResult(Integer arg0) {
            // Null and any value other than 1 leave the count unchanged.
            if (arg0 != null && arg0 == 1) {
                loadLatch.countDown();
            }
        }
    };

    public GiftRewardWidget(Context context, ViewGroup container, AdItem adItem) {
        this.context = context;
        this.adData = adItem;
        this.container = container;
        buildLayout();
    }

    /**
     * Static and package-visible; it stores the dialog on the widget so destroy and the countdown
     * can dismiss it.
     */
    static void showDialog(GiftRewardWidget widget) {
        widget.dialog = new AlertDialog.Builder(widget.context, android.R.style.Theme_NoTitleBar_Fullscreen).setCancelable(false).create();
        Window window = widget.dialog.getWindow();
        // Without a window the dialog is created but neither configured nor shown.
        if (null == window) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations; with zero
        // decor padding and MATCH_PARENT size the translucent background covers the whole display.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setBackgroundDrawableResource(R.color.qy_text_color_black_35alpha);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        widget.dialog.setOnShowListener(new DialogShowListener(widget));
        widget.dialog.setOnDismissListener(new DialogDismissListener(widget));

        widget.dialog.setCanceledOnTouchOutside(false);
        // Activity 有效时才展示弹窗
        if (PhoneVendor.isActivityValid((Activity) (widget.context))) {
            widget.dialog.show();
            // Content is set after show() so it replaces the layout the AlertDialog installs when
            // first shown.
            widget.dialog.setContentView(widget.rootLayout);
            // The close button is found through rootLayout because buildLayout added it there
            // under this id.
            widget.rootLayout.findViewById(R.id.qy_trueview_welfare_close).setOnClickListener(new CloseClickListener(widget));
            View contentView = widget.mainLayout;
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 0f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 0f, 1f);
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(contentView, View.ROTATION, 0f, 360f);

            // The set ends after its longest child, so the countdown starts 1500 ms after showing,
            // while the spin finishes at 1000 ms.
            scaleXAnim.setDuration(1500);
            scaleYAnim.setDuration(1500);
            rotationAnim.setDuration(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnim, scaleYAnim, rotationAnim);
            animatorSet.start();

            // Adding the listener right after start() still catches the end, since the set only
            // ends after its 1500 ms run.
            animatorSet.addListener(new CountdownStartListener(widget, contentView));
            widget.mainLayout.setOnTouchListener(new GiftTouchListener(widget));
        }
    }

    @Override
    public void onShow() {
        // Hands this widget to a LatchAwaitTask on the shared TaskExecutor instead of running it
        // on the calling thread.
        TaskExecutor.getInstance().execute(new LatchAwaitTask(this));
    }

    OverlayController.TouchListener listener;

    @Override
    public void setListener(OverlayController.TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHide() {
        // Resumes the countdown only if the entry animation already created it.
        if (null != countdownTimer) {
            countdownTimer.resume();
        }
    }

    @Override
    public void onPause() {
        if (null != countdownTimer) {
            countdownTimer.pause();
        }
    }

    @Override
    public void destroy() {
        // Both steps are guarded, so destroy works before showDialog or before the countdown
        // starts.
        if (null != countdownTimer) {
            countdownTimer.pause();
        }
        // 释放弹窗
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void buildLayout() {
        // Every config level is optional; a missing ad, UI config or giftReward object keeps all
        // defaults.
        if (null != adData) {
            JSONObject config = adData.getUiConfig();
            if (null != config) {
                JSONObject giftReward = config.optJSONObject("giftReward");
                if (null != giftReward) {
                    // optString with a fallback keeps the default when the key is absent.
                    titleImageUrl = giftReward.optString("titleImageUrl", titleImageUrl);
                    descriptionTemplate = giftReward.optString("description", descriptionTemplate);
                    giftImageUrl = giftReward.optString("giftImageUrl", giftImageUrl);
                    // Without a fallback optString returns an empty string for a missing key,
                    // which the isEmpty check skips.
                    String getColor = giftReward.optString("descColor");
                    if (!TextUtils.isEmpty(getColor)) {
                        try {
                            // Accepts forms such as #RRGGBB, #AARRGGBB or a supported color name;
                            // anything else throws and is ignored.
                            descColor = Color.parseColor(getColor);
                        } catch (IllegalArgumentException ignored) {
                            // 颜色格式无效时保留默认颜色
                        }
                    }
                    // A missing or non-numeric duration keeps the default of 10.
                    durationSeconds = giftReward.optInt("duration", durationSeconds);
                }
            }
        }

        // 标志是否为横屏模式
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 静态布局
        rootLayout = new ConstraintLayout(context);
        mainLayout = new LinearLayout(context);
        LinearLayout linearLayout = (LinearLayout) mainLayout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(R.id.qy_trueview_welfare_main);

        // 主内容部分
        QYNiceImageView titleBg = new QYNiceImageView(context); // 标题背景
        // Both image views share this callback so loadLatch sees one count per image.
        titleBg.setLoadCallback(imageLoadedListener); // 绑定加载回调
        titleBg.setImageUrl(titleImageUrl);
        titleBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleBg.setId(R.id.qy_trueview_welfare_title);
        linearLayout.addView(titleBg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));
        subTitleView = new TextView(context);
        // With the defaults the text starts as 点击屏幕领取福利，10s后过期.
        subTitleView.setText(descriptionTemplate.replace("%dcd", durationSeconds + "s后"));
        subTitleView.setTextColor(descColor);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setId(R.id.qy_trueview_welfare_sub_title);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 17));
        // Landscape uses tighter margins and a shorter gift image (200 dp instead of 265 dp) to
        // fit the reduced height.
        if (!isLandscape) {
            subTitleParams.topMargin = DensityUtils.dp2px(context, 12);
            subTitleParams.bottomMargin = DensityUtils.dp2px(context, 6);
        } else {
            subTitleParams.topMargin = DensityUtils.dp2px(context, 4);
        }
        linearLayout.addView(subTitleView, subTitleParams);

        QYNiceImageView logoImage = new QYNiceImageView(context);
        logoImage.setLoadCallback(imageLoadedListener); // 绑定加载回调
        logoImage.setImageUrl(giftImageUrl);
        logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImage.setId(R.id.qy_trueview_welfare_logo);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, isLandscape ? 200 : 265));
        if (!isLandscape) {
            imageParams.topMargin = DensityUtils.dp2px(context, 12);
            imageParams.bottomMargin = DensityUtils.dp2px(context, 6);
        } else {
            imageParams.topMargin = DensityUtils.dp2px(context, 4);
        }
        linearLayout.addView(logoImage, imageParams);

        ConstraintLayout.LayoutParams mainParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        mainParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        mainParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        mainParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        // Main content and close button form a packed vertical chain between the parent's top and
        // bottom, so they stay together and are centred as a group.
        mainParams.bottomToTop = R.id.qy_trueview_welfare_close;
        mainParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        if (!isLandscape) {
            mainParams.topMargin = DensityUtils.dp2px(context, 28);
        }
        rootLayout.addView(linearLayout, mainParams);

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.qy_base_close_36_icon);
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close.setId(R.id.qy_trueview_welfare_close);
        ConstraintLayout.LayoutParams closeParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 34));
        closeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        closeParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        closeParams.topToBottom = R.id.qy_trueview_welfare_main;
        closeParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        if (!isLandscape) {
            closeParams.topMargin = DensityUtils.dp2px(context, 28);
        }
        rootLayout.addView(close, closeParams);

        TextView disclaimer = new TextView(context);
        disclaimer.setText("以上为广告创意内容，请以广告详情页或第三方app中为准");
        // Size 5 is in sp, the default unit of setTextSize.
        disclaimer.setTextSize(5);
        disclaimer.setTextColor(Color.WHITE);
        ConstraintLayout.LayoutParams disclaimerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        disclaimerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        disclaimerParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        // These margins are raw pixels, not converted through dp2px like the others.
        disclaimerParams.setMargins(30, 0, 0, 30); // left, top, right, bottom
        rootLayout.addView(disclaimer, disclaimerParams);
    }
}

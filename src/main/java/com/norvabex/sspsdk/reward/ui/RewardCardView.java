/*
 * Provides the half-screen interactive card for a reward ad. Action code 4 adds a draggable
 * container holding a web view, plus a download button for direct-download ads, and sets the
 * card's height bounds; code 8 animates the card to the full height below the status bar.
 * DragResizeListener, ScrollStateChecker and HeightAnimatorUpdateListener read and resize the card
 * through its package fields, and every reported click goes through reportAction to the callback
 * set by setCallback.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.webview.AdWebView;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.clickaction.DownloadButtonPresenter;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;
import com.norvabex.sspsdk.widget.drag.DragLayout;

/**
 * 半屏交互卡片
 */
@SuppressLint("ViewConstructor")
public class RewardCardView extends DownloadCardLayout implements AdWebView.ActionListener {
    private DownloadCardLayout.StateCallback callback;   // 回调
    private final ClickType adType;  // 广告{@link ClickType}
    private final String apkName;  // apk包名
    private final String actionText;

    final AdItem adData;  // 广告item数据

    private final String adTag;
    AdWebView webView;  // webview

    public RewardCardView(@NonNull Context context, AdItem ad, PageStyleConfig style) {
        super(context, style);
        this.setId(R.id.qy_card_view);
        adData = ad;
        // apkName and the click-through URL feed the download presenter; optString yields an empty
        // string if the creative has no apkName.
        this.apkName = ad.getCreativeObject().optString("apkName");
        this.adTag = ad.getClickThroughUrl();
        this.adType = ad.getClickType();
        this.actionText = ad.getButtonTitle();
    }

    @Override
    public void setActive(boolean isActive) {
    }

    @Override
    public void onClick(View v) {
        // Only the download button reports a click here; other views are ignored.
        if (v == downloadButton) {
            reportAction(ClickArea.DIRECT_ACTION_BTN);
        }
    }

    @Override
    protected void reset() {
        stopAnimations();
        // 释放webview
        if (null != webView) {
            webView.destroy();
        }
    }

    @Override
    boolean isDismissible() {
        if (null != webView) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Index 0 is an armed flag (1 or 0) and index 1 a timestamp in ms, both set by
     * DragResizeListener when a drag ends.
     */
    final long lastClickTimes[] = new long[2];

    public void onDoubleClickTag(String tag) {
        // Reports only within 500 ms of the drag end: a drag ending at 10,000 ms and a double
        // click at 10,400 ms reports, at 10,600 ms it does not. Clearing both slots makes later
        // double clicks wait for a new drag.
        if (lastClickTimes[0] == 1 && System.currentTimeMillis() - lastClickTimes[1] <= 500) {
            lastClickTimes[1] = 0;
            lastClickTimes[0] = 0;
            reportAction(ClickArea.HALF_WEBVIEW);
        }
    }

    public void onDoubleClick() {
        if (lastClickTimes[0] == 1 && System.currentTimeMillis() - lastClickTimes[1] <= 500) {
            lastClickTimes[1] = 0;
            lastClickTimes[0] = 0;
            reportAction(ClickArea.HALF_WEBVIEW);
        }
    }

    @Override
    protected void onAction(int action, ActionType actionType) {
        // Codes other than 4 and 8 do nothing.
        switch (action) {
            case 4: {
                // 半屏webview
                DragLayout widthListenerContainer = new DragLayout(this.context);
                widthListenerContainer.setId(R.id.qy_web_view_container);
                ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                containerParams.topToTop = R.id.qy_card_view;
                // Direct-download ads end the container at the top of the download button added
                // below; others fill to the card's bottom.
                if (adType == ClickType.DIRECT_DOWNLOAD) {
                    containerParams.bottomToTop = R.id.qy_card_download_btn;
                } else {
                    containerParams.bottomToBottom = R.id.qy_card_view;
                }
                this.addView(widthListenerContainer, containerParams);

                // The page loads the ad's auto-open URL in half-screen mode with no title bar or
                // close button.
                final QyWebViewDataBean bean = QyWebViewDataBean.create(this.adData.getAutoOpenUrl(), adData);
                bean.setHalfScreen(true);
                bean.setShowTitleBar(false);
                bean.setShowCloseButton(false);
                this.webView = new AdWebView(this.context, bean);
                // 监听web行为，交给卡片处理
                this.webView.setActionListener(this);
                widthListenerContainer.addView(this.webView);
                // webview下载条
                if (adType == ClickType.DIRECT_DOWNLOAD) {
                    // Width is the shorter screen side minus 20 dp, e.g. 1080 px minus 60 px =
                    // 1020 px at density 3, so the button fits in either orientation.
                    int borderWidth = Math.min(DensityUtils.getScreenWidth(this.context), DensityUtils.getScreenHeight(this.context)) - DensityUtils.dp2px(this.context, 20);
                    int height = DensityUtils.dp2px(this.context, 42);
                    this.downloadButton = new DownloadButtonView(this.getContext());
                    this.downloadButton.setId(R.id.qy_card_download_btn);
                    this.downloadButton.setButtonText(this.actionText);  // 设置文案
                    this.downloadButton.setWidth(borderWidth);      // 设置固定宽度
                    this.downloadButton.setHeight(height);      // 设置固定高度
                    this.downloadButton.setTextSize(1, 20);
                    this.downloadButton.setCornerRadius(DensityUtils.dp2px(this.getContext(), 4));
                    // 添加presenter
                    if (adType == ClickType.DIRECT_DOWNLOAD) {
                        DownloadButtonPresenter presenter = new DownloadButtonPresenter(this.downloadButton, null);
                        presenter.setDownloadInfo(this.adTag, this.apkName);
                        this.downloadButton.setPresenter(presenter);
                    }
                    this.downloadButton.setOnClickListener(this);
                    this.downloadButton.setNormalColor(ContextCompat.getColor(this.getContext(), R.color.qy_trueview_dw_btn_color));  // 设置默认色
                    this.downloadButton.setDownloadingColor(ContextCompat.getColor(this.getContext(), R.color.qy_trueview_downloading_btn_color)); // 设置下载中颜色
                    // 设置下载按钮布局
                    ConstraintLayout.LayoutParams downloadParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    downloadParams.bottomToBottom = R.id.qy_card_view;
                    downloadParams.topToBottom = R.id.qy_web_view_container;
                    downloadParams.rightToRight = R.id.qy_card_view;
                    downloadParams.leftToLeft = R.id.qy_card_view;
                    downloadParams.bottomMargin = DensityUtils.dp2px(this.context, 20);
                    downloadParams.topMargin = DensityUtils.dp2px(this.context, 10);
                    this.addView(this.downloadButton, downloadParams);
                }
                // 计算半屏高度
                int halfScreenHeight = DensityUtils.getRealScreenHeight(this.context) - (int) DensityUtils.getStatusBarHeight(this.context);
                int maxScreenHeight = halfScreenHeight - DensityUtils.getScreenWidth(this.context) * 9 / 16;
                // Example: real height 2400, status bar 100 and width 1080 give 2300 and 2300 −
                // 607 = 1693, so portrait auto-open gets bounds [920, 1693] and can be dragged;
                // other types fix the height at 1693.
                if (actionType == ActionType.QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN) {
                    this.heightBounds = new int[]{halfScreenHeight * 4 / 10, maxScreenHeight};
                    widthListenerContainer.setDragEnabled(true);
                    widthListenerContainer.setScrollCondition(new ScrollStateChecker(this));
                }else{
                    this.heightBounds = new int[]{maxScreenHeight, maxScreenHeight};
                }
                // Attached in both branches; with equal bounds any drag is clamped to the same
                // height.
                widthListenerContainer.setDragListener(new DragResizeListener(this));
                this.applyState(this.card.getBtnAnimation());
                break;
            }
            case 8: {
                // 动画变为全屏
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.getMeasuredHeight(), DensityUtils.getRealScreenHeight(this.context) - (int) DensityUtils.getStatusBarHeight(this.context));
                valueAnimator.setDuration(500L);
                valueAnimator.addUpdateListener(new HeightAnimatorUpdateListener(this));
                valueAnimator.start();
                this.applyState(this.card.getEndBtnAnimation());
                break;
            }
        }
    }

    /**
     * Set only by action 4 as {min, max}; DragResizeListener and ScrollStateChecker index it, and
     * they are attached only there.
     */
    int[] heightBounds;

    @Override
    public void setCallback(DownloadCardLayout.StateCallback callback) {
        this.callback = callback;
    }

    void reportAction(ClickArea area) {
        // View info comes from the download button for DIRECT_ACTION_BTN and from the web view
        // otherwise.
        ClickEvent event = new ClickEvent.ClickEventBuilder().setClickArea(area).setWebView(this.webView).setViewInfo(AdViewUtils.getViewInfo(area == ClickArea.DIRECT_ACTION_BTN ? this.downloadButton : this.webView)).build();
        // setCallback must have run first, or this throws NullPointerException.
        this.callback.onCardClick(event);
    }

    public void showHalfWebView() {
        reportAction(ClickArea.HALF_WEBVIEW);
    }
}

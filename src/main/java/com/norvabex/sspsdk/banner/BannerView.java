/*
 * Builds a banner ad view on a ConstraintLayout. bindAd copies fields from an AdItem, creates the
 * close icon, ad badge, core image and optional download button, and lays them out in an
 * arrangement picked by the banner style's ordinal. dispatchTouchEvent records each touch-down
 * point before children see it, and onClick turns a tap into a ClickEvent carrying the click area,
 * those points and the download button's state; dispatchClick hands that event to the
 * AdEventListener held weakly through setListener. Image-load results reach the same listener
 * through onResult. addInteractionView reads adInfo and the core view, so it must run after
 * bindAd, and setCloseVisible must run before bindAd.
 */
package com.norvabex.sspsdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.interaction.InteractionView;
import com.norvabex.sspsdk.component.interaction.QySharkView;
import com.norvabex.sspsdk.component.interaction.SlideInteractionView;
import com.norvabex.sspsdk.component.webview.TextViewFactory;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.clickaction.DownloadButtonPresenter;
import com.norvabex.sspsdk.adview.AdEventListener;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.core.event.FeedbackPopup;
import com.norvabex.sspsdk.core.event.SplashCallback;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the load callback of its own core image, so load results reach onResult below.
 */
class BannerView extends ConstraintLayout implements View.OnClickListener,
        SplashCallback<Integer> {

    /**
     * Action-type codes compared against adInfo.getActionType() in addInteractionView: 4 shows the
     * shake prompt and 7 the slide prompt, and any other value shows neither.
     */
    private static final int ACTION_SHARK = 4;
    private static final int ACTION_SCROLL = 7;

    private TextView titleView = null;
    private ImageView adBadgeView = null;
    private TextView nameView = null;
    private QYNiceImageView iconView = null;
    /**
     * Created in bindAd only when the click type is not UNKNOWN, so it stays null for ads without
     * a click action, and every use below checks for null first.
     */
    DownloadButtonView downloadButton = null;
    private ImageView closeView = null;
    private View spacerView = null;
    private TextView developerView = null;

    /**
     * Invisible anchor view that animateToTarget moves the shake icon onto. It is created only by
     * style ordinals 1, 2, 3 and the default branch, so animateToTarget returns early for the
     * other styles.
     */
    private View targetView = null;
    /**
     * Holds either the shake view or the slide view created by addInteractionView, and stays null
     * when no prompt is added.
     */
    InteractionView interactionView;
    private TextView actionTitleView;
    /**
     * Compared with "html" in bindAd, where a match stops the build before any child view is made.
     */
    protected String materialType;
    protected String apkName;

    // Whether the close button is shown, true by default.
    private boolean closeVisible = true;
    /**
     * Set from the isVideo argument of bindAd; in this class it is only written, never read.
     */
    protected boolean simpleMode = false;

    /**
     * Main image, created by createCoreImage with id qy_banner_core. Almost every layout and the
     * interaction overlay constrain to that id, so a replacement core view must keep it. It stays
     * null when the material type is html.
     */
    protected View coreView = null;

    /**
     * Also used as the suffix of the shake or slide prompt text in addInteractionView.
     */
    protected String buttonText;

    protected String title;

    protected String advertiserName;

    protected String iconUrl;

    protected String downloadUrl;

    protected String imageUrl;

    /**
     * Drives which download-button variant is built: UNKNOWN builds none, and DIRECT_DOWNLOAD
     * keeps the button text unset and, in the full-image styles, adds the button hidden.
     */
    protected ClickType downloadType;
    protected AdItem adInfo;

    protected QyBannerStyle bannerStyle;

    /**
     * Held weakly so this view does not keep the listener alive; if the caller drops its own
     * reference, clicks and status changes are silently discarded.
     */
    protected WeakReference<AdEventListener> listenerRef;

    /**
     * Screen coordinates of the last touch-down, from getRawX/getRawY, passed to ClickEvent as the
     * raw point.
     */
    protected float rawDownX = 0;

    protected float rawDownY = 0;

    /**
     * Coordinates of the last touch relative to this view. The value -999 means no touch has been
     * recorded yet, so a click fired before any touch, such as a programmatic performClick,
     * reports (-999, -999) for both down and up.
     */
    protected float localDownX = -999F;

    protected float localDownY = -999F;

    protected float localUpX = -999F;

    protected float localUpY = -999F;

    /**
     * Constraints for the download button, filled in by the layout branch in bindAd and then
     * applied by addDownloadButton, so each branch must set this before calling it.
     */
    private ConstraintLayout.LayoutParams downloadLayoutParams;

    public BannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before super.dispatchTouchEvent, so the coordinates are stored before any touch
        // listener or onClick sees the same gesture. The up point is set equal to the down point
        // here, and this class writes the up fields nowhere else.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            localDownX = event.getX();
            localDownY = event.getY();
            localUpX = event.getX();
            localUpY = event.getY();

            rawDownX = event.getRawX();
            rawDownY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the download button only while it is VISIBLE. In the full-image layouts a
     * DIRECT_DOWNLOAD button is added as GONE, so the list is empty there, and it is also empty
     * when no button was created.
     */
    List<View> getDownloadViews() {
        ArrayList<View> views = new ArrayList<>();
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            views.add(downloadButton);
        }
        return views;
    }

    /**
     * Always contains this view itself. The core image is added when it exists (it is missing for
     * html material), and the spacer view exists only for download creatives. The download button
     * is added only while VISIBLE.
     */
    List<View> getClickableViews() {
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        if (coreView != null) {
            clickViews.add(coreView);
        }
        if (spacerView != null) {
            clickViews.add(spacerView);
        }

        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            clickViews.add(downloadButton);
        }

        return clickViews;
    }

    /**
     * Has no effect before bindAd or for html material, since the badge is created only on the
     * non-html path.
     */
    public void hideAdBadge() {
        if (adBadgeView != null)
            adBadgeView.setVisibility(GONE);
    }

    /**
     * Re-shows the title only in the TITLEIN style, and restarts only a shake view; a slide view
     * is left untouched.
     */
    protected void showInteraction() {
        if (titleView != null && bannerStyle == QyBannerStyle.QYBANNER_TITLEIN) {
            titleView.setVisibility(VISIBLE);
        }
        if (interactionView instanceof QySharkView) {
            ((View) interactionView).setVisibility(VISIBLE);
            interactionView.start();
        }
    }

    /**
     * Mirror of showInteraction: it stops the shake animation before hiding the view, and it hides
     * the title only for the TITLEIN style.
     */
    protected void hideInteraction() {
        if (titleView != null && bannerStyle == QyBannerStyle.QYBANNER_TITLEIN) {
            titleView.setVisibility(GONE);
        }
        if (interactionView instanceof QySharkView) {
            interactionView.stop();
            ((View) interactionView).setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon never produces a normal click. It opens the feedback popup anchored to
        // the icon, and only when the user picks a reason is a NEGATIVE-area event sent. That
        // event carries no touch coordinates, and the type and reason are not forwarded.
        if (v == closeView) {
            new FeedbackPopup(getContext())
                    .setFeedbackListener(new FeedbackPopup.FeedbackListener() {
                        @Override
                        public void onFeedback(int type, String reason) {
                            ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                                    .clickArea(ClickArea.NEGATIVE).build();
                            dispatchClick(clickEvent);
                        }
                    })
                    .show(closeView);
            return;
        }
        ClickArea clickArea;
        // The download button reports DIRECT_ACTION_BTN when a developer-info view was built,
        // which happens only when the ad has app info and the style is ordinal 2, 3 or 5.
        // Otherwise it reports BUTTON. Every other view, including this banner itself, gets its
        // area from the overridable getClickType.
        if (v == downloadButton) {
            clickArea = developerView == null ? ClickArea.BUTTON : ClickArea.DIRECT_ACTION_BTN;
        } else {
            clickArea = getClickType(v);
        }
        ClickEvent.ClickEventBuilder eventBuilder = new ClickEvent.ClickEventBuilder()
                .clickArea(clickArea).clickView(v)
                .viewInfo(AdViewUtils.getViewInfo(v))
                .rawPoint(rawDownX, rawDownY).touchPoints(localDownX, localDownY, localUpX, localUpY);

        ClickEvent clickEvent = eventBuilder.build();
        // Button state and progress are attached whenever a button exists, even if the click came
        // from another view, so the listener can see the download status at click time.
        if (downloadButton != null) {
            clickEvent.setButtonState(downloadButton.getState());
            clickEvent.setButtonProgress(downloadButton.getProgress());
        }

        dispatchClick(clickEvent);
    }

    private void addDownloadButton() {
        // Guards against adding a button that was never created for an UNKNOWN click type. The
        // null check also covers the same case, because the button is only constructed for other
        // types.
        if (ClickType.UNKNOWN.equals(downloadType)) {
            return;
        }

        if (downloadButton != null)
            addView(downloadButton, downloadLayoutParams);
    }

    private void createDeveloperView() {
        // Builds the developer-info strip only when the ad has app info, so developerView stays
        // null otherwise and the layouts that place it skip it.
        if (adInfo.hasAppInfo()) {
            developerView = TextViewFactory.create(getContext(), adInfo.getAppInfo());
            developerView.setGravity(Gravity.CENTER);
            developerView.setTextColor(Color.WHITE);
            developerView.setBackgroundResource(R.color.qy_text_color_black_40alpha);
            developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        }
    }

    /**
     * Binds the ad data and builds the child views for the given banner style.
     *
     * @param adInfo      the ad data
     * @param isVideo     stored as {@link #simpleMode}
     * @param bannerStyle the banner style
     */
    @SuppressLint("Clickable((View) mInteractionView)ccessibility")
    public void bindAd(AdItem adInfo, boolean isVideo, QyBannerStyle bannerStyle) {
        // The banner's own id is used as the constraint anchor in place of parent in most layouts
        // below, and the touch listener checks it, so it must be set before any child is
        // constrained.
        setId(R.id.qy_banner_view);

        this.adInfo = adInfo;
        this.bannerStyle = bannerStyle;
        simpleMode = isVideo;
        // All ad fields are copied before the html check, so they are available even for html
        // material, which gets no native child views.
        imageUrl = adInfo.getMaterialUrl();
        materialType = adInfo.getRenderType();
        buttonText = adInfo.getButtonTitle();
        advertiserName = adInfo.getAppName();
        iconUrl = adInfo.getAppIcon();
        downloadUrl = adInfo.getClickThroughUrl();
        downloadType = adInfo.getClickType();
        JSONObject creativeObject = adInfo.getCreativeObject();
        title = creativeObject.optString("title");
        apkName = creativeObject.optString("apkName");

        // For html material the build ends here: no close icon, core image, badge, button or click
        // listener is created, and coreView stays null.
        if ("html".equals(materialType)) {
            return;
        }

        // Download creatives get an unconstrained spacer view that getClickableViews returns as an
        // extra click target. They also skip the presenter and the click listener on the download
        // button below.
        if (this.adInfo.isDownloadCreative()) {
            spacerView = new View(getContext());
            addView(spacerView);
        }

        closeView = new ImageView(getContext());
        closeView.setId(R.id.qy_banner_close_icon);
        closeView.setImageResource(R.drawable.qy_close_black);
        closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeView.setOnClickListener(this);
        // Called after imageUrl is assigned, because createCoreImage loads that URL immediately.
        createCoreImage();

        adBadgeView = new ImageView(getContext());
        adBadgeView.setId(R.id.qy_ad_badge);
        adBadgeView.setImageResource(R.drawable.qy_ad_icon);
        adBadgeView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The button is created for every click type except UNKNOWN. Size, color and text are
        // fixed here, but where it sits is decided later by the style branch.
        if (!ClickType.UNKNOWN.equals(downloadType)) {
            downloadButton = new DownloadButtonView(getContext());
            downloadButton.setId(R.id.qy_banner_download_btn);
            downloadButton.setWidth(DensityUtils.dp2px(getContext(), 85));
            downloadButton.setHeight(DensityUtils.dp2px(getContext(), 30));
            downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            downloadButton.setBackgroundColor(0xff0cc465);
            downloadButton.setButtonTextColor(Color.WHITE);

            // For non-download creatives the button gets a presenter built from the click-through
            // URL and APK name, and it routes its taps through onClick so they are reported as
            // button clicks.
            if (!this.adInfo.isDownloadCreative()) {
                DownloadButtonPresenter buttonPresenter = new DownloadButtonPresenter(downloadButton, null);
                buttonPresenter.setDownloadInfo(downloadUrl, apkName);
                downloadButton.setPresenter(buttonPresenter);
                downloadButton.setOnClickListener(this);
            }

            // With DIRECT_DOWNLOAD the ad's button title is not applied, so the button keeps
            // whatever text DownloadButtonView sets by default or through its presenter.
            if (!ClickType.DIRECT_DOWNLOAD.equals(downloadType))
                downloadButton.setButtonText(this.adInfo.getButtonTitle());
        }
        // The layout is chosen by the position of the style in QyBannerStyle.
        switch (this.bannerStyle.ordinal()) {
            // Full-image layout: the core image fills the banner at the style's ratio, a bold
            // white single-line title is overlaid at its bottom, and a square target matches the
            // title's height at the right.
            case 1: {
                ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(0, 0);
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.rightToRight = R.id.qy_banner_view;
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.dimensionRatio = getImageRatio();
                addView(coreView, layoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                // The 60dp right margin leaves room beside the title for the target view and the
                // shake icon that flies onto it.
                layoutParams = new Constraints.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftToLeft = R.id.qy_banner_core;
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.bottomToBottom = R.id.qy_banner_core;
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12);
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 60);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 7);
                addView(titleView, layoutParams);

                targetView = new View(getContext());
                targetView.setId(R.id.qy_banner_shark_target_icon);
                layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                // A 0x0 size with a 1:1 ratio and top/bottom tied to the title makes the target a
                // square exactly as tall as the title line.
                layoutParams.dimensionRatio = "1:1";
                layoutParams.bottomToBottom = R.id.qy_banner_title;
                layoutParams.topToTop = R.id.qy_banner_title;
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 12);
                addView(targetView, layoutParams);

                layoutParams = new ConstraintLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftToLeft = R.id.qy_banner_core;
                layoutParams.topToTop = R.id.qy_banner_core;
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 3);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 5);
                addView(adBadgeView, layoutParams);
                if (closeVisible) {
                    layoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 15),
                            DensityUtils.dp2px(getContext(), 15));
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 5);
                    addView(closeView, layoutParams);
                }
                // A DIRECT_DOWNLOAD button is still added, but hidden and with default params, so
                // updateDownloadProgress has a live view while nothing is drawn.
                if (ClickType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
                break;
            }
            // Card layout: an inset image at the top with a 27dp target at its bottom-right, then
            // a bottom row with title and advertiser name on the left of a vertical guideline at
            // 60% width, and the download button and close icon on the right.
            case 2: {
                createDeveloperView();

                ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(0, 0);
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.rightToRight = R.id.qy_banner_view;
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12);
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 12);
                layoutParams.dimensionRatio = getImageRatio();
                addView(coreView, layoutParams);

                targetView = new View(getContext());
                targetView.setId(R.id.qy_banner_shark_target_icon);
                layoutParams = new ConstraintLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 27),
                        DensityUtils.dp2px(getContext(), 27)
                );
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.bottomToBottom = R.id.qy_banner_core;
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 14);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 14);
                addView(targetView, layoutParams);

                if (developerView != null) {
                    layoutParams = new Constraints.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.leftToLeft = R.id.qy_banner_core;
                    addView(developerView, layoutParams);
                }

                // The guideline at guidePercent 0.6 caps the title and name columns at 60% of the
                // banner width, so long text ellipsizes before it reaches the button.
                Guideline guideline = new Guideline(getContext());
                guideline.setId(R.id.qy_banner_title_btn_guideline_v);
                layoutParams = new Constraints.LayoutParams
                        (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightToRight = R.id.parent;
                layoutParams.leftToLeft = R.id.parent;
                layoutParams.guidePercent = 0.6f;
                layoutParams.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                addView(guideline, layoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // An empty title becomes GONE, so the name below it falls back to goneTopMargin
                // and moves up to the image.
                titleView.setVisibility(WebViewUtils.isEmpty(title)
                        ? GONE : VISIBLE);

                ConstraintLayout.LayoutParams titleParam = new Constraints.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParam.topToBottom = R.id.qy_banner_core;
                titleParam.startToStart = R.id.qy_banner_core;
                titleParam.endToStart = R.id.qy_banner_title_btn_guideline_v;
                titleParam.topMargin = DensityUtils.dp2px(getContext(), 7);
                addView(titleView, titleParam);

                // The name field is overwritten with a fixed prefix plus two spaces, so after
                // bindAd advertiserName no longer holds the raw app name.
                advertiserName = "\u5E7F\u544A" + "  " + advertiserName;
                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(advertiserName);
                nameView.setTextColor(Color.GRAY);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                titleParam = new Constraints.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParam.startToStart = R.id.qy_banner_core;
                titleParam.topToBottom = R.id.qy_banner_title;
                titleParam.bottomToBottom = R.id.qy_banner_view;
                titleParam.rightToLeft = R.id.qy_banner_title_btn_guideline_v;
                // When the title is GONE, its top margin of 7dp is used in place of the 2dp gap,
                // which matches the spacing the title itself would have had below the image.
                titleParam.goneTopMargin = DensityUtils.dp2px(getContext(), 7);
                titleParam.topMargin = DensityUtils.dp2px(getContext(), 2);
                titleParam.bottomMargin = DensityUtils.dp2px(getContext(), 7);
                addView(nameView, titleParam);

                if (closeVisible) {
                    layoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 15),
                            DensityUtils.dp2px(getContext(), 15));
                    layoutParams.topToBottom = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_view;
                    layoutParams.bottomToBottom = R.id.qy_banner_view;
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 10);
                    addView(closeView, layoutParams);
                }

                downloadLayoutParams = new Constraints.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The button sits in the row under the image and right of the close icon when that
                // is shown, or against the banner's right edge otherwise; this depends on
                // closeVisible having been set before bindAd.
                downloadLayoutParams.topToBottom = R.id.qy_banner_core;
                downloadLayoutParams.bottomToBottom = R.id.qy_banner_view;
                if (closeVisible)
                    downloadLayoutParams.rightToLeft = R.id.qy_banner_close_icon;
                else
                    downloadLayoutParams.rightToRight = R.id.qy_banner_view;
                downloadLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 10);

                addDownloadButton();
                break;
            }
            // Header-card layout: a 36dp round icon and title sit on a 56dp header above the
            // full-width image, and a bottom row holds a text badge, the advertiser name, the
            // download button and the close icon.
            case 3: {
                createDeveloperView();

                iconView = new QYNiceImageView(getContext());
                iconView.setId(R.id.qy_banner_icon);
                iconView.setImageUrl(iconUrl);
                iconView.setRounded(true);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // An empty icon URL hides the icon, and the title then uses goneLeftMargin of 12dp
                // so it starts at the same inset the icon would have had.
                iconView.setVisibility(WebViewUtils.isEmpty(iconUrl) ? GONE : VISIBLE);

                int size = DensityUtils.dp2px(getContext(), 36);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.bottomToTop = R.id.qy_banner_core;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
                addView(iconView, layoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(WebViewUtils.isEmpty(title)
                        ? GONE : VISIBLE);

                ConstraintLayout.LayoutParams titleParam = new Constraints.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParam.topToTop = R.id.qy_banner_view;
                titleParam.bottomToTop = R.id.qy_banner_core;
                titleParam.startToEnd = R.id.qy_banner_icon;
                titleParam.endToEnd = R.id.qy_banner_view;

                titleParam.leftMargin = DensityUtils.dp2px(getContext(), 8);
                titleParam.rightMargin = DensityUtils.dp2px(getContext(), 74);
                titleParam.goneLeftMargin = DensityUtils.dp2px(getContext(), 12);
                addView(titleView, titleParam);

                layoutParams = new Constraints.LayoutParams(0, 0);
                layoutParams.dimensionRatio = getImageRatio();
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.rightToRight = R.id.qy_banner_view;
                layoutParams.topToTop = R.id.qy_banner_view;
                // When both icon and title are GONE the header is dropped and the image moves to
                // the top. For example, with an empty icon URL and an empty title the margin is
                // dp2px(0) = 0, and otherwise it is dp2px(56).
                layoutParams.topMargin = DensityUtils.dp2px(getContext(),
                        iconView.getVisibility() == GONE
                                && titleView.getVisibility() == GONE ? 0 : 56);
                addView(coreView, layoutParams);

                targetView = new View(getContext());
                targetView.setId(R.id.qy_banner_shark_target_icon);
                layoutParams = new ConstraintLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 27),
                        DensityUtils.dp2px(getContext(), 27)
                );
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.bottomToBottom = R.id.qy_banner_core;
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 14);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 14);
                addView(targetView, layoutParams);

                if (developerView != null) {
                    layoutParams = new Constraints.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.leftToRight = R.id.qy_banner_core;
                    addView(developerView, layoutParams);
                }

                TextView badgeText = new TextView(getContext());
                badgeText.setText("\u5E7F\u544A");
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 12));
                badgeText.setId(R.id.qy_ad_badge_text);
                badgeText.setTextColor(0xff6d7380);
                badgeText.getPaint().setFakeBoldText(true);
                layoutParams = new Constraints.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = R.id.qy_banner_core;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12);
                addView(badgeText, layoutParams);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(advertiserName);
                nameView.setTextColor(0xff6d7380);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setVisibility(WebViewUtils.isEmpty(advertiserName)
                        ? GONE : VISIBLE);
                ConstraintLayout.LayoutParams namParam = new Constraints.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                namParam.leftToRight = R.id.qy_ad_badge_text;
                // The name is bounded on the right by the download button's id, so it ellipsizes
                // before overlapping the button.
                namParam.rightToLeft = R.id.qy_banner_download_btn;
                namParam.topToBottom = R.id.qy_banner_core;
                namParam.bottomToBottom = R.id.qy_banner_view;
                namParam.leftMargin = DensityUtils.dp2px(getContext(), 9);
                namParam.goneLeftMargin = DensityUtils.dp2px(getContext(), 12);
                addView(nameView, namParam);
                if (closeVisible) {
                    layoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 15),
                            DensityUtils.dp2px(getContext(), 15));
                    layoutParams.topToBottom = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_view;
                    layoutParams.bottomToBottom = R.id.qy_banner_view;
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 10);
                    addView(closeView, layoutParams);
                }

                // Unlike the card layout this button wraps its content and gets 8dp above and
                // below, which sets the height of the bottom row.
                downloadLayoutParams = new Constraints.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                downloadLayoutParams.topToBottom = R.id.qy_banner_core;
                downloadLayoutParams.bottomToBottom = R.id.qy_banner_view;
                if (closeVisible)
                    downloadLayoutParams.rightToLeft = R.id.qy_banner_close_icon;
                else
                    downloadLayoutParams.rightToRight = R.id.qy_banner_view;
                downloadLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 8);
                downloadLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8);
                downloadLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 10);
                addDownloadButton();
                break;
            }
            // Ordinal 4 has two forms chosen by template type: "banner_pic" gives an image-only
            // layout like ordinal 1 without the title, and anything else gives a one-row strip.
            case 4: {
                if (TextUtils.equals("banner_pic", this.adInfo.getTemplateType())) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                    layoutParams.topToTop = R.id.qy_banner_view;
                    layoutParams.leftToLeft = R.id.qy_banner_view;
                    layoutParams.rightToRight = R.id.qy_banner_view;
                    layoutParams.bottomToBottom = R.id.qy_banner_view;
                    layoutParams.dimensionRatio = getImageRatio();
                    addView(coreView, layoutParams);

                    layoutParams = new ConstraintLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.leftToLeft = R.id.qy_banner_core;
                    layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                    layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 5);
                    addView(adBadgeView, layoutParams);
                    if (closeVisible) {
                        layoutParams = new Constraints.LayoutParams(
                                DensityUtils.dp2px(getContext(), 15),
                                DensityUtils.dp2px(getContext(), 15));
                        layoutParams.rightToRight = R.id.qy_banner_core;
                        layoutParams.topToTop = R.id.qy_banner_core;
                        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 5);
                        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                        addView(closeView, layoutParams);
                    }
                    if (ClickType.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(GONE);
                        addView(downloadButton);
                    }
                    break;
                }
                // Strip form: a 100x50dp image at the left, a two-line title in the middle, a
                // 70x36dp button at the right, the badge at the bottom-left corner and the close
                // icon at the top-right, all with 5dp margins.
                int margin = DensityUtils.dp2px(getContext(), 5);
                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setLines(2);
                // An empty title is made INVISIBLE, not GONE, so it still takes its space in the
                // layout and the button and title keep their mutual start/end constraints.
                titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);

                ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(
                        DensityUtils.dp2px(getContext(), 100),
                        DensityUtils.dp2px(getContext(), 50));
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.startToStart = R.id.qy_banner_view;
                layoutParams.leftMargin = margin;
                layoutParams.bottomMargin = margin;
                layoutParams.topMargin = margin;
                addView(coreView, layoutParams);

                layoutParams = new Constraints.LayoutParams(
                        DensityUtils.dp2px(getContext(), 70),
                        DensityUtils.dp2px(getContext(), 36));
                // downloadLayoutParams aliases the same object, so the constraints set on
                // layoutParams next are the ones addDownloadButton applies.
                downloadLayoutParams = layoutParams;
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.endToEnd = R.id.qy_banner_view;
                layoutParams.startToEnd = R.id.qy_banner_title;
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 18);

                addDownloadButton();

                ConstraintLayout.LayoutParams titleParam = new Constraints.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The chained assignment ties both top and bottom to the banner, which centers the
                // title vertically between the image and the button.
                titleParam.bottomToBottom = titleParam.topToTop = R.id.qy_banner_view;
                titleParam.startToEnd = R.id.qy_banner_core;
                titleParam.endToStart = R.id.qy_banner_download_btn;

                titleParam.rightMargin = margin;
                titleParam.leftMargin = margin;
                titleParam.topMargin = margin;
                titleParam.bottomMargin = margin;
                addView(titleView, titleParam);

                layoutParams = new ConstraintLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.startToStart = R.id.qy_banner_view;
                addView(adBadgeView, layoutParams);

                if (closeVisible) {
                    layoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 15),
                            DensityUtils.dp2px(getContext(), 15));
                    layoutParams.topToTop = R.id.qy_banner_view;
                    layoutParams.rightToRight = R.id.qy_banner_view;
                    layoutParams.rightMargin = margin;
                    layoutParams.topMargin = margin;
                    addView(closeView, layoutParams);
                }
                break;
            }
            // Vertical card layout: a rounded image at the top, then title, DSP badge text, a
            // large pill-shaped button and the optional developer strip, packed into one vertical
            // chain biased to the top.
            case 5: {
                createDeveloperView();

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.rightToRight = R.id.qy_banner_view;
                layoutParams.bottomToTop = R.id.qy_banner_title;
                // Packed with verticalBias 0, the image-title-badge-button chain is pushed to the
                // top with no gaps, and any extra height falls below it.
                layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                layoutParams.verticalBias = 0f;
                layoutParams.dimensionRatio = getImageRatio();

                DensityUtils.clipRoundCorner(coreView, 8.0F);

                addView(coreView, layoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setMaxLines(2);
                titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);

                ConstraintLayout.LayoutParams titleParam = new Constraints.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParam.topToBottom = R.id.qy_banner_core;
                titleParam.bottomToTop = R.id.qy_ad_badge_text;
                titleParam.rightToRight = R.id.qy_banner_core;
                titleParam.leftToLeft = R.id.qy_banner_core;
                titleParam.topMargin = DensityUtils.dp2px(getContext(), 8);
                addView(titleView, titleParam);

                TextView badgeText = new TextView(getContext());
                // The badge text is the DSP name followed by a fixed suffix, drawn in
                // semi-transparent white.
                badgeText.setText(this.adInfo.getDspName() + "\u5E7F\u544A");
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.scaleFontSize(getContext(), 14));
                badgeText.setId(R.id.qy_ad_badge_text);
                badgeText.setTextColor(0xAAFFFFFF);
                badgeText.getPaint().setFakeBoldText(true);

                titleParam = new Constraints.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParam.topToBottom = R.id.qy_banner_title;
                titleParam.bottomToTop = R.id.qy_banner_download_btn;
                titleParam.leftToLeft = R.id.qy_banner_core;
                titleParam.rightToRight = R.id.qy_banner_core;
                titleParam.topMargin = DensityUtils.dp2px(getContext(), 2);
                addView(badgeText, titleParam);

                // The button section appears only for click types other than UNKNOWN, so for those
                // ads the chain ends at the badge text.
                if (!ClickType.UNKNOWN.equals(downloadType)) {
                    if (developerView != null) {
                        titleParam = new Constraints.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        titleParam.topToBottom = R.id.qy_banner_download_btn;
                        titleParam.leftToLeft = R.id.qy_banner_core;
                        titleParam.rightToRight = R.id.qy_banner_core;
                        titleParam.bottomToBottom = R.id.qy_banner_view;
                        titleParam.topMargin = 8;
                        titleParam.bottomMargin = 8;
                        addView(developerView, titleParam);
                    }

                    downloadLayoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 198),
                            DensityUtils.dp2px(getContext(), 49));
                    downloadLayoutParams.topToBottom = R.id.qy_ad_badge_text;
                    // The button's bottom is tied to the app developer info id when the ad has app
                    // info, and to the banner bottom otherwise.
                    downloadLayoutParams.bottomToBottom = this.adInfo.hasAppInfo() ?
                            R.id.qy_card_app_developer_info : R.id.qy_banner_view;
                    downloadLayoutParams.startToStart = R.id.qy_banner_core;
                    downloadLayoutParams.endToEnd = R.id.qy_banner_core;
                    downloadLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 30);

                    if (downloadButton != null) {
                        // A corner radius of half the height gives a pill shape. For example, at
                        // density 3.0, dp2px(49) is 147 and the integer division gives a 73px
                        // radius.
                        downloadButton.setCornerRadius(DensityUtils.dp2px(getContext(), 49) / 2);
                        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        addView(downloadButton, downloadLayoutParams);
                    }
                }
                break;
            }
            // Every other ordinal uses the full-image layout without a title, with a 27dp target
            // at the image's bottom-right, the badge top-left and the close icon top-right.
            default: {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                layoutParams.topToTop = R.id.qy_banner_view;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.rightToRight = R.id.qy_banner_view;
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.dimensionRatio = getImageRatio();
                addView(coreView, layoutParams);

                targetView = new View(getContext());
                targetView.setId(R.id.qy_banner_shark_target_icon);
                layoutParams = new ConstraintLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 27),
                        DensityUtils.dp2px(getContext(), 27)
                );
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.bottomToBottom = R.id.qy_banner_core;
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 14);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 14);
                addView(targetView, layoutParams);

                layoutParams = new ConstraintLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftToLeft = R.id.qy_banner_core;
                layoutParams.topToTop = R.id.qy_banner_core;
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 5);
                addView(adBadgeView, layoutParams);
                if (closeVisible) {
                    layoutParams = new Constraints.LayoutParams(
                            DensityUtils.dp2px(getContext(), 15),
                            DensityUtils.dp2px(getContext(), 15));
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 5);
                    addView(closeView, layoutParams);
                }
                if (ClickType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
                break;
            }
        }
        // Only non-download creatives get whole-banner click handling. Download creatives rely on
        // the click views that callers obtain from getClickableViews.
        if (!this.adInfo.isDownloadCreative()) {
            // Action type 7, the same value as ACTION_SCROLL, fires the click on touch-down and
            // consumes the whole gesture, so no up event is needed. Because v is this banner, the
            // click area comes from getClickType.
            if (this.adInfo.getActionType() == 7) {
                setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The listener is installed on this banner, whose id was set at the start
                        // of bindAd, so the check passes for events delivered here.
                        if (v.getId() != R.id.qy_banner_view) return false;

                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) onClick(v);
                        return true;
                    }
                });
            } else {
                setOnClickListener(this);
            }
        }
    }

    /**
     * Overridable factory for the core view. It must set id qy_banner_core because the layouts and
     * the interaction overlay constrain to it, and it must run after imageUrl is assigned because
     * the load starts at once.
     */
    protected void createCoreImage() {
        coreView = new QYNiceImageView(getContext());
        coreView.setId(R.id.qy_banner_core);
        ((QYNiceImageView) coreView).setLoadCallback(this);
        ((QYNiceImageView) coreView).setImageUrl(imageUrl);
        ((QYNiceImageView) coreView).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Static helper that flies the shake icon onto targetView over 1000ms by translating between
     * the two centers and scaling to the target's size. It uses layout positions from
     * getLeft/getTop, so it needs both views laid out. For example, an icon at (100, 50) sized
     * 200x200 has center (200, 150); a target at (500, 400) sized 54x54 has center (527, 427); the
     * icon moves by (327, 277) and scales to 0.27.
     */
    static void animateToTarget(final BannerView view) {
        // Returns when the style built no target. The interaction view is cast without a null
        // check, so it must already exist, which holds when this runs from the delayed task in
        // addInteractionView.
        if (view.targetView == null) return;
        int iWidth = ((View) view.interactionView).getWidth();
        int iHeight = ((View) view.interactionView).getHeight();
        int taWidth = view.targetView.getWidth();
        int taHeight = view.targetView.getHeight();

        int[] iLocation = new int[2];

        iLocation[0] = ((View) view.interactionView).getLeft();
        iLocation[1] = ((View) view.interactionView).getTop();

        int[] taLocation = new int[2];

        taLocation[0] = view.targetView.getLeft();
        taLocation[1] = view.targetView.getTop();

        final float iconCenterX = iLocation[0] + iWidth / 2F;
        final float iconCenterY = iLocation[1] + iHeight / 2F;
        final float targetIconCenterX = taLocation[0] + taWidth / 2F;
        final float targetIconCenterY = taLocation[1] + taHeight / 2F;

        ((View) view.interactionView).animate()
                .translationXBy(targetIconCenterX - iconCenterX)
                .translationYBy(targetIconCenterY - iconCenterY)
                .scaleX(taWidth / (float) iWidth)
                .scaleY(taHeight / (float) iHeight)
                .setDuration(1000)
                .start();

        // The prompt text is hidden at the start of the flight, since it no longer sits under the
        // icon once the icon moves.
        if (view.actionTitleView != null) view.actionTitleView.setVisibility(INVISIBLE);
    }

    /**
     * Adds a shake or slide prompt centered over the core image. It is skipped for the
     * full-detail-page, strip and title-button styles and for action types other than 4 and 7, and
     * it requires bindAd to have run first because it reads adInfo, buttonText and the core view's
     * id.
     */
    @SuppressLint("SetTextI18n")
    void addInteractionView() {

        final int actionType = adInfo.getActionType();
        if (QyBannerStyle.QYBANNER_FULL_DETAIL_PAGE.equals(bannerStyle)
                || QyBannerStyle.QYBANNER_STRIP.equals(bannerStyle)
                || QyBannerStyle.QYBANNER_TITLEBUTTON.equals(bannerStyle)
                || (actionType != ACTION_SHARK && actionType != ACTION_SCROLL)) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        actionTitleView = new TextView(getContext());

        // Shake prompt: an 80dp circular view with a dark translucent background that starts
        // animating at once, reports shakes to SharkShakeListener, and after 2000ms flies onto the
        // target view.
        if (actionType == ACTION_SHARK) {
            final QySharkView sharkView = new QySharkView(getContext());
            sharkView.setImageResource(R.drawable.qy_shark);
            GradientDrawable circleDrawable = new GradientDrawable();
            circleDrawable.setShape(GradientDrawable.OVAL);
            circleDrawable.setColor(sharkView.getResources().getColor(R.color.qy_text_color_black_60alpha));
            sharkView.setBackground(circleDrawable);
            sharkView.start();
            sharkView.setOnShakeListener(new SharkShakeListener(this));
            interactionView = sharkView;

            layoutParams.width = DensityUtils.dp2px(getContext(), 80);
            layoutParams.height = DensityUtils.dp2px(getContext(), 80);
            layoutParams.dimensionRatio = "1:1";
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToTarget(BannerView.this);
                }
            }, 2000);
            actionTitleView.setText("\u6447\u4E00\u6447" + " " + buttonText);
        } else {
            layoutParams.width = DensityUtils.dp2px(getContext(), 250);
            layoutParams.height = DensityUtils.dp2px(getContext(), 85);
            final SlideInteractionView slideInteractionView = new SlideInteractionView(getContext(), null, 0);
            slideInteractionView.start();
            interactionView = slideInteractionView;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null checks let the delayed task run harmlessly if the fields have been
                    // cleared by then.
                    if (interactionView != null) {
                        interactionView.stop();
                        ((SlideInteractionView) interactionView).setVisibility(GONE);
                    }
                    if (actionTitleView != null) actionTitleView.setVisibility(View.GONE);
                }
            }, 5000);
            actionTitleView.setText("\u6ED1\u52A8\u5C4F\u5E55" + " " + buttonText);
        }
        if (interactionView == null) {
            return;
        }

        ((View) interactionView).setId(R.id.qy_banner_action_icon);
        // Icon and prompt text form a packed vertical chain inside the core image's bounds: the
        // icon runs from the image top to the text, and the text runs from the icon to the image
        // bottom, so the pair is centered on the image.
        layoutParams.rightToRight = R.id.qy_banner_core;
        layoutParams.leftToLeft = R.id.qy_banner_core;
        layoutParams.topToTop = R.id.qy_banner_core;
        layoutParams.bottomToTop = R.id.qy_banner_action_title;
        layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        addView((View) interactionView, layoutParams);

        actionTitleView.setId(R.id.qy_banner_action_title);
        actionTitleView.setSingleLine();
        actionTitleView.setTextColor(Color.WHITE);
        actionTitleView.getPaint().setFakeBoldText(true);
        actionTitleView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.qy_trueview_dw_btn_color));
        actionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightToRight = R.id.qy_banner_core;
        layoutParams.leftToLeft = R.id.qy_banner_core;
        layoutParams.topToBottom = R.id.qy_banner_action_icon;
        layoutParams.bottomToBottom = R.id.qy_banner_core;
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 7), 0, 0);
        addView(actionTitleView, layoutParams);
    }

    /**
     * Forwards download state to the button when one exists. Progress is applied only for state 1,
     * so other states leave the last progress value on the button.
     */
    void updateDownloadProgress(int state, int progress) {
        if (downloadButton == null) return;
        downloadButton.setState(state);
        // The progress only applies to state 1.
        if (state == 1) {
            downloadButton.setProgress(progress);
        }
    }

    /**
     * If you don't want to display the close button, call method with parameter false.
     */
    public void setCloseVisible(boolean visible) {
        closeVisible = visible;
    }

    public void setListener(@NonNull AdEventListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Default click area for any view other than the close icon and download button; subclasses
     * can override it to tell apart areas such as the title or icon.
     */
    protected ClickArea getClickType(View view) {
        return ClickArea.GRAPHIC;
    }

    /**
     * Drops the event quietly when no listener was set or the weakly held listener has been
     * collected.
     */
    protected void dispatchClick(@NonNull ClickEvent clickEvent) {
        if (listenerRef == null) {
            return;
        }
        AdEventListener adEventListener = listenerRef.get();
        if (adEventListener == null) {
            return;
        }
        adEventListener.onClick(clickEvent);
    }

    /**
     * Receives the core image's load callback and forwards the value to the listener as a status
     * change. A null Integer would throw on unboxing before the listener check.
     */
    @Override
    public void onResult(Integer percent) {
        int value = percent;
        if (listenerRef != null) {
            AdEventListener adEventListener = listenerRef.get();
            if (adEventListener != null) {
                adEventListener.onStatusChanged(value);
            }
        }
    }

    /**
     * Supplies the dimensionRatio string used by the image layouts, taken from the banner style,
     * so every layout that sizes the image as 0x0 depends on it.
     */
    protected String getImageRatio() {
        return bannerStyle.getImageRadio();
    }

    /**
     * Removes child views only; fields such as coreView, titleView and downloadButton keep their
     * references.
     */
    protected void clearViews() {
        removeAllViews();
    }
}

/*
 * Builds the splash-ad screen. bind reads the creative's JSON config (interactiveStyle, clickArea,
 * timerStyle), inflates one of several layouts, wires the countdown/close label, and adds the
 * video or image material as a full-screen child behind that layout. Interactive children route
 * their touches through onTouch, which debounces presses and turns them into ClickEvents for a
 * weakly held AdEventListener. Countdown and load-status values reach the same listener through
 * onStatusChanged, while updateCountdown only changes the label text. Events raised before
 * setListener is called, or after the listener is collected, are dropped.
 */
package com.norvabex.sspsdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.adview.AdEventListener;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.core.event.SplashCallback;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.unzip.CacheManager;
import com.norvabex.sspsdk.unzip.VideoPlayerView;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Container for splash ad.
 */
class SplashView extends ConstraintLayout implements View.OnTouchListener, SplashCallback {
    /**
     * Stretches a child across all four parent edges; it is reused for the material view added at
     * index 0, so the material sits beneath the inflated layout.
     */
    private final ConstraintLayout.LayoutParams fullScreenParams;
    private boolean closable = true;
    /**
     * Default 1 matches the config default. In onTouch, values 1 and 2 turn a touch on any
     * registered view into a graphic click.
     */
    private int interactiveStyle = 1;

    /**
     * A value of 1 likewise makes every registered view report a graphic click.
     */
    private int clickArea = 0;
    /**
     * Zero or below shows only the close title, without seconds.
     */
    private int timerStyle = 0;
    private JSONObject config;
    private int closeHeight = 0;
    private int closePaddingLeft = 0;
    private int closeTitleSize = 0;
    /**
     * Set from the item's action type; setupRectifyLayout uses 3, 4 and 7 to pick an action
     * button.
     */
    private int creativeType = 0;

    // Counter for countdown.
    private TextView countdownView;
    /**
     * Held weakly so this view does not keep the listener alive; every dispatch checks both the
     * reference and its target.
     */
    private WeakReference<AdEventListener> listener;
    private VideoPlayerView videoView;
    /**
     * Time of the last accepted press, shared by every view this class listens to.
     */
    private volatile long lastClickTime = 0;

    public SplashView(@NonNull Context context) {
        super(context);
        // The MATCH_PARENT size plus all four parent constraints give an edge-to-edge child in a
        // ConstraintLayout.
        fullScreenParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenParams.leftToLeft = LayoutParams.PARENT_ID;
        fullScreenParams.rightToRight = LayoutParams.PARENT_ID;
        fullScreenParams.topToTop = LayoutParams.PARENT_ID;
        fullScreenParams.bottomToBottom = LayoutParams.PARENT_ID;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press counts. Every path returns false, so the touched view's own touch
        // handling still runs.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        long now = System.currentTimeMillis();
        // Debounce: a press within 500 ms of the last accepted one is ignored. For example,
        // presses at 1000 and 1300 ms yield one click, and that window spans all views.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        int id = v.getId();

        // Checked before the style test, so a tap on the label reports CLOSE even when the whole
        // creative is clickable. When not closable, the tap falls through to the graphic check
        // below.
        if (closable && v == countdownView) {
            notifyClick((new ClickEvent.ClickEventBuilder())
                    .setView(v).setClickArea(ClickArea.CLOSE).build());
            return false;
        }
        // Reports a graphic click when the style or clickArea makes the whole creative clickable,
        // or when the touched view is one of the banner or button ids.
        if (interactiveStyle == 1 ||
                interactiveStyle == 2 ||
                this.clickArea == 1 ||
                id == R.id.qy_splash_action_contain ||
                id == R.id.qy_splash_normal_title_banner ||
                id == R.id.qy_splash_normal_logo_banner ||
                id == R.id.qy_splash_rectify_button_text) {

            // Start and end touch positions are both the down point, since only ACTION_DOWN
            // reaches here.
            ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                    .setView(v)
                    .setViewLocation(AdViewUtils.getViewLocation(v))
                    .setClickArea(ClickArea.GRAPHIC)
                    .setRawPosition(event.getRawX(), event.getRawY())
                    .setTouchPositions(event.getX(), event.getY(), event.getX(), event.getY())
                    .build();
            notifyClick(clickEvent);
        }
        return false;
    }

    @Override
    public void onResult(Object status) {
        // status must be an Integer; the unboxing cast throws otherwise.
        int pass = (int) status;
        if (listener ==null) return;
        AdEventListener tmp = listener.get();
        if (tmp == null) {
            return;
        }
        // Uses the same listener channel as dispatchCountdown.
        tmp.onStatusChanged(pass);
    }

    public void setListener(@NonNull AdEventListener listener) {
        // Replaces any previously set listener.
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Bind UI with ad creative.
     * Use different layout files for different splash styles.
     *
     * @param adItem Ad item.
     * @param closable Closable or unclosable.
     * @param slot Origin slot of ad request.
     */
    public void bind(@NonNull AdItem adItem, boolean closable, @NonNull QyAdSlot slot) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        this.closable = closable;
        creativeType = adItem.getActionType();
        config = adItem.getCreativeObject();
        // Missing keys fall back to style 1, click area 0 and timer style 0.
        interactiveStyle = config.optInt("interactiveStyle", 1);
        clickArea = config.optInt("clickArea", 0);
        timerStyle = config.optInt("timerStyle", 0);
        ImageView logoView;

        // A resource id of 0 means no logo was supplied.
        int logo = slot.getSplashLogo();
        int logoDark = slot.getSplashLogoDark();
        switch (interactiveStyle) {
            // Styles 11 and 12 use the rectify layouts. Style 12 selects the variant without a
            // background and prefers the dark logo.
            case 11:
                setupRectifyLayout(config, logo, false);
                break;
            case 12:
                // The dark logo is used only when one is provided.
                logo = logoDark == 0 ? logo : logoDark;
                setupRectifyLayout(config, logo, true);
                break;
            case 2:
                logo = logoDark == 0 ? logo : logoDark;
                inflater.inflate(R.layout.qy_layout_splash_screen_full, this, true);
                // The close label is wired only when closable. Otherwise this call does not set
                // countdownView, and updateCountdown does nothing.
                initCountdown(closable);

                logoView = findViewById(R.id.qy_splash_full_logo);
                // With no logo, the layout's own image is left in place.
                if (logo != 0) {
                    logoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    logoView.setImageResource(logo);
                }
                break;
            case 0:
                final JSONObject input = this.config;
                inflater.inflate(R.layout.qy_layout_splash_screen_normal, this, true);
                RelativeLayout titleBanner = findViewById(R.id.qy_splash_normal_title_banner);
                View logoBanner = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView logoImg = findViewById(R.id.qy_splash_normal_logo);

                if (logo != 0) {
                    logoImg.setImageResource(logo);
                } else {
                    // Alpha 0 hides the banner but keeps its space, unlike GONE.
                    logoBanner.setAlpha(0);
                }

                TextView title = findViewById(R.id.qy_splash_tittle);
                String titleStr = input.optString("clickTitle");
                // An empty title or description is hidden rather than shown blank.
                if (WebViewUtils.isEmpty(titleStr)) {
                    title.setVisibility(GONE);
                } else {
                    title.setText(titleStr);
                }

                TextView dsc = findViewById(R.id.qy_splash_dsc);
                String dsc_title = input.optString("clickDescription");
                if (WebViewUtils.isEmpty(dsc_title)) {
                    dsc.setVisibility(GONE);
                } else {
                    dsc.setText(dsc_title);
                }
                titleBanner.setVisibility(VISIBLE);
                titleBanner.setOnTouchListener(this);
                logoBanner.setOnTouchListener(this);
                // This style wires the close label even when not closable. onTouch still reports
                // CLOSE only when closable is true.
                initCountdown(true);
                break;
            // Style 1 and any unmatched value show the button banner.
            default:
                inflater.inflate(R.layout.qy_layout_splash_screen_normal, this, true);
                LinearLayout buttonBanner = findViewById(R.id.qy_splash_normal_btn_banner);
                View normalLogoBanner = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView normalLogoImg = findViewById(R.id.qy_splash_normal_logo);

                if (logo != 0) {
                    normalLogoImg.setImageResource(logo);
                } else {
                    normalLogoBanner.setAlpha(0);
                }
                initCountdown(closable);
                buttonBanner.setVisibility(VISIBLE);
                buttonBanner.setOnTouchListener(this);
                break;
        }

        String materialUrl = adItem.getMaterialUrl();
        String type = adItem.getRenderType();
        if ("video".equals(type)) {
            videoView = new VideoPlayerView(getContext(), 0);
            // A cached file is used only if its path is known and the file still exists; otherwise
            // the remote URL is played.
            String localPath = CacheManager.getInstance().getCachedPath(materialUrl, type);
            if (localPath == null) {
                videoView.setVideoPath(materialUrl);
            } else {
                File destFile = new File(localPath);
                if (destFile.exists()) {
                    videoView.setVideoPath(localPath);
                } else {
                    videoView.setVideoPath(materialUrl);
                }
            }

            videoView.prepare();

            // Index 0 draws the video behind the inflated children, so banners and the countdown
            // stay on top.
            addView(videoView, 0, fullScreenParams);
            videoView.setOnTouchListener(this);
            videoView.setStateListener(new VideoStateListener(this));
            videoView.setErrorListener(new VideoErrorListener(this, materialUrl, type));
        } else if ("image".equals(type)) {
            String localPath = CacheManager.getInstance().getCachedPath(materialUrl, type);
            // An existing cached image is shown directly. Otherwise QYNiceImageView loads the URL
            // and reports through onResult.
            if (!WebViewUtils.isEmpty(localPath) && new File(localPath).exists()) {
                File destFile = new File(localPath);
                logoView = new ImageView(getContext());
                logoView.setImageURI(Uri.fromFile(destFile));
            } else {
                final QYNiceImageView imageView = new QYNiceImageView(getContext());
                imageView.setImageUrl(materialUrl);
                imageView.setLoadCallback(this);
                logoView = imageView;
            }

            logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(logoView, 0, fullScreenParams);
            logoView.setOnTouchListener(this);
        } else if ("html".equals(type)) {
            Log.e("ssp_splash", "interactiveStyle_1: error type");

        }
    }

    /**
     * Update countdown UI.
     *
     * @param timeLeft Time left.
     */
    @SuppressLint("SetTextI18n")
    public void updateCountdown(int timeLeft) {
        final TextView closeView = this.countdownView;
        if (closeView == null) return;
        // Used when there is no config or no closeTitle key.
        String title = "关闭";
        if (null != this.config) {
            title = this.config.optString("closeTitle", "关闭");
        }

        // With timerStyle 1 and timeLeft 3, a closable view shows "3 " plus the title, otherwise
        // "3". With timeLeft 0 or below, it shows "0 " plus the title, or "0".
        if (this.timerStyle <= 0) {
            closeView.setText(title);
        } else if (timeLeft > 0) {
            if (this.closable) {
                closeView.setText(timeLeft + " " + title);
            } else {
                closeView.setText("" + timeLeft);
            }
        } else {
            if (this.closable) {
                closeView.setText("0 " + title);
            } else {
                closeView.setText("0");
            }
        }
        // Set visible on every call, so the label first appears at the first update.
        closeView.setVisibility(VISIBLE);
    }

    private void initCountdown(boolean closable) {
        // Only a true argument looks the label up, so countdownView stays as it was otherwise.
        if (closable) {
            TextView view = findViewById(R.id.qy_splash_countdown);
            this.countdownView = view;
            view.setOnTouchListener(this);
        }
    }

    private void setupRectifyLayout(JSONObject config, @DrawableRes int logo, boolean noBackground) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The two-argument inflate with a non-null root attaches the layout to this view.
        inflater.inflate(noBackground ? R.layout.qy_layout_splash_screen_rectify_full :
                R.layout.qy_layout_splash_screen_rectify, this);
        if (logo != 0) {
            final ImageView img = findViewById(R.id.qy_splash_normal_logo);
            img.setImageResource(logo);
        } else if (!noBackground) {
            findViewById(R.id.qy_splash_normal_logo_banner).setAlpha(0);
        }

        final JSONObject input = config;
        // dlButtonTitle is used only when checkAppInstalled is "1" and the named app is installed;
        // otherwise buttonTitle is used.
        boolean checkInstalled = TextUtils.equals(input.optString("checkAppInstalled"), "1");
        boolean appInstalled = WebViewUtils.isAppInstalled(input.optString("apkName"));
        final TextView img1 = findViewById(R.id.qy_splash_rectify_button_text);
        String tips = "";
        if (checkInstalled && appInstalled) {
            tips = input.optString("dlButtonTitle", "点击跳转至详情页面或第三方应用");
        } else {
            tips = input.optString("buttonTitle", "点击跳转至详情页面或第三方应用");
        }
        img1.setText(tips);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)img1.getLayoutParams();
        // A configured btnAtY is used as a pixel value as-is. Only the fallback, 60 dp for the
        // full variant or 27 dp otherwise, is converted.
        int y = input.optInt("btnAtY",
                DensityUtils.dp2px(getContext(), noBackground?60f : 27f));
        params.bottomMargin = y;
        img1.setLayoutParams(params);
        img1.setOnTouchListener(this);

        // Config sizes are halved before dp conversion; for example, the default closeHeight 72
        // becomes 36 before dp2px.
        closeHeight = DensityUtils.dp2px(getContext(), config.optInt("closeHeight", 72) / 2f);
        closeTitleSize = DensityUtils.dp2px(getContext(),
                config.optInt("closeTitleSize", 28) / 2f);
        closePaddingLeft = DensityUtils.dp2px(getContext(),
                config.optInt("closePaddingLeft", 38) / 2f);

        // Reads the closable field, which bind assigns before calling this method.
        initCountdown(closable);
        if (countdownView != null) {
            if (closeTitleSize > 0) {
                countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)closeTitleSize);
            }
            if (closePaddingLeft > 0) {
                countdownView.setPadding(closePaddingLeft, 0, closePaddingLeft, 0);
            }
            if (closeHeight > 0) {
                ConstraintLayout.LayoutParams closeParams =
                    (ConstraintLayout.LayoutParams)countdownView.getLayoutParams();
                closeParams.height = closeHeight;
                ((ViewGroup)countdownView.getParent()).updateViewLayout(countdownView, closeParams);
            }
        }

        final JSONObject strin = config;
        ActionButtonView actionView = null;
        // The action type picks the button: 3 is rotated, 4 is normal, and 7 is a text button.
        // Other values add none.
        switch (creativeType) {
            case 3:
                ActionButtonRotated button = new ActionButtonRotated(getContext(), null, 0);
                // Falls back to 45 when rotatedAngle is absent.
                int angle = strin.optInt("rotatedAngle", 45);
                button.setRotatedAngle(angle);
                actionView = button;
                break;
            case 4:
                actionView = new ActionButtonNormal(getContext(), null, 0);
                break;
            case 7:
                ActionTextButton action = new ActionTextButton(getContext(), null, 0);
                strin.optInt("minA", 10);
                actionView = action;
            default:
                break;
        }
        if (actionView != null) {
            String creativeButtonTitle = strin.optString("creativeTitle",
                    "跳转至详情页面或第三方应用");
            actionView.titleView.setText(creativeButtonTitle);
            actionView.setId(R.id.qy_splash_action_contain);

            ConstraintLayout.LayoutParams btnParams
                    = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchors the action button directly above the rectify button text.
            btnParams.bottomToTop = R.id.qy_splash_rectify_button_text;
            // When noNeedClickBtn is "1", the anchor becomes GONE, and goneBottomMargin keeps the
            // action button 60 dp above the bottom.
            if ("1".equals(strin.optString("noNeedClickBtn", "0"))) {
                findViewById(R.id.qy_splash_rectify_button_text).setVisibility(GONE);
                btnParams.goneBottomMargin = DensityUtils.dp2px(getContext(), 60f);
            }
            actionView.clickListener = new ActionClickListener(this);
            addView(actionView, btnParams);
        }
    }

    /**
     * Drops the event when no listener was set or it has been collected.
     */
    private void notifyClick(ClickEvent e) {
        if (listener == null) {
            return;
        }
        AdEventListener tmp = listener.get();
        if (tmp == null) {
            return;
        }
        tmp.onClick(e);
    }

    /**
     * Static entry for countdown ticks; it delivers through the same path as onResult.
     */
    static void dispatchCountdown(SplashView that, int timeLeft) {
        if (that.listener == null) {
            return;
        }
        AdEventListener tmp = that.listener.get();
        if (tmp == null) {
            return;
        }
        tmp.onStatusChanged(timeLeft);
    }

    /**
     * Scales the video to cover the screen. For example, on a 1080x1920 screen a 1280x720 video
     * gives scales 0.84375 and 2.667; the larger one makes it 3413x1920. Call this only after
     * video material is bound, since videoView is null otherwise.
     */
    static void fitVideoSize(SplashView that, int width, int height) {
        int projectWidth = DensityUtils.getScreenWidth(that.getContext());
        float projectHeight = DensityUtils.getScreenHeight(that.getContext());

        double scaleWidth = projectWidth * 1.0 / width;
        double scaleHeight = projectHeight * 1.0 / height;

        double scale = Math.max(scaleWidth, scaleHeight);
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams)that.videoView.getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        layout.width = (int)(0.5 + width * scale);
        layout.height = (int)(0.5 + height * scale);
        that.videoView.setLayoutParams(layout);
    }
}

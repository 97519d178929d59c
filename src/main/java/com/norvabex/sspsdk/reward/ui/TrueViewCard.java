/*
 * Shows a full-screen rewarded video ad with a video player, an info or download card, a mute
 * icon, a countdown and an ad badge, placed in a ConstraintLayout according to a resolved layout
 * style. Player callbacks arrive through onPlayEvent and onProgress. These drive the countdown, a
 * one-time reward grant, server-verify reporting and interaction overlays that the page style
 * config picks by second. Clicks from the player, overlays or card all go through onAdClick, which
 * adds touch coordinates recorded in dispatchTouchEvent, reports events and hands off to
 * ClickActionHandler. finishCard stops playback once and moves the card into its end-screen
 * position. Instances come only from Builder, and the constructor must run initViews and initCard
 * before layoutForStyle adds their views.
 */
package com.norvabex.sspsdk.reward.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.clickaction.ClickActionHandler;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.player.PlayerCoverView;
import com.norvabex.sspsdk.player.VideoPlayer;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.ssp.callback.AdViewCallback;
import com.norvabex.sspsdk.ssp.callback.TrueViewListener;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The only constructor takes a Builder rather than the standard view constructors, so the view is
 * built in code and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class TrueViewCard extends ConstraintLayout implements AdViewCallback, View.OnClickListener {

    /**
     * Creative "background" value handed to the player cover; optString yields an empty string
     * when the key is absent.
     */
    private String background = "";

    /**
     * True while the player is muted and the icon shows the mute image; it starts from the
     * builder's autoOpen flag.
     */
    private boolean muted = false;

    /**
     * Makes the playerHelper.replay call in destroy run at most once.
     */
    private boolean endReported = false;

    /**
     * Set once by finishCard through compareAndSet; after that, back closes the ad through the
     * activity.
     */
    public AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Set by the play-success event; before it, focus changes leave the player alone and back
     * finishes without the exit dialog.
     */
    private boolean started = false;

    /**
     * Last value given to setCardEnabled; initCard applies it and the setter forwards later
     * changes.
     */
    private boolean cardEnabled = false;

    /**
     * Last value given to setDialogEnabled; initViews applies it to the exit dialog.
     */
    private boolean dialogEnabled = false;

    /**
     * Keeps the incentive-task event and onRewardVerify to at most one call, whether progress or a
     * click triggers them.
     */
    private boolean incentiveSent = false;

    /**
     * Whole seconds played, taken from the last onProgress position; for example, 12750 ms gives
     * 12.
     */
    private int currentSecond;

    /**
     * Flipped only once, in onRewardReached.
     */
    final AtomicBoolean rewardFinished = new AtomicBoolean(false);

    /**
     * Set by the first ad click; onProgress then stops overlay ticks unless interactiveDelay is
     * positive.
     */
    private boolean clicked = false;

    /**
     * Press coordinates relative to this view, -999 until the first ACTION_DOWN; start and current
     * are both set from that same down event.
     */
    private float touchStartX = -999, touchStartY = -999, touchX = -999, touchY = -999;

    /**
     * Screen coordinates of the last press, truncated to int.
     */
    private int rawX = 0, rawY = 0;

    /**
     * True from an ACTION_DOWN until one click consumes the stored coordinates, so each press adds
     * coordinates to at most one click event.
     */
    private boolean touchDown = false;

    private final Activity activity;

    private VideoPlayer playerView;

    private PlayerCoverView playerHelper;

    /**
     * Either a RewardCardView or a PortraitCard, chosen in initCard by layout style.
     */
    DownloadCardLayout cardView;

    /**
     * Page style built from the ad item; decides whether back is allowed and which animation each
     * second gets.
     */
    private final PageStyleConfig viewModel;

    private ImageView voiceImage;

    private CountdownTextView countDownView;

    private TextView badgeView;

    /**
     * Shown when back is pressed during playback before the reward is reached.
     */
    QYExitDialog exitDialog;

    final AdItem adModel;

    /**
     * Overlay currently on screen; each tick that shows a new overlay replaces it, and clicks and
     * finishCard destroy it.
     */
    private OverlayController interactionController;

    /**
     * Holds the ad's getDuration value, passed to the player in setData.
     */
    private final int viewStyle;

    /**
     * Progress limit in milliseconds, for example min(15 * 1000, 30000) = 15000 when rewardSeconds
     * is 15 and the skip time is 30000.
     */
    private final int maxProgressMillis;

    /**
     * Second from which an ad click also grants the reward and overlays get the "after" variant;
     * zero or less disables both.
     */
    private final int interactiveDelay;

    /**
     * Playback seconds after which onProgress grants the reward.
     */
    private final int rewardSeconds;

    private final QyAdSlot adSlot;

    /**
     * Resolved style; its ordinal picks the branches in layoutForStyle and finishCard.
     */
    private final ActionType layoutStyle;

    /**
     * Cast to QyTrueViewActivity at every use, so the listener passed in must be that activity.
     */
    final TrueViewListener callback;

    /**
     * Second at which the last overlay was shown; onSecondTick skips ticks less than 2 seconds
     * after it.
     */
    private int lastTickSecond = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the press here, before children receive the event, so a click raised by any
        // child view can carry where the finger came down; super's result is returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            touchStartX = ev.getX();
            touchStartY = ev.getY();
            touchX = ev.getX();
            touchY = ev.getY();
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void pauseInteraction() {
        // Forwards to the current overlay only; this is a no-op when none is showing.
        if (interactionController != null) {
            interactionController.onPause();
        }
    }

    public void resumeInteraction() {
        // Forwards to the overlay's onHide.
        if (interactionController != null) {
            interactionController.onHide();
        }
    }

    public void mute() {
        // Player volume, icon and flag change together so the icon and the key handling stay in
        // step with the real audio.
        playerHelper.mute();
        voiceImage.setImageResource(R.drawable.qy_ic_player_mute);
        muted = true;
    }

    public void unmute() {
        playerHelper.restoreVolume();
        voiceImage.setImageResource(R.drawable.qy_ic_player_unmute);
        muted = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qy_trueview_player) {
            // With interactiveStyle 0 the whole player acts as an ad click; any other value,
            // including the default 1 when the key is missing, toggles play and pause.
            if (adModel.getCreativeObject().optInt("interactiveStyle", 1) == 0) {
                onAdClick(new ClickEvent.ClickEventBuilder()
                        .setView(v)
                        .setClickArea(ClickArea.CLICK_AREA_PLAYER)
                        .setViewInfo(AdViewUtils.getViewInfo(v))
                        .build());
            } else {
                playerHelper.togglePlayPause();
            }
        } else if (v.getId() == R.id.qy_video_voice_img) {
            if (muted) {
                unmute();
            } else {
                mute();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is acted on here only when there is no card or the card is not dismissible,
                // and only if the page style allows back. It then closes the ad when already
                // finished, ends the card before playback starts or after the reward, and
                // otherwise asks through the exit dialog.
                if (cardView == null || !cardView.isDismissible()) {
                    if (viewModel.isCanBack()) {
                        if (destroyed.get()) {
                            ((QyTrueViewActivity) callback).closeAd();
                        } else if (!started || rewardFinished.get()) {
                            finishCard();
                        } else {
                            exitDialog.show();
                        }
                    }
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (muted) {
                    unmute();
                } else {
                    mute();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                unmute();
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Reads the music stream volume before this key is handled: a current volume of 1
                // gives 0 and mutes, while 3 gives 2 and unmutes.
                if (((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) - 1 > 0) {
                    unmute();
                } else {
                    mute();
                }
                break;
            default:
        }

        // Back is always consumed, even when no branch above acted, so it never reaches super;
        // other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Once playback has started, losing window focus pauses the player and regaining it
        // resumes; before the start event nothing is touched.
        if (started && hasWindowFocus) {
            playerHelper.resumeIfPaused();
        } else if (started) {
            playerHelper.pauseIfPlaying();
        }
    }

    /**
     * Order matters: fields that initViews reads (background, duration, limits, muted, adSlot) are
     * set first, and layoutStyle must exist before initCard picks a card class. Focus is requested
     * at the end so onKeyDown receives key events.
     */
    private TrueViewCard(Builder builder) {
        super(builder.activity);
        setId(R.id.qy_trueview_view);
        activity = builder.activity;
        adModel = builder.adModel;
        muted = builder.autoOpen;
        adSlot = builder.adSlot;
        callback = builder.callback;
        background = adModel.getCreativeObject().optString("background");
        viewStyle = adModel.getDuration();
        rewardSeconds = adModel.getMinDurationTiming();
        interactiveDelay = adModel.getMinRewardTiming();
        maxProgressMillis = Math.min(rewardSeconds * 1000, adModel.getSkipTime());
        viewModel = new PageStyleConfig(builder.adModel);
        // Combines the builder's style, the creative orientation and the page's overall style into
        // one ActionType.
        layoutStyle = ActionType.resolve(builder.style, adModel.getCreativeOrientation(), viewModel.getOverallStyle());
        initViews();
        initCard();
        layoutForStyle(layoutStyle);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
    }

    /**
     * Places the player by the ordinal of style, then the card by the ordinal of layoutStyle (the
     * same value when called from the constructor), then the three overlay controls. The default
     * player fills the view from its top-left corner.
     */
    private void layoutForStyle(ActionType style) {
        setBackgroundColor(Color.BLACK);

        LayoutParams p;
        switch (style.ordinal()) {
            // Full-width player whose height follows 16:9, centered vertically in the view.
            case 1:
                p = new LayoutParams(-1, 0);
                p.topToTop = p.bottomToBottom = p.leftToLeft = p.rightToRight = R.id.qy_trueview_view;
                p.dimensionRatio = "H,16:9";
                playerView.setLayoutParams(p);
                break;
            // Full-width 16:9 player sitting above the card.
            case 4:
                p = new LayoutParams(-1, 0);
                p.dimensionRatio = "H,16:9";
                p.leftToLeft = p.topToTop = R.id.qy_trueview_view;
                p.bottomToTop = R.id.qy_card_view;
                p.rightToRight = R.id.qy_trueview_view;
                playerView.setLayoutParams(p);
                break;
            // Player fills all the space above the card.
            case 5:
            case 8:
            case 9:
                p = new LayoutParams(0, 0);
                p.leftToLeft = p.topToTop = R.id.qy_trueview_view;
                p.bottomToTop = R.id.qy_card_view;
                p.rightToRight = R.id.qy_trueview_view;
                playerView.setLayoutParams(p);
                break;
            // Player fills the full height to the left of the card.
            case 6:
                p = new LayoutParams(0, 0);
                p.leftToLeft = p.topToTop = R.id.qy_trueview_view;
                p.bottomToBottom = R.id.qy_trueview_view;
                p.rightToLeft = R.id.qy_card_view;
                playerView.setLayoutParams(p);
                break;
            // Full-height player whose width follows 9:16, to the left of the card.
            case 7:
                p = new LayoutParams(0, -1);
                p.dimensionRatio = "W,9:16";
                p.leftToLeft = R.id.qy_trueview_view;
                p.topToTop = R.id.qy_trueview_view;
                p.bottomToBottom = R.id.qy_trueview_view;
                p.rightToLeft = R.id.qy_card_view;
                playerView.setLayoutParams(p);
                break;
            default:
                p = new LayoutParams(-1, -1);
                p.topToTop = p.leftToLeft = R.id.qy_trueview_view;
        }

        // The player is added before the card, so the card draws over it where they overlap.
        addView(playerView, p);

        switch (layoutStyle.ordinal()) {
            case 1:
                // The card fills the whole view on black, above the player unless the check below
                // brings the player forward.
                cardView.setBackgroundColor(Color.BLACK);
                p = new LayoutParams(-1, -1);
                break;
            case 2:
            case 3:
                // A 77dp strip is anchored just below the view's bottom edge and slides up by 77dp
                // over 500 ms, ending flush with the bottom; an alpha of 240 out of 255 leaves it
                // slightly see-through.
                p = new LayoutParams(-1, DensityUtils.dp2px(activity, 77f));
                p.topToBottom = R.id.qy_trueview_view;
                cardView.getBackground().setAlpha(240);
                AnimatorUtils.animate(cardView, "translationY", 0, -DensityUtils.dp2px(activity, 77f), 500);
                break;
            case 4:
            case 5:
                // The card fills the space between the player's bottom and the view's bottom.
                p = new LayoutParams(0, 0);
                p.leftToLeft = R.id.qy_trueview_view;
                p.rightToRight = R.id.qy_trueview_view;
                p.topToBottom = R.id.qy_trueview_player;
                p.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 6:
            case 7:
                // The card fills the space to the right of the player.
                p = new LayoutParams(0, 0);
                p.leftToRight = R.id.qy_trueview_player;
                p.rightToRight = R.id.qy_trueview_view;
                p.topToTop = p.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 8:
                // The height is what remains under a full-width 16:9 player, for example 2340 - 80
                // - 1080 * 9 / 16 = 2340 - 80 - 607 = 1653 px.
                p = new LayoutParams(0, DensityUtils.getScreenHeight(activity) - (int) DensityUtils.getStatusBarHeight(activity) - DensityUtils.getScreenWidth(activity) * 9 / 16);
                p.leftToLeft = R.id.qy_trueview_view;
                p.rightToRight = R.id.qy_trueview_view;
                p.topToBottom = R.id.qy_trueview_player;
                p.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 9:
                // The height is 40 percent of the screen, for example 2340 * 4 / 10 = 936 px.
                p = new LayoutParams(0, DensityUtils.getScreenHeight(activity) * 4 / 10);
                p.leftToLeft = R.id.qy_trueview_view;
                p.rightToRight = R.id.qy_trueview_view;
                p.topToBottom = R.id.qy_trueview_player;
                p.bottomToBottom = R.id.qy_trueview_view;
                break;
            default:
                // A floating card with 16dp side margins, a 26dp bottom margin and 8dp corners,
                // moved one screen width to the left and slid in over 700 ms.
                p = new LayoutParams(0, -2);
                p.leftToLeft = p.rightToRight = p.bottomToBottom = R.id.qy_trueview_view;
                p.leftMargin = DensityUtils.dp2px(activity, 16f);
                p.rightMargin = DensityUtils.dp2px(activity, 16f);
                p.bottomMargin = DensityUtils.dp2px(activity, 26f);
                DensityUtils.setCornerRadius(cardView, DensityUtils.dp2px(activity, 8f));
                cardView.setTranslationX(-DensityUtils.getScreenWidth(activity));
                AnimatorUtils.animate(cardView, "translationX", -DensityUtils.getScreenWidth(activity), 0, 700);
        }

        cardView.onAction(4, layoutStyle);
        addView(cardView, p);

        // For this style the player is raised above the card added after it.
        if (style == ActionType.QY_REWARD_LANDSCAPE_IN_PORTRAIT) {
            playerView.bringToFront();
        }

        // The mute icon is 30dp, 12dp from the top-left; the countdown sits top-right and the
        // badge 6dp from the bottom-left. Added last, they draw above the player and card.
        p = new LayoutParams(DensityUtils.dp2px(activity, 30f), DensityUtils.dp2px(activity, 30f));
        p.topToTop = p.leftToLeft = R.id.qy_trueview_view;
        p.leftMargin = DensityUtils.dp2px(activity, 12f);
        p.topMargin = DensityUtils.dp2px(activity, 12f);
        addView(voiceImage, p);

        p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topToTop = p.rightToRight = R.id.qy_trueview_view;
        p.rightMargin = DensityUtils.dp2px(activity, 12f);
        p.topMargin = DensityUtils.dp2px(activity, 12f);
        countDownView.setPadding(DensityUtils.dp2px(activity, 12f), DensityUtils.dp2px(activity, 4f), DensityUtils.dp2px(activity, 12f), DensityUtils.dp2px(activity, 8f));
        addView(countDownView, p);

        p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.bottomToBottom = p.leftToLeft = R.id.qy_trueview_view;
        p.leftMargin = DensityUtils.dp2px(activity, 6f);
        p.bottomMargin = DensityUtils.dp2px(activity, 6f);
        addView(badgeView, p);
    }

    private void initCard() {
        // Auto-open styles get a RewardCardView and every other style a PortraitCard. The
        // qy_card_view id is required because the layout constraints refer to it.
        if (layoutStyle == ActionType.QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN ||
                layoutStyle == ActionType.QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN) {
            cardView = new RewardCardView(activity, adModel, viewModel);
        } else {
            cardView = new PortraitCard(activity, adModel, viewModel);
        }
        cardView.setId(R.id.qy_card_view);
        cardView.setActive(cardEnabled);
        cardView.setCallback(new DownloadCardLayout.StateCallback() {});
    }

    public static Builder builder() {
        return new Builder();
    }

    private void onRewardReached() {
        // Completion, progress and clicks can all reach this; compareAndSet lets only the first
        // call notify the activity and close the countdown.
        if (rewardFinished.compareAndSet(false, true)) {
            ((QyTrueViewActivity) callback).onRewardArrived();
            countDownView.close();
        }
    }

    public void onPlayEvent(int what) {
        switch (what) {
            // completed.
            case 8: {
                // The reward is granted before finishing, so completion rewards even if progress
                // never reached rewardSeconds.
                onRewardReached();
                finishCard();

                AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_COMPLETE, null);
                AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_STOP, null);
                ((QyTrueViewActivity) callback).onVideoComplete();
            }
                break;
            // play error.
            case -1: {
                finishCard();
                ((QyTrueViewActivity) callback).onError(4, "play error");
            }
                break;
            // play success.
            case 4: {
                // Marks playback as started; focus handling and the back-key branches depend on
                // this flag.
                started = true;
                ((QyTrueViewActivity) callback).updateStatus();

                voiceImage.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.VISIBLE);
                AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_START, null);
                // Focus changes before this event were ignored because started was false, so a
                // window without focus pauses the player right away.
                if (!hasWindowFocus()) {
                    playerHelper.pauseIfPlaying();
                }
            }
                break;
            case 3:
                // Applies the current mute state before playback starts so the audio matches the
                // icon.
                if (muted) {
                    mute();
                } else {
                    unmute();
                }
                if (playerView != null) {
                    playerView.startPlayback();
                }
                break;
            default:
        }
    }

    /**
     * Called from the constructor before layoutForStyle. The player reports its events to this
     * view and uses playerHelper as its cover; view ids are set because constraints and onClick
     * refer to them. The mute icon stays hidden until the play-success event.
     */
    public void initViews() {
        playerHelper = new PlayerCoverView(activity, background);
        playerView = new VideoPlayer(activity, null);
        playerView.setPlayerListener(this);
        playerView.setCoverView(playerHelper);
        playerView.setData(adModel, viewStyle, maxProgressMillis);
        playerView.setId(R.id.qy_trueview_player);
        playerView.setOnClickListener(this);

        voiceImage = new ImageView(activity);
        voiceImage.setId(R.id.qy_video_voice_img);
        voiceImage.setImageResource(muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        voiceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceImage.setOnClickListener(this);
        // View foregrounds need API 23 or later; on older devices the icon shows without the
        // stroke.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            voiceImage.setForeground(ContextCompat.getDrawable(activity, R.drawable.qy_fg_2dp_stroke_round_white));
        }
        voiceImage.setVisibility(View.GONE);

        countDownView = new CountdownTextView(activity, null, 0);
        countDownView.setId(R.id.qy_count_down_btn);
        // The countdown gets the progress limit, the interactive delay and the reward seconds, so
        // its text can follow the same thresholds this view uses.
        countDownView.setContent(adModel.getClickCountDownTitle(), adSlot.getRewardTips(), adModel.getRewardedCountDownTitle(),
                maxProgressMillis, interactiveDelay, rewardSeconds);
        countDownView.setListener(new OwnerRefListener(this));

        badgeView = new TextView(activity);
        badgeView.setId(R.id.qy_ad_badge);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(DensityUtils.dp2px(activity, 3f));
        badgeView.setBackgroundResource(R.drawable.qy_bg_1dp_corner_grey_bg);
        badgeView.setPadding(4, 2, 4, 2);
        // The badge shows the DSP name followed by a fixed suffix, or only the suffix when there
        // is no name.
        badgeView.setText(adModel.getDspName() == null ? "广告" : adModel.getDspName() + "广告");
        badgeView.setClickable(false);

        exitDialog = new QYExitDialog(activity);
        exitDialog.setAdItem(adModel);
        exitDialog.setDialogEnabled(dialogEnabled);
        exitDialog.setExitTitle(adModel.getExitDialogTitle());
        // The dialog's choices come back through ExitDialogListener, which is built with this
        // view.
        exitDialog.setExitListener(new ExitDialogListener(this));
    }

    private void onSecondTick(int second) {
        // -1 comes from finishCard and bypasses throttling. Otherwise, with lastTickSecond 4,
        // second 5 is skipped and second 6 goes on. Only overlay cases update lastTickSecond, so
        // other animation types are checked again every second.
        if (second != -1 && second - lastTickSecond < 2) {
            // Update interval.
            return;
        }

        int animType = viewModel.getFullScreenAnimation(second);
        switch (animType) {
            case 1: // touch
            case 2: // shake
            case 6: { // gift
                lastTickSecond = second;
                // -1 once playback has ended, otherwise 1 after the interactive delay and 0 before it.
                int befOrAft = -1;
                if (second != -1) {
                    befOrAft = interactiveDelay > 0 && second >= interactiveDelay ? 1 : 0;
                }

                // The previous overlay is torn down first so only one overlay is ever live.
                if (interactionController != null) {
                    interactionController.destroy();
                }
                if (animType == 2) {
                    interactionController = new ShakeRewardView(this, adModel, befOrAft, adSlot.getInteractionOption());
                } else if (animType == 1) {
                    interactionController = new TouchHintOverlay(this, adModel, befOrAft, adSlot.getInteractionOption());
                } else {
                    interactionController = new GiftRewardWidget(activity, this, adModel);
                }
                interactionController.setListener(new OverlayController.TouchListener() {
                    @Override
                    public void onInteraction(ClickEvent clickEvent) {
                        // A tap on the overlay's close area is reported as a close with area
                        // REWARD_GIFT and does not count as an ad click.
                        if (ClickArea.EXT_AREA_CLOSE.equals(clickEvent.getClickArea())) {
                            HashMap<ExtraKey, Object> extras = new HashMap<>(1);
                            extras.put(ExtraKey.KEY_EXTRA_AREA, ClickArea.REWARD_GIFT);
                            AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_EXT_ARE_CLOSE, extras);
                        } else {
                            onAdClick(clickEvent);
                        }
                    }
                });
                interactionController.onShow();

                // Keeps the countdown and mute icon above the overlay that was just added.
                countDownView.bringToFront();
                voiceImage.bringToFront();
            }
                break;
            case 5: {
                if (cardView != null) {
                    // The animation type is passed straight to the card.
                    cardView.applyState(animType);
                }
            }
                break;
            default:
        }
    }

    /**
     * Only the first call stops animations, rearranges the card by layout-style ordinal and stops
     * playback; updateStatus runs on every call.
     */
    final void finishCard() {
        if (destroyed.compareAndSet(false, true)) {
            cardView.stopAnimations();
            if (interactionController != null) {
                interactionController.destroy();
            }
            cardView.setBackgroundColor(Color.WHITE);
            ConstraintSet set = new ConstraintSet();
            switch (layoutStyle.ordinal()) {
                case 0:
                case 5:
                    // The card takes a 375:457 aspect ratio, starts just below the view with
                    // square corners, and slides up by (real screen height + width / 0.82) / 2.
                    // For example, with 2340 and 1080 that is (2340 + 1317) / 2, about 1828 px,
                    // over 500 ms.
                    LayoutParams p = new LayoutParams(-1, 0);
                    p.topToBottom = R.id.qy_trueview_view;
                    p.leftToLeft = p.rightToRight = R.id.qy_trueview_view;
                    p.dimensionRatio = "H,375:457";
                    cardView.setLayoutParams(p);
                    DensityUtils.setCornerRadius(cardView, DensityUtils.dp2px(activity, 0f));
                    cardView.getBackground().setAlpha(240);
                    cardView.onAction(8, layoutStyle);
                    cardView.setTranslationY(0);
                    AnimatorUtils.animate(cardView, "translationY", 0, -(DensityUtils.getRealScreenHeight(getContext()) + getWidth() / 0.82f) / 2, 500);
                    break;
                case 1:
                    // The card goes under the player, and the player is reset to a full-width 16:9
                    // strip at the top; for example, a width of 1080 gives 607 px.
                    p = new LayoutParams(-1, 0);
                    p.topToBottom = R.id.qy_trueview_player;
                    p.bottomToBottom = R.id.qy_trueview_view;
                    cardView.setLayoutParams(p);
                    cardView.onAction(8, layoutStyle);

                    set.clone(TrueViewCard.this);
                    set.clear(R.id.qy_trueview_player);
                    set.constrainWidth(R.id.qy_trueview_player, DensityUtils.getScreenWidth(activity));
                    set.constrainHeight(R.id.qy_trueview_player, DensityUtils.getScreenWidth(activity) * 9 / 16);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.TOP, getId(), ConstraintSet.TOP);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.RIGHT, getId(), ConstraintSet.RIGHT);
                    set.setDimensionRatio(R.id.qy_trueview_player, "H,16:9");
                    set.applyTo(TrueViewCard.this);

                    // The card is hidden before the 500 ms transition that moves the player, and
                    // the transition listener is built with this view.
                    cardView.setAlpha(0);
                    TransitionSet ts = new AutoTransition();
                    ts.setDuration(500);
                    ts.addTarget(R.id.qy_trueview_player);
                    ts.addListener(new FadeInTransitionListener(this));
                    TransitionManager.beginDelayedTransition(TrueViewCard.this, ts);
                    break;
                case 2:
                case 3:
                    // A 307 x 375dp card starts just past the view's right edge and slides left by
                    // its own width, so it ends flush with the right edge.
                    p = new LayoutParams(DensityUtils.dp2px(activity, 307f), DensityUtils.dp2px(activity, 375f));
                    p.leftToRight = p.topToTop = p.bottomToBottom = R.id.qy_trueview_view;
                    cardView.getBackground().setAlpha(240);
                    cardView.setLayoutParams(p);
                    cardView.onAction(8, layoutStyle);
                    cardView.setTranslationY(0);
                    AnimatorUtils.animate(cardView, "translationX", 0, -DensityUtils.dp2px(activity, 307f), 500);
                    break;
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    // These styles keep their layout and only tell the card that playback has
                    // ended.
                    cardView.onAction(8, layoutStyle);
                    break;
                default:
                    break;
            }
            // After the layout change, playback stops, the countdown stays visible, the mute icon
            // hides, and a -1 tick asks for the end-of-play overlay.
            playerView.stopPlayback();
            countDownView.setVisibility(View.VISIBLE);
            voiceImage.setVisibility(View.GONE);
            onSecondTick(-1);
            countDownView.bringToFront();
        }

        ((QyTrueViewActivity) callback).updateStatus();
    }

    public void setDialogEnabled(boolean enabled) {
        // The flag is stored and, once the dialog exists, forwarded to it.
        this.dialogEnabled = enabled;
        if (exitDialog != null) {
            exitDialog.setDialogEnabled(enabled);
        }
    }

    @Override
    public void onProgress(int position) {
        // position is in milliseconds. For example, with rewardSeconds 15 and a verify advance
        // time of 2000, the verify report fires at 13000 ms and the reward at 15000 ms.
        countDownView.refreshText(position);
        currentSecond = position / 1000;

        if (currentSecond >= rewardSeconds) {
            onRewardReached();
        }
        if (adModel.getVerifyByServerFlag() == 1 && !incentiveSent) {
            if (position >= rewardSeconds * 1000 - adModel.getVerifyAdvanceTime()) {
                incentiveSent = true;
                AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_INCENTIVETASK, null);
                ((QyTrueViewActivity) callback).onRewardVerify();
            }
        }
        // Every progress update is also sent to the tracker, whether or not the thresholds above
        // were crossed.
        AdEventTracker.getInstance().reportProgress(adModel, position);

        // After a click, overlays stop updating unless clicks can still earn the reward.
        if (!clicked || interactiveDelay > 0) {
            onSecondTick(currentSecond);
        }
    }

    @Override
    public void onAdClick(@NonNull ClickEvent clickEvent) {
        // The card's download button state and info, when present, are added to the event so
        // reports and the click handler can see them.
        if (cardView != null) {
            clickEvent.setDownloadState(cardView.downloadButton != null ? cardView.downloadButton.getState() : 0);
            clickEvent.setDownloadInfo(cardView.downloadButton != null ? cardView.downloadButton.getDownloadInfo() : null);
        }

        // Any click removes the current overlay and, through clicked, can stop further overlays.
        clicked = true;
        if (interactionController != null) {
            interactionController.destroy();
        }

        // A click at or past interactiveDelay grants the reward early; for example, with a delay
        // of 5 a click at second 6 rewards, but a click at second 4 does not.
        if (interactiveDelay > 0 && currentSecond >= interactiveDelay) {
            if (adModel.getVerifyByServerFlag() == 1 && !incentiveSent) {
                incentiveSent = true;
                AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_INCENTIVETASK, null);
                ((QyTrueViewActivity) callback).onRewardVerify();
            }

            onRewardReached();
        }

        // The coordinates of the latest press are added only once, then cleared.
        if (touchDown) {
            touchDown = false;
            clickEvent.setTouchCoordinates(touchStartX, touchStartY, touchX, touchY);
            clickEvent.setRawCoordinates(rawX, rawY);
        }

        AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_CLICK, AdViewUtils.buildEventExtras(clickEvent, this));
        AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_TRUEVIEW, AdViewUtils.buildEventExtras(clickEvent, this));

        // When the handler returns -1 the click and trueview events have already been sent, but
        // the activity is not told; a result of 4 adds a deeplink event.
        int actionType = ClickActionHandler.handleClick(activity, adModel, clickEvent);
        if (actionType == -1) {
            return;
        } else if (actionType == 4) {
            AdEventTracker.getInstance().reportAdEvent(adModel, AdEvent.AD_EVENT_DEEPLINK, null);
        }

        ((QyTrueViewActivity) callback).onAdClick(clickEvent);
    }

    public void destroy() {
        // Any exception during teardown is logged rather than thrown to the caller.
        try {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
            if (!endReported) {
                if (playerHelper != null) {
                    // Runs only once, guarded by endReported.
                    playerHelper.replay();
                }
                endReported = true;
            }
            if (interactionController != null) {
                interactionController.destroy();
            }
            if (cardView != null) {
                cardView.reset();
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "card destroy error", e);
        }
    }

    public void setCardEnabled(boolean enabled) {
        // The flag is stored and forwarded to the card once it exists.
        this.cardEnabled = enabled;
        if (cardView != null) {
            cardView.setActive(enabled);
        }
    }

    /**
     * Activity, ad item and ad slot must be set before build, because the constructor and
     * initViews dereference all three; the style int goes to ActionType.resolve.
     */
    public static final class Builder {

        private Activity activity;

        private AdItem adModel;

        private boolean autoOpen;

        private int style;

        private TrueViewListener callback;

        private QyAdSlot adSlot;

        private Builder() {
        }

        public TrueViewCard build() {
            return new TrueViewCard(this);
        }

        public Builder setCallback(TrueViewListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdModel(AdItem adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setAdSlot(QyAdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }
    }
}

/*
 * Base layout for a white download card whose download button is animated according to an integer
 * download state. applyState first stops whatever is running. It then starts a button wobble for
 * state 4, an expanding ring plus a button pulse for state 3, or ripple views over the button for
 * state 5; any other state leaves the card still. Nothing runs until a subclass assigns
 * downloadButton, and the overlays are constrained to the view with id qy_card_download_btn.
 * Subclasses implement the callback, active and action hooks, while reset only stops the
 * animations.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.tracking.SizeRange;
import com.norvabex.sspsdk.util.DensityUtils;

import java.util.List;

/**
 * 真实视图-下载类型卡片视图基类
 */
abstract class DownloadCardLayout extends ConstraintLayout implements View.OnClickListener {

    protected final Context context;
    protected final PageStyleConfig card;
    protected DownloadButtonView downloadButton;
    /**
     * Button animation for states 3 and 4. It is replaced on every applyState, and stopAnimations
     * cancels it only while it is running.
     */
    private Animator animator;
    /**
     * Ring animation for state 3, kept apart from animator so both can be cancelled.
     */
    private Animator ringAnimator;
    /**
     * Overlay added for state 3 (the ring image) or state 5 (the ripple container). stopAnimations
     * removes it and sets it to null.
     */
    private View cycleView;
    /**
     * Ripple views returned by addRippleViews for state 5, removed through
     * DensityUtils.clearViews.
     */
    private List<View> overlayViews;

    public DownloadCardLayout(@NonNull Context context, PageStyleConfig card) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.WHITE);
        this.card = card;
    }

    /**
     * 根据下载按钮的下载状态设置对应的动画效果
     *
     * @param downloadState 下载状态
     */
    void applyState(int downloadState) {
        // Without a button, nothing is stopped or started.
        if (downloadButton == null) {
            return;
        }
        // Clears the previous animations and overlays first, so switching states never stacks
        // them; it also leaves cycleView null before the cases below run.
        stopAnimations();
        switch (downloadState) {
            case 4: {
                final DownloadButtonView button = downloadButton;
                ObjectAnimator rotateAnimator
                        = ObjectAnimator.ofFloat(button, View.ROTATION, 0f, 5f);
                rotateAnimator.setDuration(300L);
                rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rotateAnimator.addListener(new DownloadAnimatorListener(button));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(rotateAnimator);
                this.animator = animatorSet;
                animatorSet.start();
                break;
            }
            case 3: {
                // stopAnimations has just cleared cycleView, so a new ring ImageView is built on
                // each state 3 call.
                if (cycleView == null) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.qy_trueview_cycle);
                    imageView.setId(R.id.qy_card_download_cycle_heart_img);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cycleView = imageView;
                }

                // The id lookup keeps a second view with the shared overlay id from being added.
                if (findViewById(R.id.qy_card_download_cycle_heart_img) == null) {
                    final LayoutParams layoutParams = new LayoutParams(
                            DensityUtils.dp2px(context, 14f),
                            DensityUtils.dp2px(context, 14f));
                    // Constraining all four edges to the button centres the 14dp ring on it, and
                    // the H,1:1 ratio keeps it square.
                    layoutParams.topToTop = R.id.qy_card_download_btn;
                    layoutParams.leftToLeft = R.id.qy_card_download_btn;
                    layoutParams.rightToRight = R.id.qy_card_download_btn;
                    layoutParams.bottomToBottom = R.id.qy_card_download_btn;
                    layoutParams.dimensionRatio = "H,1:1";
                    addView(cycleView, layoutParams);
                }

                final View cycleView = this.cycleView;
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(cycleView,
                        "scaleX", 1f, 2.5f, 2.5f);
                scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setDuration(1000L);

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cycleView,
                        "scaleY", 1f, 2.5f, 2.5f);
                scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setDuration(1000L);

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cycleView, "alpha", 1f, 0f);
                alphaAnimator.setDuration(1000L);
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnimator.setTarget(cycleView);

                AnimatorSet cycleAnimator = new AnimatorSet();
                cycleAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                this.ringAnimator = cycleAnimator;
                cycleAnimator.start();

                final DownloadButtonView downloadButton = this.downloadButton;
                ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(downloadButton,
                        "scaleX", 1f, 1.1f, 1f);
                scaleXAnimator2.setRepeatMode(ValueAnimator.REVERSE);
                scaleXAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator2.setDuration(1000L);

                ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(downloadButton,
                        "scaleY", 1f, 1.1f, 1f);
                scaleYAnimator2.setRepeatMode(ValueAnimator.REVERSE);
                scaleYAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator2.setDuration(1000L);

                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(scaleXAnimator2, scaleYAnimator2);
                // Only the button set is stored in animator; the ring set stays in ringAnimator.
                this.animator = animatorSet2;
                animatorSet2.start();
                break;
            }
            case 5: {
                if (downloadButton != null) {
                    // Removes ripple views left over from an earlier state 5 call.
                    DensityUtils.clearViews(this.overlayViews, true);
                    final FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.setId(R.id.qy_card_download_cycle_heart_img);
                    // The container takes the button's current measured size; before layout,
                    // getWidth and getHeight return 0.
                    final LayoutParams layoutParams =
                            new LayoutParams(
                                    downloadButton.getWidth(),
                                    downloadButton.getHeight());
                    layoutParams.topToTop = R.id.qy_card_download_btn;
                    layoutParams.leftToLeft = R.id.qy_card_download_btn;
                    layoutParams.rightToRight = R.id.qy_card_download_btn;
                    layoutParams.bottomToBottom = R.id.qy_card_download_btn;
                    addView(frameLayout, layoutParams);
                    this.cycleView = frameLayout;
                    // The ripple centre sits three quarters across and halfway down the button.
                    // For example, a 200x60 px button gives the point (150, 30), with size ranges
                    // of 21dp and 48dp.
                    this.overlayViews = DensityUtils.addRippleViews(
                            frameLayout,
                            new Point(
                                    downloadButton.getWidth()
                                            * 3 / 4,
                                    downloadButton.getHeight() / 2),
                            new SizeRange(
                                    DensityUtils.dp2px(
                                            getContext(), 21f),
                                    DensityUtils.dp2px(
                                            getContext(), 21f)),
                            new SizeRange(
                                    DensityUtils.dp2px(
                                            getContext(), 48f),
                                    DensityUtils.dp2px(
                                            getContext(), 48f)),
                            0,
                            null,
                            -1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 停止当前动画
     */
    protected void stopAnimations() {
        // The ring is cancelled whenever present, and the field is cleared so the next state
        // starts empty.
        if (ringAnimator != null) {
            ringAnimator.cancel();
            ringAnimator = null;
        }
        // The field keeps the cancelled set until the next applyState replaces it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (cycleView != null) {
            // Removing the state 5 container also takes its ripple children off the card.
            removeView(cycleView);
            cycleView = null;
        }
        DensityUtils.clearViews(this.overlayViews, true);
    }

    /**
     * 设置回调
     *
     * @param stateCallback StateCallback
     */
    protected abstract void setCallback(StateCallback stateCallback);

    protected abstract void setActive(boolean set);

    protected abstract void onAction(int authorityFlag, ActionType actionType);

    /**
     * 重置功能
     */
    protected void reset() {
        // Reset restores the still state by stopping animations and removing overlays.
        stopAnimations();
    }

    /**
     * 可以忽略关闭
     *
     * @return 是否支持忽略关闭
     */
    boolean isDismissible() {
        // Cards cannot be dismissed by default; subclasses that allow it override this.
        return false;
    }

    interface StateCallback {
        /**
         * Default no-op, so implementers override it only if they react to card clicks.
         */
        default void onCardClick(ClickEvent clickEvent) {
        }
    }
}

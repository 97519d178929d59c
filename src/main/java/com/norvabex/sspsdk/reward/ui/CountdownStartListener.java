/*
 * Runs once the gift dialog's entry animation ends. It starts an endless pulse on the dialog
 * content, then a countdown that rewrites the widget's subtitle on each tick and dismisses the
 * dialog when time runs out. The timer is stored in the widget's countdownTimer field so the
 * widget's pause, resume and destroy calls can reach it.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.norvabex.sspsdk.clickaction.CountdownTimer;

class CountdownStartListener extends AnimatorListenerAdapter {
    final GiftRewardWidget widget;
    final View contentView;

    CountdownStartListener(GiftRewardWidget widget, View contentView) {
        this.widget = widget;
        this.contentView = contentView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 在widget内新增脉冲动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1f, 1.2f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);

        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.playTogether(scaleX, scaleY);
        pulseAnimatorSet.start();

        // 回调倒计时
        widget.countdownTimer = new CountdownTimer(widget.durationSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新描述文本为剩余时间
                widget.subTitleView.setText(widget.descriptionTemplate.replace("%dcd", (millisUntilFinished / 1000) + "s后"));
            }

            @Override
            public void onFinish() {
                widget.dialog.dismiss();
            }
        };
        widget.countdownTimer.start();
    }
}

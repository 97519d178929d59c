package com.norvabex.sspsdk.reward.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvabex.sspsdk.component.button.DownloadButtonView;

/**
 * 下载按钮摇摆动画结束/取消时复位按钮.
 */
class DownloadAnimatorListener extends AnimatorListenerAdapter {
    final DownloadButtonView button;

    DownloadAnimatorListener(DownloadButtonView button) {
        this.button = button;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        button.setRotation(0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.setRotation(0f);
    }
}

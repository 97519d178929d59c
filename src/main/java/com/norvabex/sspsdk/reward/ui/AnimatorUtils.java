package com.norvabex.sspsdk.reward.ui;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 卡片的位移动画.
 */
final class AnimatorUtils {

    private AnimatorUtils() {
    }

    static ObjectAnimator animate(View view, String property, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}

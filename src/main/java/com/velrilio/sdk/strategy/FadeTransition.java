package com.velrilio.sdk.strategy;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A cross-fade: the new view fades in while the old one fades out.
 */
public class FadeTransition implements AnimationPair {
    private final Animation inAnimation;
    private final Animation outAnimation;

    public FadeTransition(long duration) {
        inAnimation = new AlphaAnimation(0.0f, 1.0f);
        outAnimation = new AlphaAnimation(1.0f, 0.0f);
        for (Animation animation : new Animation[]{inAnimation, outAnimation}) {
            animation.setDuration(duration);
            animation.setInterpolator(new AccelerateInterpolator());
        }
    }

    @Override
    public Animation getInAnimation() {
        return inAnimation;
    }

    @Override
    public Animation getOutAnimation() {
        return outAnimation;
    }
}

package com.velrilio.sdk.strategy;

import android.view.animation.Animation;

/**
 * The two halves of a transition between two views: how the new one comes in and the old one goes out.
 */
public interface AnimationPair {
    Animation getInAnimation();

    Animation getOutAnimation();
}

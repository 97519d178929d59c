/*
 * When a transition starts, fades the owner's card view from fully transparent to opaque over 500
 * ms.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.ObjectAnimator;
import android.transition.Transition;

import com.norvabex.sspsdk.reward.transition.TransitionListenerAdapter;

class FadeInTransitionListener extends TransitionListenerAdapter {
    final TrueViewCard owner;

    @Override
    public void onTransitionStart(Transition transition) {
        // The animator runs on its own clock, so the fade can end before or after the transition
        // does.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(owner.cardView,
            "alpha", 0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.setTarget(owner.cardView);

        fadeIn.start();
    }

    FadeInTransitionListener(TrueViewCard owner) {
        this.owner = owner;
    }
}

package com.norvabex.sspsdk.reward.transition;

import android.transition.Transition;

import androidx.annotation.RestrictTo;

/**
 * Transition.TransitionListener 的空实现.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class TransitionListenerAdapter implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}

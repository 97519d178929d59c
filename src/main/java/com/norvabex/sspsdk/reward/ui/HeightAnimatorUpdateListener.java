/*
 * Applies each frame of a float height animation to the reward card's layout height; the cast to
 * int truncates, so 1234.7 becomes 1234 px.
 */
package com.norvabex.sspsdk.reward.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RewardCardView cardView;

    HeightAnimatorUpdateListener(RewardCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.height = (int) (((float) valueAnimator.getAnimatedValue()));
        cardView.setLayoutParams(params);
    }
}

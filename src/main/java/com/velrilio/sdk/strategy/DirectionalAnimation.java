/*
 * Builds a pair of view animations from a duration and a Direction. The entry animation fades a
 * view in from fully transparent. The exit animation slides the view one parent-size away in the
 * chosen direction while it fades out. Both animations share one accelerating interpolator and the
 * same duration. They are built once in the constructor, so every getter call returns the same
 * instances.
 */
package com.velrilio.sdk.strategy;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class DirectionalAnimation implements AnimationPair {
    /**
     * Each vector holds fromX, toX, fromY, toY in parent-relative units; up ends at -1, so the
     * view travels one full parent height upward.
     */
    private static final float[] upVector = new float[]{0.0f, 0.0f, 0.0f, -1.0f};
    private static final float[] downVector = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
    private static final float[] rightVector = new float[]{0.0f, 1.0f, 0.0f, 0.0f};
    private static final float[] leftVector = new float[]{0.0f, -1.0f, 0.0f, 0.0f};
    private Animation fadeAnimation;
    private Animation slideAnimation;

    public DirectionalAnimation(long duration, Direction direction) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        initFadeAnimation(interpolator, duration);
        initSlideAnimation(getDirectionVector(direction), interpolator, duration);
    }

    private void initFadeAnimation(Interpolator interpolator, long duration) {
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setInterpolator(interpolator);
    }

    private void initSlideAnimation(float[] vector, Interpolator interpolator, long duration) {
        // Type 2 is Animation.RELATIVE_TO_PARENT, so the vector values are fractions of the
        // parent's size rather than pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                2, vector[0],
                2, vector[1],
                2, vector[2],
                2, vector[3]
        );
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(duration);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(interpolator);

        // Passing false lets each child keep its own interpolator instead of taking one from the
        // set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        slideAnimation = animationSet;
    }

    private float[] getDirectionVector(Direction directionType) {
        switch (directionType) {
            case RIGHT:
                return rightVector;
            case UP:
                return upVector;
            case LEFT:
                return leftVector;
            case DOWN:
                return downVector;
            // Any other Direction value falls back to the upward slide.
            default:
                return upVector;
        }
    }

    @Override
    public Animation getInAnimation() {
        return this.fadeAnimation;
    }

    @Override
    public Animation getOutAnimation() {
        return this.slideAnimation;
    }
}

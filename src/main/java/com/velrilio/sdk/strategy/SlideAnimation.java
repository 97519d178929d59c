/*
 * Builds one enter and one exit TranslateAnimation, both linear, both lasting the given duration
 * and both holding their end position, and exposes them as an AnimationPair. The direction sets
 * only the enter animation's starting point. The exit animation always moves the view one parent
 * width to the right.
 */
package com.velrilio.sdk.strategy;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Sliding enter and exit animations.
 *
 */

public class SlideAnimation implements AnimationPair {


    /**
     * Each vector is fromX, toX, fromY, toY as fractions of the parent. UP starts one parent
     * height below and ends at 0, so the view slides upward into place.
     */
    private static final float[] UP_VECTOR = {0f, 0f, 1f, 0f};

    private static final float[] DOWN_VECTOR = {0f, 0f, -1f, 0f};

    /**
     * RIGHT starts one parent width to the left, so the view moves rightward; LEFT starts one
     * width to the right.
     */
    private static final float[] RIGHT_VECTOR = {-1f, 0f, 0f, 0f};

    private static final float[] LEFT_VECTOR = {1f, 0f, 0f, 0f};

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Creates the sliding animations.
     *
     * @param duration  Animation duration.
     * @param direction Sliding animation direction.
     */

    public SlideAnimation(final long duration, final Direction direction) {
        LinearInterpolator interpolator = new LinearInterpolator();
        buildEnterAnimation(getDirectionVector(direction), interpolator, duration);

        buildExitAnimation(getDirectionVector(direction), interpolator, duration);
    }

    /**
     * Any other value falls back to UP. The shared arrays are returned directly and are only read.
     */
    private float[] getDirectionVector(final Direction direction) {
        switch (direction) {
            case UP:
                return UP_VECTOR;
            case DOWN:
                return DOWN_VECTOR;
            case LEFT:
                return LEFT_VECTOR;
            case RIGHT:
                return RIGHT_VECTOR;
            default:
                return UP_VECTOR;
        }
    }

    private void buildExitAnimation(final float[] animationDirection,
                                    final Interpolator interpolator,
                                    final long duration) {
        // Moves from x 0 to x 1.0 of the parent with y fixed, regardless of animationDirection.
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // Keeps the view at its off-screen end position after the animation finishes instead of
        // snapping back.
        exitAnimation.setFillAfter(true);
        exitAnimation.setDuration(duration);
        exitAnimation.setInterpolator(interpolator);
    }

    @Override
    public Animation getOutAnimation() {
        return exitAnimation;
    }

    private void buildEnterAnimation(final float[] animationDirection,
                                     final Interpolator interpolator,
                                     final long duration) {
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                animationDirection[0],
                Animation.RELATIVE_TO_PARENT,
                animationDirection[1],
                Animation.RELATIVE_TO_PARENT,
                animationDirection[2],
                Animation.RELATIVE_TO_PARENT,
                animationDirection[3]);

        enterAnimation.setInterpolator(interpolator);
        enterAnimation.setFillAfter(true);
        enterAnimation.setDuration(duration);
    }

    @Override
    public Animation getInAnimation() {
        return enterAnimation;
    }
}

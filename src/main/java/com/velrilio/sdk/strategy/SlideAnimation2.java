/*
 * Builds a matching pair of slide animations from one Direction, for a view entering and a view
 * leaving. Both use the same duration and share one accelerating interpolator. Movement is in
 * fractions of the parent's size, and the leaving view moves the same way as the entering one: for
 * UP, the new view rises from below while the old one exits through the top.
 */
package com.velrilio.sdk.strategy;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimation2 implements AnimationPair{
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Each vector is {fromX, toX, fromY, toY} as fractions of the parent, in the argument order
     * createTranslation uses. IN_FROM_BOTTOM starts one parent height below, y = 1, and ends in
     * place, y = 0.
     */
    private static final float[] IN_FROM_BOTTOM = {0, 0, 1, 0};
    private static final float[] IN_FROM_TOP = {0, 0, -1, 0};
    private static final float[] IN_FROM_LEFT = {-1, 0, 0, 0};
    private static final float[] IN_FROM_RIGHT = {1, 0, 0, 0};

    private static final float[] OUT_TO_TOP = {0, 0, 0, -1};
    private static final float[] OUT_TO_BOTTOM = {0, 0, 0, 1};
    private static final float[] OUT_TO_RIGHT = {0, 1, 0, 0};
    private static final float[] OUT_TO_LEFT = {0, -1, 0, 0};

    /**
     * Both animations are built once here and returned by the getters each time. A null direction
     * makes the switch throw a NullPointerException.
     */
    public SlideAnimation2(long duration, Direction inDirection) {
        Interpolator interpolator = new AccelerateInterpolator();
        inAnimation = createTranslation(getInVector(inDirection), interpolator, duration);
        outAnimation = createTranslation(getOutVector(inDirection), interpolator, duration);
    }

    /**
     * Any direction other than the four handled falls back to the UP behavior, entering from the
     * bottom.
     */
    private float[] getInVector(Direction direction) {
        switch (direction) {
            case UP:
                return IN_FROM_BOTTOM;
            case DOWN:
                return IN_FROM_TOP;
            case RIGHT:
                return IN_FROM_LEFT;
            case LEFT:
                return IN_FROM_RIGHT;
            default:
                return IN_FROM_BOTTOM;
        }
    }

    /**
     * Each case matches the entry vector for the same direction, so both views travel together;
     * the fallback exits through the top, as UP does.
     */
    private float[] getOutVector(Direction direction) {
        switch (direction) {
            case UP:
                return OUT_TO_TOP;
            case DOWN:
                return OUT_TO_BOTTOM;
            case RIGHT:
                return OUT_TO_RIGHT;
            case LEFT:
                return OUT_TO_LEFT;
            default:
                return OUT_TO_TOP;
        }
    }

    /**
     * All four values use RELATIVE_TO_PARENT, so a value of 1 is one full parent width or height.
     */
    private Animation createTranslation(float[] v, Interpolator interpolator, long duration) {
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                v[0],
                Animation.RELATIVE_TO_PARENT,
                v[1],
                Animation.RELATIVE_TO_PARENT,
                v[2],
                Animation.RELATIVE_TO_PARENT,
                v[3]);
        translate.setInterpolator(interpolator);
        translate.setDuration(duration);
        return translate;
    }

    @Override
    public Animation getOutAnimation() {
        return outAnimation;
    }

    @Override
    public Animation getInAnimation() {
        return inAnimation;
    }
}

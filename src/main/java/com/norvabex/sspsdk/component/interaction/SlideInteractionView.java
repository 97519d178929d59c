package com.norvabex.sspsdk.component.interaction;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * 滑动引导: 一个来回滑动的圆点.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SlideInteractionView extends View implements InteractionView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;
    private ValueAnimator animator;

    public SlideInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xccffffff);
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void start() {
        stop();
        animator = ObjectAnimator.ofFloat(this, "offset", 0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 4f;
        canvas.drawCircle(r + (getWidth() - 2 * r) * offset, getHeight() / 2f, r, paint);
    }
}

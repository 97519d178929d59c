package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 开屏的互动按钮: 标题文字, 触摸时交给 clickListener.
 */
class ActionButtonView extends FrameLayout {
    final TextView titleView;
    ActionClickListener clickListener;

    ActionButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null) {
            return clickListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }
}

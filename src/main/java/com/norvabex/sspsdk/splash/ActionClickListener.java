package com.norvabex.sspsdk.splash;

import android.view.MotionEvent;
import android.view.View;

/**
 * 开屏互动按钮的触摸交给 SplashView 按点击处理.
 */
class ActionClickListener implements View.OnTouchListener {
    final SplashView owner;

    ActionClickListener(SplashView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onTouch(v, event);
    }
}

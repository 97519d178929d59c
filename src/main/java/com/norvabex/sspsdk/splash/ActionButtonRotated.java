package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开屏的扭动互动按钮: 按角度提示转动手机.
 */
class ActionButtonRotated extends ActionButtonNormal {
    private int rotatedAngle = 45;

    ActionButtonRotated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setRotatedAngle(int angle) {
        this.rotatedAngle = angle;
        titleView.setRotation(-Math.min(angle, 15));
    }
}

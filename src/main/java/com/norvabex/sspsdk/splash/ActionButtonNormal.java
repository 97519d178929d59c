package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.util.AttributeSet;

import com.norvabex.sspsdk.R;

/**
 * 开屏的普通互动按钮 (圆角底).
 */
class ActionButtonNormal extends ActionButtonView {

    ActionButtonNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView.setBackgroundResource(R.drawable.qy_text_corners_bg);
        titleView.setPadding(40, 20, 40, 20);
    }
}

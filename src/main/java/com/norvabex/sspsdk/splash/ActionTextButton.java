package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开屏的文字互动按钮 (无底).
 */
class ActionTextButton extends ActionButtonView {

    ActionTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

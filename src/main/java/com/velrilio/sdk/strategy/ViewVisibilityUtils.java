package com.velrilio.sdk.strategy;

import android.graphics.Rect;
import android.view.View;

/**
 * Whether a view is on screen: attached, shown, and with some of its area visible.
 */
public class ViewVisibilityUtils {
    public static boolean isVisible(View view) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        return view.getGlobalVisibleRect(new Rect());
    }
}

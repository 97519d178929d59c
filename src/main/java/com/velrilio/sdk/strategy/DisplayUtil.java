package com.velrilio.sdk.strategy;

import android.content.Context;

/**
 * dp to px.
 */
public class DisplayUtil {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

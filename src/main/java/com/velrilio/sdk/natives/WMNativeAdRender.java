package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

/**
 * The host's layout for a self-rendered native ad.
 */
public interface WMNativeAdRender<T extends View> {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData adData);
}

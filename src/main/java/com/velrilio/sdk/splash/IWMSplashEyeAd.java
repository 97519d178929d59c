package com.velrilio.sdk.splash;

import android.view.View;

/**
 * A splash ad that shrinks into a small window after the splash closes ("splash eye").
 */
public interface IWMSplashEyeAd {
    void show(android.content.Context context, View target);

    void destroy();
}

package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.request.AdLoadListener;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载开屏广告; 超过广告位的 timeout 仍无结果时回调 onTimeout, 之后的结果丢弃.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SplashAdLoader {

    public static void loadSplashAd(final Context context, final QyAdSlot slot, final IQYNative.SplashAdListener listener) {
        final AtomicBoolean done = new AtomicBoolean(false);
        if (slot.getTimeout() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (done.compareAndSet(false, true)) {
                        listener.onTimeout();
                    }
                }
            }, slot.getTimeout());
        }
        AdProvider.builder().setAdType(AdType.SPLASH).setAdnEnabled(true).setSlot(slot).setCallback(new AdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AdSlot2 adSlot) {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                try {
                    List<AdItem> ads = adSlot.getAds();
                    if (ads == null || ads.isEmpty()) {
                        listener.onError(5, "has empty ad.");
                        return;
                    }
                    AdItem adItem = ads.get(0);
                    SplashView splashView = new SplashView(context);
                    splashView.bind(adItem, true, slot);
                    listener.onSplashAdLoad(new QySplashAd(splashView, adItem));
                } catch (Exception e) {
                    Logger.error("ssp_splash", "loadSplashAd onAdLoaded: ", e);
                    listener.onError(2, e.getMessage());
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                if (done.compareAndSet(false, true)) {
                    listener.onError(code, msg);
                }
            }
        }).build().sendRequest();
    }
}

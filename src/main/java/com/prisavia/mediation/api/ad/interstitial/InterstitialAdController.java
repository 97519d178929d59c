package com.prisavia.mediation.api.ad.interstitial;

import android.app.Activity;

import com.prisavia.mediation.banner.BaseAdLoader;

import mediation.callback.AdLoadCallback;

/**
 * 插屏广告
 */
public class InterstitialAdController extends BaseAdLoader {

    public InterstitialAdController(Activity activity, String funcId) {
        super(activity, 3, funcId);
    }

    public void setAdListener(InterstitialAd listener) {
        setViewListener(listener);
    }

    public void loadAd(AdLoadCallback callback) {
        load(callback);
    }

    public void show() {
        showAd();
    }
}

package com.prisavia.mediation.api.ad.nativead;

import android.app.Activity;

import com.prisavia.mediation.banner.BaseAdLoader;

import mediation.callback.AdLoadCallback;

/**
 * 原生广告
 */
public class NativeAdController extends BaseAdLoader {

    public NativeAdController(Activity activity, String funcId) {
        super(activity, 2, funcId);
    }

    public void setAdListener(NativeAd listener) {
        setViewListener(listener);
    }

    public void loadAd(AdLoadCallback callback) {
        load(callback);
    }
}

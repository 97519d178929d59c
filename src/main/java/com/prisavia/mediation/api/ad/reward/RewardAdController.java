package com.prisavia.mediation.api.ad.reward;

import android.app.Activity;

import com.prisavia.mediation.banner.BaseAdLoader;

import mediation.callback.AdLoadCallback;

/**
 * 激励广告
 */
public class RewardAdController extends BaseAdLoader {

    public RewardAdController(Activity activity, String funcId) {
        super(activity, 4, funcId);
    }

    public void setAdListener(RewardAd listener) {
        setViewListener(listener);
    }

    public void loadAd(AdLoadCallback callback) {
        load(callback);
    }

    public void show() {
        showAd();
    }
}

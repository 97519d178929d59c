package com.prisavia.mediation.api.ad.banner;

import android.app.Activity;
import android.view.View;

import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.banner.BannerAdImpl;

import mediation.callback.AdLoadCallback;

/**
 * 横幅广告
 */
public class BannerAdController {
    /** 自动刷新间隔（BannerAdImpl 的默认 10 秒） */
    private static final long REFRESH_INTERVAL_MS = 10_000L;

    private final BannerAdImpl bannerAd;

    public BannerAdController(Activity activity, String funcId) {
        bannerAd = new BannerAdImpl(activity, funcId);
    }

    public void setAdListener(BannerAd listener) {
        bannerAd.setListener(listener);
    }

    public void loadAd(AdLoadCallback callback) {
        bannerAd.bindAd(callback);
        bannerAd.setRefreshInterval(REFRESH_INTERVAL_MS);
    }

    public AdInfo2 getAdInfo() {
        return bannerAd.getAdInfo();
    }

    public View getBannerView() {
        return bannerAd.getBannerView();
    }

    public void recycle() {
        bannerAd.recycle();
    }
}

package com.prisavia.mediation.api.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.prisavia.mediation.banner.BaseAdLoader;

import mediation.callback.AdLoadCallback;

/**
 * 开屏广告
 */
public class SplashAd extends BaseAdLoader {

    public SplashAd(Activity activity, String funcId) {
        super(activity, 1, funcId);
    }

    public void setAdListener(SplashAdListener listener) {
        setViewListener(listener);
    }

    /**
     * 加载广告
     *
     * @param callback  加载回调
     * @param timeoutMs 超时时间
     */
    public void loadAd(AdLoadCallback callback, long timeoutMs) {
        loadWithTimeout(callback, timeoutMs);
    }

    /**
     * 在容器中展示开屏广告
     */
    public void show(ViewGroup container) {
        renderInto(container);
    }
}

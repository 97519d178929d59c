package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Map;

/**
 * The parent of custom banner adapters: the controller places getBannerView() itself.
 */
public abstract class WMCustomBannerAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    @Override
    public abstract View getBannerView();

    @Override
    protected void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity, localExtra, serverExtra);
    }

    @Override
    public void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy) {
    }

    @Override
    public Object getChannelObject() {
        return null;
    }

    @Override
    protected void onLoadSuccess() {
        notifyLoadReady();
    }

    public void callBannerAdShow() {
        notifyShow();
    }

    public void callBannerAdClick() {
        notifyClick();
    }

    public void callBannerAdClosed() {
        notifyClose();
    }

    public void callBannerAdShowError(WMAdapterError error) {
        callShowError(error);
    }
}

package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;
import java.util.Map;

/**
 * The parent of custom native adapters: the load answers a list of WMNativeAdData, whose events come back here.
 */
public abstract class WMCustomNativeAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    @Override
    public abstract List<WMNativeAdData> getNativeAdDataList();

    @Override
    protected void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity != null ? activity : WindMillAd.sharedAds().getContext(), localExtra, serverExtra);
    }

    @Override
    public void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy) {
    }

    @Override
    public Object getChannelObject() {
        return null;
    }

    private WMAdNativeConnector nativeConnector() {
        return connector instanceof WMAdNativeConnector ? (WMAdNativeConnector) connector : null;
    }

    @Override
    protected void onLoadSuccess() {
        if (nativeConnector() != null) {
            nativeConnector().adapterDidLoadNativeAdSuccessAd(this, adStrategy, getNativeAdDataList());
            nativeConnector().adapterDidLoadNativeAdReady(this, adStrategy, getNativeAdDataList());
        }
    }

    /** Load success with the list that getNativeAdDataList() then answers. */
    public void callLoadSuccess(List<WMNativeAdData> list) {
        if (list != null) {
            for (WMNativeAdData data : list) {
                data.setReadyTime(System.currentTimeMillis());
            }
        }
        callLoadSuccess();
    }

    public void callNativeAdShow(WMNativeAdData data) {
        if (nativeConnector() != null) nativeConnector().adapterDidStartPlayingAd(this, adStrategy, null);
    }

    public void callNativeAdClick(WMNativeAdData data) {
        if (nativeConnector() != null) nativeConnector().adapterDidAdClick(this, adStrategy, null);
    }

    public void callNativeAdShowError(WMNativeAdData data, WMAdapterError error) {
        callShowError(error);
    }

    public AdInfo getAdInFo(WMNativeAdData data) {
        return new AdInfo(adStrategy);
    }
}

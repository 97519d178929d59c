package com.velrilio.sdk.natives;

import android.content.Context;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.strategy.NativeAdLoadController;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's native ads, through a NativeAdLoadController.
 */
public class WMNativeAd implements NativeAdLoadController.NativeAdLoadListener {
    private final WMNativeAdRequest request;
    private NativeAdLoadController controller;
    private NativeAdLoadListener loadListener;
    private final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindMillError error, String placementId);
    }

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.request = request;
        this.controller = new NativeAdLoadController(context, request, this);
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        if (controller != null) controller.setSourceStatusListener(listener);
    }

    public void loadAd(NativeAdLoadListener listener) {
        this.loadListener = listener;
        if (controller != null) controller.loadAd(request, false);
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return nativeAdDataList;
    }

    public void destroy() {
        if (controller != null) {
            controller.destroyController(true);
            controller = null;
        }
    }

    @Override
    public void onVideoAdLoadSuccess(List<WMNativeAdData> list, String placementId) {
        nativeAdDataList.clear();
        if (list != null) nativeAdDataList.addAll(list);
        if (loadListener != null) loadListener.onFeedAdLoad(placementId);
    }

    @Override
    public void onVideoAdLoadFail(WindMillError error, String placementId) {
        if (loadListener != null) loadListener.onError(error, placementId);
    }

    @Override
    public void onNativeAdFirstPlay() {
    }
}

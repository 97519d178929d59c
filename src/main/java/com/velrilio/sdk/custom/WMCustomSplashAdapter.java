package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Map;

/**
 * The parent of custom splash adapters: load into a container, show there, and the splash callbacks.
 */
public abstract class WMCustomSplashAdapter extends WMAdBaseAdapter {

    @Override
    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> serverExtra);

    @Override
    public void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy) {
        try {
            showAd(activity, container, strategy.getOptions());
        } catch (Throwable t) {
            callShowError(new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), t.getMessage()));
        }
    }

    @Override
    protected void onLoadSuccess() {
        notifyLoadReady();
    }

    public void callSplashAdShow() {
        notifyShow();
    }

    public void callSplashAdClick() {
        notifyClick();
    }

    public void callSplashAdSkipped() {
        notifySkip();
    }

    public void callSplashAdClosed() {
        notifyClose();
    }

    public void callSplashAdShowError(WMAdapterError error) {
        callShowError(error);
    }
}

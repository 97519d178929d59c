package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The parent of custom reward adapters: load, show with options, and the play callbacks.
 */
public abstract class WMCustomRewardAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);

    @Override
    protected void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity, localExtra, serverExtra);
    }

    @Override
    public void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy) {
        try {
            showAd(activity, showOptions(strategy), strategy.getOptions());
        } catch (Throwable t) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), t.getMessage()));
        }
    }

    @Override
    protected void onLoadSuccess() {
        notifyLoadReady();
    }

    public void callVideoAdShow() {
        notifyShow();
    }

    public void callVideoAdClick() {
        notifyClick();
    }

    public void callVideoAdPlayComplete() {
        notifyPlayEnd();
    }

    public void callVideoAdSkipped() {
        notifySkip();
    }

    public void callVideoAdClosed() {
        notifyClose();
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        callShowError(error);
    }

    public void callVideoAdRewardWithData(boolean rewardValid, HashMap<String, Object> data) {
        if (data != null) {
            rewardExtraOption.putAll(data);
        }
        notifyReward(rewardValid);
    }
}

package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告.
 */
public interface IQyRewardVideoAd {

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdNextShow();

        void onVideoComplete();

        void onVideoError(int code, String msg);

        void onRewardVerify(HashMap<String, Object> reward);
    }

    boolean showRewardVideoAd(Activity activity);

    boolean isValid();

    void destroy();

    Map<String, String> getAdExtra();

    int getAdId();

    void win(Map config);

    void loss(Map config);

    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);
}

package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.Map;

/**
 * 全屏(插屏)广告.
 */
public interface IQyFullScreenAd {

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();
    }

    void showAd(Activity activity);

    void setAdInteractionListener(AdInteractionListener listener);

    Map<String, String> getAdExtra();

    void destroy();
}

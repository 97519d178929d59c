package com.norvabex.sspsdk;

import android.view.View;

import java.util.Map;

/**
 * 开屏广告.
 */
public interface IQySplash {

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(IAdInteractionListener listener);

    Map<String, String> getAdExtra();
}

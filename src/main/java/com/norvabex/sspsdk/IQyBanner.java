package com.norvabex.sspsdk;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Banner 广告.
 */
public interface IQyBanner {

    interface IAdInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onRenderSuccess();

        void onAdStart();

        void onAdStop();

        void onAdComplete();

        void onAdPlayError();
    }

    View getBannerView();

    void destroy();

    void setBannerInteractionListener(@NonNull IAdInteractionListener listener);

    @NonNull
    Map<String, String> getAdExtra();

    String getRenderType();

    QyBannerStyle getQyBannerStyle();
}

// Stand-in for the iQiyi union SDK's native ad (com.mcto.unionsdk.QiNativeAd); the tree holds none of it.
package com.norvabex.unionsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class QiNativeAd {
    private AdEventListener listener;

    public interface AdEventListener {
        void onAdStatusChanged(int status, QiNativeAd ad);

        void onAdShow(QiNativeAd ad);

        void onAdClicked(View view, QiNativeAd ad);

        void onAdButtonClick(View view, QiNativeAd ad);
    }

    public interface CustomizeVideo {
        void reportVideoStart();

        void reportVideoFinish();

        void reportVideoError(int position, int what, int extra);
    }

    /** Binds the views: the ad reports itself shown, and a click on a view as a click or a button click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> buttonViews,
            View logoView, final AdEventListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, QiNativeAd.this));
            }
        }
        if (buttonViews != null) {
            for (View view : buttonViews) {
                view.setOnClickListener(v -> listener.onAdButtonClick(v, QiNativeAd.this));
            }
        }
        container.post(() -> listener.onAdShow(QiNativeAd.this));
    }

    public int getApkDownloadProgress() {
        return 0;
    }

    public CustomizeVideo getCustomizeVideo() {
        return new CustomizeVideo() {
            @Override
            public void reportVideoStart() {
            }

            @Override
            public void reportVideoFinish() {
            }

            @Override
            public void reportVideoError(int position, int what, int extra) {
            }
        };
    }

    public void destroy() {
        listener = null;
    }
}

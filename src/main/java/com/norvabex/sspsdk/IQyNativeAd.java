package com.norvabex.sspsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 原生(自渲染)广告.
 */
public interface IQyNativeAd {

    interface IQyNativeAdInteractionListener {
        void onAdButtonClick(View view, IQyNativeAd ad);

        void onAdClicked(View view, IQyNativeAd ad);

        void onAdShow(IQyNativeAd ad);

        void onAdClose(IQyNativeAd ad);
    }

    interface IQyVideoAdListener {
        void onVideoLoad(IQyNativeAd ad);

        void onVideoError(IQyNativeAd ad, int what, int extra);

        void onVideoAdStartPlay(IQyNativeAd ad);

        void onVideoAdPaused(IQyNativeAd ad);

        void onVideoAdContinuePlay(IQyNativeAd ad);

        void onProgressUpdate(IQyNativeAd ad, long current, long total);

        void onVideoAdComplete(IQyNativeAd ad);
    }

    String getTitle();

    String getName();

    String getButtonText();

    QyImage getIcon();

    QyImage getCoverImage();

    /** 0: 落地页, 1: 下载, 2: deeplink, 3: 小程序. */
    int getClickThroughType();

    /** 1: 图片, 2: 视频. */
    int getTemplateType();

    View getAdView();

    void render();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View logoView, IQyNativeAdInteractionListener listener);

    /** directDownloadViews: 点击即下载的 View, 与 creativeViews 一样按按钮点击处理. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> directDownloadViews, View logoView, IQyNativeAdInteractionListener listener);

    void setAppVideoAdListener(IQyVideoAdListener listener);

    void setActivityForDownloadApp(Activity activity);

    Map<String, String> getAdExtra();

    void destroy();
}

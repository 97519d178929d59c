/*
 * Banner for download creatives that also wraps a union-SDK QiNativeAd: the base constructor
 * builds the view from the AdItem, and the native ad is then registered on that view's clickable
 * and download views. The native ad's callbacks drive download progress on the view, impression
 * and click pings, and the host listener. The base class's video hooks are overridden to report
 * playback to the native ad's customize-video object, and destroy tears down the base views before
 * the native ad.
 */
package com.norvabex.sspsdk.banner;

import android.content.Context;
import android.view.View;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.unionsdk.QiNativeAd;

import java.util.HashMap;

final class NativeBannerAd extends BannerAdController {
    /**
     * Nulled by destroy, after which the video hooks do nothing.
     */
    private QiNativeAd nativeAd;

    NativeBannerAd(Context context,
                          AdItem adItem,
                          QiNativeAd qiNativeAd,
                          QyAdSlot adSlot) {
        // The base constructor builds bannerView, which the registration below needs.
        super(context, adItem, adSlot);

        nativeAd = qiNativeAd;

        QiNativeAd.AdEventListener listener = new QiNativeAd.AdEventListener() {
            @Override
            public void onAdStatusChanged(int status, QiNativeAd nativeAd) {
                adItem.getPosition();
                // 只透传已知的下载状态, 其余按0处理
                int mappedStatus = 0;
                // Statuses 1, 2, 5, 6 and 7 pass through unchanged; any other value, e.g. 3,
                // becomes 0.
                switch (status) {
                    case 1:
                        mappedStatus = 1;
                        break;
                    case 2:
                        mappedStatus = 2;
                        break;
                    case 5:
                        mappedStatus = 5;
                        break;
                    case 6:
                        mappedStatus = 6;
                        break;
                    case 7:
                        mappedStatus = 7;
                        break;
                }

                // The native ad's current download progress is sent along with the mapped status.
                bannerView.updateDownloadProgress(mappedStatus, nativeAd.getApkDownloadProgress());
            }

            @Override
            public void onAdShow(QiNativeAd nativeAd) {
                adItem.getPosition();
                // This impression ping carries no extras, unlike the impression-view path in the
                // base class.
                AdEvent adEvent = AdEvent.AD_EVENT_IMPRESSION;
                // ping
                AdEventTracker.getInstance().reportAdEvent(adItem, adEvent, null);

                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(View view, QiNativeAd nativeAd) {
                adItem.getPosition();
                AdEvent adEvent = AdEvent.AD_EVENT_CLICK;

                HashMap<ExtraKey, Object> extras = new HashMap<>(1);
                // Body taps are tagged GRAPHIC and onAdButtonClick below tags BUTTON; both send
                // the same click event and host callback.
                extras.put(ExtraKey.KEY_CLICK_AREA, ClickArea.GRAPHIC);

                // ping
                AdEventTracker.getInstance().reportAdEvent(adItem, adEvent, extras);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdButtonClick(View view, QiNativeAd nativeAd) {
                adItem.getPosition();
                AdEvent adEvent = AdEvent.AD_EVENT_CLICK;

                HashMap<ExtraKey, Object> extras = new HashMap<>(1);
                extras.put(ExtraKey.KEY_CLICK_AREA, ClickArea.BUTTON);

                // ping
                AdEventTracker.getInstance().reportAdEvent(adItem, adEvent, extras);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        };

        // Registers the banner's clickable and download views so the native ad's callbacks above
        // fire for them.
        nativeAd.registerViewForInteraction(bannerView, bannerView.getClickableViews(), bannerView.getDownloadViews(), null, listener);
    }

    @Override
    protected void onVideoStart() {
        if (nativeAd != null) {
            // Video events from the banner player are mirrored to the native ad's customize-video
            // reporter.
            nativeAd.getCustomizeVideo().reportVideoStart();
        }
    }

    @Override
    protected void onVideoFinish() {
        if (nativeAd != null)
            nativeAd.getCustomizeVideo().reportVideoFinish();
    }

    @Override
    protected void onVideoError() {
        if (nativeAd != null)
            nativeAd.getCustomizeVideo().reportVideoError(0, -1 , -1);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, so the views are cleared before the native ad is destroyed.
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}

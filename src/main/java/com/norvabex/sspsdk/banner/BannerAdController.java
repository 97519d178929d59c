/*
 * Builds one banner ad from a parsed AdItem and slot settings, choosing a video or image
 * BannerView and wiring clicks, impressions and video callbacks into pings and the host's
 * interaction listener. An empty material URL makes the constructor return early with bannerView
 * left null, which BannerAdLoader reports as a view-creation error. Video events travel from
 * BannerVideoView through videoListener to the protected onVideo hooks that NativeBannerAd
 * overrides, while clicks and status changes arrive through adCallback. A render success that
 * happens before the host sets its listener is latched in renderReady and replayed by
 * setBannerInteractionListener.
 */
package com.norvabex.sspsdk.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.clickaction.ClickActionHandler;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.adview.ImpressionConfig;
import com.norvabex.sspsdk.adview.ImpressionView;
import com.norvabex.sspsdk.adview.AdEventListener;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.pingback.PingbackReporter;
import com.norvabex.sspsdk.request.AdResponseParser;
import com.norvabex.sspsdk.tracking.AdItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class BannerAdController implements IQyBanner {
    private final Context context;
    protected final AdItem adItem;
    protected BannerView bannerView;
    protected IQyBanner.IAdInteractionListener interactionListener;
    /**
     * Set when status 1 arrives with no listener yet, so a listener registered later still
     * receives onRenderSuccess.
     */
    private final AtomicBoolean renderReady = new AtomicBoolean(false);
    private QyVideoPlayOption videoPlayOption = QyVideoPlayOption.ALWAYS;
    private QyBannerStyle bannerStyle;
    private ImpressionView impressionView;
    private boolean mute = true;
    private BannerPlayConfig playConfig;

    // 将视频播放事件转发给当前广告
    private final BannerVideoView.BannerVideoListener videoListener = new BannerVideoView.BannerVideoListener() {
        @Override
        public void onVideoError() {
            BannerAdController.this.onVideoError();
        }

        @Override
        public void onVideoFinish() {
            BannerAdController.this.onVideoFinish();
        }

        @Override
        public void onVideoStart() {
            BannerAdController.this.onVideoStart();
        }

        @Override
        public void onVideoProgress() {
            // Each progress tick is reported as status 1, so onRenderSuccess can fire on every
            // progress callback once a listener is set.
            adCallback.onStatusChanged(1);
        }
    };

    /**
     * Kept in a final field because BannerVideoView holds its AdEventListener only through a
     * WeakReference; this strong reference keeps it alive as long as the controller.
     */
    final AdEventListener adCallback = new AdEventListener() {
        @Override
        public void onClick(ClickEvent event) {
            ClickArea clickArea = event.getClickArea();
            // Close and negative-feedback taps end the ad: they notify the host and tear the views
            // down without sending a click ping.
            if (ClickArea.NEGATIVE == clickArea || ClickArea.CLOSE == clickArea) {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                destroy();
                return;
            }

            // ping
            AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_CLICK,
                AdViewUtils.buildClickExtras(event, bannerView));

            // Download creatives skip the click action handler here; for them only the click ping
            // and the host callback run.
            if (!adItem.isDownloadCreative()) {
                if (clickArea != ClickArea.BUTTON) {
                    // The play config is handed to AdResponseParser for every non-button area;
                    // button taps leave it unchanged.
                    AdResponseParser.setListener(playConfig);
                }
                int deepLink = ClickActionHandler.handleClick(context, adItem, event);
                // Only a return value of 4 from handleClick adds the deeplink ping on top of the
                // click ping.
                if (deepLink == 4) {
                    AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
                }
            }

            if (interactionListener != null) {
                interactionListener.onAdClick();
            }
        }

        @Override
        public void onStatusChanged(int status) {
            // Only status 1 is acted on; any other value is ignored.
            if (status == 1) {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess();
                } else {
                    renderReady.set(true);
                }
            }
        }
    };

    /**
     * Empty hooks for subclasses; NativeBannerAd overrides all three to forward video events to
     * its native ad.
     */
    protected void onVideoStart() {
    }

    protected void onVideoFinish() {
    }

    protected void onVideoError() {
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param adItem 广告数据
     */
    BannerAdController(Context context, AdItem adItem, QyAdSlot adSlot) {

        // context and adItem are assigned before the URL check, so getAdExtra still works when no
        // view is built.
        this.context = context;
        this.adItem = adItem;

        final String url = adItem.getMaterialUrl();
        if (WebViewUtils.isEmpty(url)) {
            Logger.log("ssp_banner", "init: empty url");
            return;
        }

        bannerStyle = adSlot.getQyBannerStyle();
        videoPlayOption = adSlot.getQyVideoPlayOption();
        mute = adSlot.isMute();

        // The slot's landing-page auto-download flag is stored on the item as its auto-play
        // setting.
        adItem.setAutoPlay(adSlot.isAutoDownloadInLandingPage());
        // A background cover on the item selects the video view; without one the plain image
        // BannerView is used.
        boolean videoEnable = adItem.hasBackgroundCover();
        bannerView = createBannerView(videoEnable);
        bannerView.setListener(adCallback);

        if (videoEnable) {
            // Has to run after createBannerView, since setupVideoView casts bannerView to
            // BannerVideoView.
            setupVideoView(adItem);
        }

        bannerView.setCloseVisible(adSlot.isSupportNegativeFeedback());
        bannerView.bindAd(adItem, adSlot.getHideMuteButton(), bannerStyle);

        // DownloadCreative off impression ping
        if (!adItem.isDownloadCreative()) {
            // Download creatives get no impression view; their impression ping comes from
            // NativeBannerAd.onAdShow instead.
            addImpressionView(bannerView);
        }
    }

    @Override
    public void destroy() {
        // Pending pingbacks are flushed only for video banners.
        if (bannerView instanceof BannerVideoView) {
            PingbackReporter.getInstance().flushAll();
        }
        // bannerView is emptied but not nulled, so getBannerView still returns the cleared view
        // afterwards.
        if (bannerView != null) {
            bannerView.clearViews();
        }
        // Nulling impressionView makes a second destroy skip the release.
        if (impressionView != null) {
            impressionView.release();
            impressionView = null;
        }
    }

    @Override
    public void setBannerInteractionListener(@NonNull IQyBanner.IAdInteractionListener listener) {
        this.interactionListener = listener;
        // Playback listeners are wired only for a video banner that has a play config.
        if (bannerView instanceof BannerVideoView) {
            if (playConfig != null) {
                // 监听播放相关事件
                playConfig.setListener(listener);
                ((BannerVideoView) bannerView).setListener(interactionListener);
            }
        }
        // Replays a render success that arrived before any listener was set.
        if (renderReady.get()) {
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public @NonNull Map<String, String> getAdExtra() {
        return adItem.getExtraParams();
    }

    @Override
    public String getRenderType() {
        boolean isVideo = bannerView instanceof BannerVideoView;
        return isVideo ? "video" : "image";
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public QyBannerStyle getQyBannerStyle() {
        return bannerStyle;
    }

    private void setupVideoView(AdItem adItem) {
        // The cast holds because this is only called when videoEnable is true, which makes
        // createBannerView return a BannerVideoView.
        BannerVideoView video = (BannerVideoView) bannerView;

        // 视频信息
        playConfig = new BannerPlayConfig(adItem);
        playConfig.setPlayOption(videoPlayOption);
        // The slot's mute flag is passed through setFinished.
        playConfig.setFinished(mute);
        // The cover image is shown only for non-download creatives.
        playConfig.setShowCover(!adItem.isDownloadCreative());
        video.setPlayConfig(playConfig);
        video.setVideoListener(videoListener);
    }

    private BannerView createBannerView(boolean videoEnable) {
        // 创建视频
        if (videoEnable) {
            return new BannerVideoView(context);
        }
        // 创建图片广告
        return new BannerView(context);
    }

    private void addImpressionView(final ViewGroup container) {
        // A 1×1 px child centred in the banner serves as the probe, while the impression config is
        // built on the whole container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        layoutParams.gravity = Gravity.CENTER;

        ImpressionConfig impressionConfig = new ImpressionConfig.ImpressionConfigBuilder().setView(container).build();
        impressionView = new ImpressionView(context, impressionConfig);
        container.addView(impressionView, layoutParams);

        impressionView.setImpressionListener(new ImpressionView.ImpressionListener() {
            @Override
            public void onWindowFocusChanged(boolean isWindowVisibility) {}

            @Override
            public void onAttached() {}

            @Override
            public void onDetached() {}

            @Override
            public void onImpression(ImpressionConfig impressionConfig) {
                // Skips the ping when the item already records a tracked impression.
                if (adItem.hasTrackedImpression()) {
                    return;
                }

                HashMap<ExtraKey, Object> extras = new HashMap<>(4);
                extras.put(ExtraKey.KEY_VIEW_COORDINATE, impressionConfig.getViewCoordinate());
                extras.put(ExtraKey.KEY_TOKEN_VIEW_COORDINATE, AdViewUtils.getViewCoordinate(container));
                extras.put(ExtraKey.KEY_AD_VIEW_RECT, impressionConfig.getViewRect());
                // Elapsed time from the config's start to this impression, e.g. a start at 10,000
                // ms and now at 12,500 ms gives 2500.
                extras.put(ExtraKey.KEY_IMPRESSION_INTERVAL_TIME, System.currentTimeMillis() - impressionConfig.getStartTime());
                AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_IMPRESSION, extras);

                // 曝光后, 延时2秒添加互动视图
                bannerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // bannerView is checked again when the delayed runnable finally runs.
                        if (bannerView != null) {
                            bannerView.addInteractionView();
                        }
                    }
                }, 2000);

                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        // Tracking is switched on only after the listener is attached, so the first impression
        // reaches onImpression.
        impressionView.setTrackingEnabled(true);
    }
}

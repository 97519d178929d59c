/*
 * Video form of BannerView: it builds a VideoPlayer driven by an AdPlayerController, uses it as
 * the core view, and receives that controller's playback callbacks. Each callback records a status
 * code in the shared BannerPlayConfig (4 start, 2 progress, 5 stop, 11 complete, -1 error), sends
 * the matching ping, and notifies up to two listeners: the host's IAdInteractionListener and the
 * BannerVideoListener that leads back into BannerAdController. The play config is read in
 * createCoreImage, so it has to be set before the core image is built.
 */
package com.norvabex.sspsdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.adview.AdEventListener;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.player.AdPlayerController;
import com.norvabex.sspsdk.player.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BannerVideoView extends BannerView implements AdPlayerController.PlayerListener {
    private VideoPlayer playerView;
    private AdPlayerController playerController;
    private BannerPlayConfig playConfig;
    private BannerVideoListener videoListener;
    private IQyBanner.IAdInteractionListener listener;

    public void setPlayConfig(BannerPlayConfig playConfig) {
        this.playConfig = playConfig;
    }

    public void setVideoListener(BannerVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 记录当前播放状态.
     *
     * @param playStatus 播放状态
     */
    private void setPlayStatus(int playStatus) {
        // Status writes are dropped while no config is set.
        if (playConfig != null) {
            playConfig.setPosition(playStatus);
        }
    }

    @Override
    protected void createCoreImage() {
        // Without ad data no player is created.
        if (adInfo == null) {
            return;
        }
        // An empty title is passed to the player controller as its no-title flag.
        boolean noTitle = TextUtils.isEmpty(title);
        playerController = new AdPlayerController(getContext(), bannerStyle, noTitle, simpleMode);
        playerController.setPlayConfig(playConfig);
        playerController.setPlayerListener(this);

        playerView = new VideoPlayer(getContext(), null);
        playerView.setPlayerController(playerController);
        playerView.setAdInfo(adInfo);

        coreView = playerView;
        coreView.setId(R.id.qy_banner_core);
        // Download creatives get no click listener on the player here.
        if (!adInfo.isDownloadCreative()) {
            coreView.setOnClickListener(this);
        }
    }

    @Override
    protected String getImageRatio() {
        return bannerStyle.getVideoRadio();
    }

    public void setListener(IQyBanner.IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected ClickArea getClickType(View view) {
        // Taps on the player map to the player area; any other view maps to the graphic area.
        return view == coreView ? ClickArea.CLICK_AREA_PLAYER : ClickArea.GRAPHIC;
    }

    public BannerVideoView(@NonNull Context context) {
        super(context);
    }

    public void onPlayStart(int position) {
        showInteraction();
        setPlayStatus(4);

        HashMap<ExtraKey, Object> extras = new HashMap<>(1);
        // The start ping carries the on-screen coordinate of the player controller view.
        extras.put(ExtraKey.KEY_VIEW_COORDINATE, AdViewUtils.getViewCoordinate(playerController));

        AdEvent adEvent = AdEvent.AD_EVENT_START;
        AdEventTracker.getInstance().reportAdEvent(adInfo, adEvent, extras);

        if (listener != null) {
            listener.onAdStart();
        }
        if(videoListener != null){
            videoListener.onVideoStart();
        }
    }

    public void onPlayComplete(int position) {
        hideInteraction();
        // 11 makes BannerPlayConfig.isCompleted return true.
        setPlayStatus(11);
        if (playConfig != null) {
            // The completion position is offered as the highest progress reached.
            playConfig.setMaxProgress(position);
        }

        // ping
        AdEvent adEvent = AdEvent.AD_EVENT_COMPLETE;
        AdEventTracker.getInstance().reportAdEvent(adInfo, adEvent, null);

        if (listener != null) {
            listener.onAdComplete();
        }
        if(videoListener != null){
            videoListener.onVideoFinish();
        }
    }

    public void onPlayError(int errCode) {
        setPlayStatus(-1);
        if (playConfig != null) {
            // setMaxProgress(0) cannot lower a higher stored value.
            playConfig.setMaxProgress(0);
        }

        if (listener != null) {
            listener.onAdPlayError();
        }
        if(videoListener != null){
            videoListener.onVideoError();
        }
    }

    public void onPlayProgress(int position) {
        setPlayStatus(2);
        // Zero or negative positions are not passed to reportProgress.
        if (playConfig != null && position > 0) {
            playConfig.reportProgress(position);
        }

        if(videoListener != null){
            // In BannerAdController this becomes status 1 and so a render-success signal.
            videoListener.onVideoProgress();
        }
    }

    public void onPlayStop(int position) {
        setPlayStatus(5);
        if (listener != null) {
            listener.onAdStop();
        }
    }

    @Override
    public void setListener(@NonNull AdEventListener listener) {
        // Held weakly, so the caller has to keep its own strong reference; BannerAdController
        // keeps adCallback in a field.
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onResult(Integer position) {
        // Player results go to the AdEventListener's onStatusChanged, or are dropped once the
        // listener has been collected.
        if (null != listenerRef) {
            AdEventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStatusChanged(position);
            }
        }
    }

    public void onClickEvent(ClickEvent clickEvent) {
        // Attaches the touch-down and touch-up points recorded by the base view before dispatch.
        clickEvent.setTouchPoints(localDownX, localDownY, localUpX, localUpY);
        dispatchClick(clickEvent);
    }

    /**
     * 视频广告播放进度回调.
     *
     * @param position 视频播放时间
     */
    public void reportVideoProgress(int position) {
        AdEventTracker.getInstance().reportProgress(adInfo, position);
    }

    public interface BannerVideoListener {
        void onVideoError();

        void onVideoFinish();

        void onVideoStart();

        void onVideoProgress();
    }

    @Override
    public void clearViews() {
        // The player controller is released before its views are removed.
        if (playerController != null) {
            playerController.release();
        }
        removeAllViews();
    }
}

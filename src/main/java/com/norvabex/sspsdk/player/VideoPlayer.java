package com.norvabex.sspsdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.ssp.callback.AdViewCallback;
import com.norvabex.sspsdk.tracking.AdItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告视频播放器: TextureView + {@link MediaPlayerEngine}, 封面/控制层跟随状态.
 * 状态: 0 空闲, 1 准备中, 2 已准备, 3 请求播放, 4 播放中, 5 暂停, 6 缓冲, 7 暂停时缓冲, 8 播放完成,
 * 9 完成且有奖励时长, 11 结束, -1 出错.
 */
public class VideoPlayer extends FrameLayout implements PlayerControl, TextureView.SurfaceTextureListener {
    private static final long PROGRESS_INTERVAL = 500;
    int state = 0;
    AdItem adModel;
    QyAdSlot adSlot;
    int rewardDuration = 0;
    ActionButtonNormal coverView;
    final AtomicBoolean prepared = new AtomicBoolean(false);
    final AtomicBoolean startRequested = new AtomicBoolean(false);
    SizeListener sizeListener;
    private final TextureView textureView;
    private MediaPlayerEngine engine;
    private AdViewCallback callback;
    private int maxProgress = Integer.MAX_VALUE;
    private int retries = 0;
    private Surface surface;
    private boolean autoStart;

    /**
     * 视频尺寸回调.
     */
    interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (engine == null || state != 4) {
                return;
            }
            int position = engine.getCurrentPosition();
            if (coverView != null) {
                coverView.onProgressUpdate(engine.getDuration(), position, maxProgress, 0);
            }
            if (callback != null) {
                callback.onProgress(position);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerController(AdPlayerController controller) {
        setCoverView(controller);
    }

    public void setCoverView(ActionButtonNormal cover) {
        if (coverView != null) {
            removeView(coverView);
        }
        coverView = cover;
        if (cover != null) {
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cover.bindController(this);
        }
    }

    public void setPlayerListener(AdViewCallback callback) {
        this.callback = callback;
    }

    public AdViewCallback getCallback() {
        return callback;
    }

    /** 交给控制层按播放配置开始播放. */
    public void setAdInfo(AdItem adItem) {
        this.adModel = adItem;
    }

    public void setAdSlot(QyAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /** 挂上窗口后自动开始播放. */
    public void setData(AdItem adItem, int duration, int maxProgress) {
        this.adModel = adItem;
        this.autoStart = true;
        this.rewardDuration = adItem.getRewardAmount() > 0 ? duration : 0;
        this.maxProgress = maxProgress > 0 ? maxProgress : Integer.MAX_VALUE;
    }

    public void startPlayback() {
        startRequested.set(true);
        if (state == 3 || isPlaying()) {
            return;
        }
        if (engine == null) {
            engine = new MediaPlayerEngine(new ListenerImpl(this));
            engine.setDataSource(adModel.getPosition(), adModel.getPlayUrl());
            if (surface != null) {
                engine.setSurface(surface);
            }
            state = 1;
            notifyStateChanged(state);
            engine.prepareAsync();
        } else if (prepared.get()) {
            play();
        }
    }

    public void stopPlayback() {
        removeCallbacks(progressTicker);
        if (engine != null) {
            engine.stop();
            engine.release();
            engine = null;
        }
        prepared.set(false);
        startRequested.set(false);
        state = 0;
    }

    void notifyStateChanged(int newState) {
        if (newState == 3 && engine != null) {
            engine.start();
            post(new Runnable() {
                @Override
                public void run() {
                    if (state == 3) {
                        state = 4;
                        notifyStateChanged(state);
                    }
                }
            });
        }
        if (newState == 4) {
            removeCallbacks(progressTicker);
            post(progressTicker);
        }
        if (coverView != null) {
            coverView.onStateChanged(newState);
        }
        if (callback != null && coverView == null) {
            callback.onPlayEvent(newState);
        }
    }

    /** 出错时按重试次数决定是否重试 (超时与网络错误各重试一次). */
    static boolean handleFailure(VideoPlayer player, QyAdSlot slot, AdEvent event) {
        return player.retries++ < 1 && (AdEvent.AD_EVENT_FAILURE_TIMEOUT == event
                || AdEvent.AD_EVENT_FAILURE_HTTP_ERROR == event);
    }

    void retry() {
        stopPlayback();
        startPlayback();
    }

    void fitVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        LayoutParams lp = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        textureView.setLayoutParams(lp);
        if (coverView != null) {
            coverView.onSizeChanged(lp.width, lp.height);
        }
    }

    @Override
    public void play() {
        if (engine == null) {
            startPlayback();
            return;
        }
        if (state == 8 || state == 9 || state == 11) {
            engine.seekTo(0);
        }
        state = 3;
        notifyStateChanged(state);
    }

    @Override
    public void pause() {
        if (engine != null) {
            engine.pause();
        }
        removeCallbacks(progressTicker);
        state = 5;
        notifyStateChanged(state);
    }

    @Override
    public void replay() {
        if (engine != null) {
            engine.seekTo(0);
        }
        play();
    }

    @Override
    public void setVolume(float left, float right) {
        if (engine != null) {
            engine.setVolume(Math.max(left, right));
        }
    }

    public boolean isPlaying() {
        return state == 4 || state == 6;
    }

    public boolean isPaused() {
        return state == 5 || state == 7;
    }

    public boolean isCompleted() {
        return state == 8 || state == 9 || state == 11;
    }

    public boolean isError() {
        return state == -1;
    }

    public boolean isPreparing() {
        return state == 1;
    }

    public boolean isPrepared() {
        return state == 2;
    }

    public boolean isBuffering() {
        return state == 6 || state == 7;
    }

    public boolean isSeeking() {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (engine != null) {
            engine.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart && engine == null && adModel != null) {
            startPlayback();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTicker);
        super.onDetachedFromWindow();
    }
}

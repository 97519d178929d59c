package com.norvabex.sspsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.banner.BannerPlayConfig;

/**
 * Banner 视频的控制层: 封面、静音按钮, 按播放配置自动播放, 把播放事件交给 {@link PlayerListener}.
 */
public class AdPlayerController extends ActionButtonNormal implements View.OnClickListener {
    private final ImageView coverImage;
    private final ImageView voiceButton;
    private final QyBannerStyle bannerStyle;
    private final boolean noTitle;
    private final boolean simpleMode;
    private BannerPlayConfig playConfig;
    private PlayerListener playerListener;
    private VideoPlayer player;
    private boolean muted;

    /**
     * Banner 视频的播放事件 (参数为播放位置, 毫秒; 出错时为错误码).
     */
    public interface PlayerListener {
        void onPlayStart(int position);

        void onPlayComplete(int position);

        void onPlayError(int errCode);

        void onPlayProgress(int position);

        void onPlayStop(int position);
    }

    public AdPlayerController(Context context, QyBannerStyle bannerStyle, boolean noTitle, boolean simpleMode) {
        super(context);
        this.bannerStyle = bannerStyle;
        this.noTitle = noTitle;
        this.simpleMode = simpleMode;
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        voiceButton = new ImageView(context);
        voiceButton.setId(R.id.qy_video_voice_img);
        voiceButton.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.END);
        addView(voiceButton, lp);
        if (simpleMode) {
            voiceButton.setVisibility(GONE);
        }
    }

    public void setPlayConfig(BannerPlayConfig playConfig) {
        this.playConfig = playConfig;
        if (playConfig != null) {
            muted = playConfig.isFinished();
            Bitmap cover = playConfig.getCoverImage();
            if (cover != null) {
                coverImage.setImageBitmap(cover);
            }
            coverImage.setVisibility(playConfig.isShowCover() ? VISIBLE : GONE);
        }
        updateVoiceButton();
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void release() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    protected void hideCover() {
        coverImage.setVisibility(GONE);
    }

    @Override
    protected void showCover() {
        coverImage.setVisibility(VISIBLE);
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    @Override
    public void bindController(PlayerControl playerControl) {
        this.player = (VideoPlayer) playerControl;
    }

    @Override
    protected void onStateChanged(int state) {
        if (playerListener == null || player == null) {
            return;
        }
        switch (state) {
            case 2:
                if (muted) {
                    player.setVolume(0f, 0f);
                }
                break;
            case 4:
                hideCover();
                playerListener.onPlayStart(0);
                break;
            case 5:
                playerListener.onPlayStop(0);
                break;
            case 8:
            case 9:
            case 11:
                showCover();
                playerListener.onPlayComplete(playConfig != null ? playConfig.getMaxProgress() : 0);
                break;
            case -1:
                showCover();
                playerListener.onPlayError(-1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onProgressUpdate(int duration, int position, int maxProgress, int bufferPercent) {
        if (playerListener != null) {
            playerListener.onPlayProgress(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null && playConfig != null && playConfig.isAutoPlayAllowed() && !playConfig.isCompleted()) {
            player.startPlayback();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        muted = !muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
        updateVoiceButton();
    }

    private void updateVoiceButton() {
        voiceButton.setImageResource(muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
    }
}

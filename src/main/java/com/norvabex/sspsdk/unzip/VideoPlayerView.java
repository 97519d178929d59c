package com.norvabex.sspsdk.unzip;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.annotation.RestrictTo;

/**
 * 开屏视频: VideoView, 准备好后静音循环播放; 状态 (1 开始播放, 2 尺寸) 与错误交给监听.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VideoPlayerView extends VideoView {
    private StateListener stateListener;
    private ErrorListener errorListener;

    public interface StateListener {
        void onStateChanged(VideoPlayerView view, int state, int width, int height);
    }

    public interface ErrorListener {
        void onError(VideoPlayerView view, int what, int extra);
    }

    public VideoPlayerView(Context context, int style) {
        super(context);
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void prepare() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
                mp.setLooping(true);
                if (stateListener != null) {
                    stateListener.onStateChanged(VideoPlayerView.this, 2, mp.getVideoWidth(), mp.getVideoHeight());
                }
                start();
                if (stateListener != null) {
                    stateListener.onStateChanged(VideoPlayerView.this, 1, mp.getVideoWidth(), mp.getVideoHeight());
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(VideoPlayerView.this, what, extra);
                }
                return true;
            }
        });
    }
}

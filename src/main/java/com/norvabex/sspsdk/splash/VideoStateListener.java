package com.norvabex.sspsdk.splash;

import com.norvabex.sspsdk.unzip.VideoPlayerView;

/**
 * 开屏视频状态: 尺寸确定后铺满屏幕, 开始播放时通知 (状态 1).
 */
class VideoStateListener implements VideoPlayerView.StateListener {
    final SplashView owner;

    VideoStateListener(SplashView owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(VideoPlayerView view, int state, int width, int height) {
        if (state == 2 && width > 0 && height > 0) {
            SplashView.fitVideoSize(owner, width, height);
        } else if (state == 1) {
            owner.onResult(1);
        }
    }
}

package com.norvabex.sspsdk.splash;

import com.norvabex.sspsdk.unzip.CacheManager;
import com.norvabex.sspsdk.unzip.VideoPlayerView;

import java.io.File;

/**
 * 开屏视频出错: 丢弃其缓存并通知失败 (状态 0).
 */
class VideoErrorListener implements VideoPlayerView.ErrorListener {
    final SplashView owner;
    final String url;
    final String type;

    VideoErrorListener(SplashView owner, String url, String type) {
        this.owner = owner;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onError(VideoPlayerView view, int what, int extra) {
        String path = CacheManager.getInstance().getCachedPath(url, type);
        if (path != null) {
            CacheManager.getInstance().removeCache(new File(path), type);
        }
        owner.onResult(0);
    }
}

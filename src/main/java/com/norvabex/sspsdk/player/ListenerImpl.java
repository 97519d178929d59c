package com.norvabex.sspsdk.player;

/**
 * 把 {@link MediaPlayerEngine} 的事件交给其 {@link VideoPlayer}.
 */
class ListenerImpl implements PlayerListener {
    final VideoPlayer videoPlayer;

    ListenerImpl(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }
}

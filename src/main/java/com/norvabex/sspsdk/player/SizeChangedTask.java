package com.norvabex.sspsdk.player;

/**
 * 视频尺寸变化后按视频宽高比调整画面.
 */
class SizeChangedTask implements Runnable {
    final ListenerImpl listener;
    final int width;
    final int height;

    SizeChangedTask(ListenerImpl listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        final VideoPlayer player = listener.videoPlayer;
        player.post(new Runnable() {
            @Override
            public void run() {
                player.fitVideoSize(width, height);
            }
        });
    }
}

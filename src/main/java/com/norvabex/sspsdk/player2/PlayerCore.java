package com.norvabex.sspsdk.player2;

import android.content.Context;

import com.norvabex.sspsdk.tracking.AdItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Player state shared by {@link MediaPlayerWrapper} and {@link VolumeListener}.
 * States: -1 error, 0 idle, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
class PlayerCore {
    private static final String ACTION_VOLUME = "android.media.VOLUME_CHANGED_ACTION";
    private static final String ACTION_NETWORK = "android.net.conn.CONNECTIVITY_CHANGE";

    final AspectTextureView textureView;
    final MediaPlayerWrapper mediaPlayer;
    private final NetworkVolumeMonitor monitor;
    final AtomicBoolean hasStarted = new AtomicBoolean(false);
    AdItem adItem;
    PlayerListener playerListener;
    int currentState = 0;
    int targetState = 0;
    int failureReportState = 1;
    int bufferPercent;
    int retryCount;
    int duration;
    int seekPosition;
    int videoWidth;
    int videoHeight;
    boolean muted;
    boolean networkAvailable = true;

    /**
     * Player events, each with the ad that plays.
     */
    interface PlayerListener {
        void onPrepared(AdItem adItem);

        void onStart(AdItem adItem);

        void onResume(AdItem adItem);

        void onBufferingStart(AdItem adItem);

        void onBufferingEnd(AdItem adItem);

        void onBufferingUpdate(AdItem adItem, int percent);

        void onCompletion(AdItem adItem);

        void onError(AdItem adItem, int what, int extra);

        void onVolumeChanged(AdItem adItem, float volume);
    }

    /**
     * The {@link PlayerHolder} handed to the {@link MediaPlayerWrapper}.
     */
    static class Holder implements PlayerHolder {
        final PlayerCore core;

        Holder(PlayerCore core) {
            this.core = core;
        }
    }

    PlayerCore(Context context) {
        textureView = new AspectTextureView(context);
        mediaPlayer = new MediaPlayerWrapper(new Holder(this));
        monitor = new NetworkVolumeMonitor();
        monitor.setListener(new VolumeListener(this));
    }

    /**
     * Keeps the position to go on from once the network is back.
     */
    static void onNetworkLost(PlayerCore core) {
        if (core.currentState == 3) {
            core.seekPosition = core.mediaPlayer.getPosition();
        }
    }

    void onPlaybackStarted() {
        monitor.register(ACTION_VOLUME);
        monitor.register(ACTION_NETWORK);
    }

    void onPlaybackStopped() {
        monitor.unregister(ACTION_VOLUME);
        monitor.unregister(ACTION_NETWORK);
    }

    void setMuted(boolean muted) {
        this.muted = muted;
        mediaPlayer.setMuted(muted);
    }

    void resume() {
        targetState = 3;
        if (currentState == 2 || currentState == 4) {
            mediaPlayer.start();
        }
    }

    void pause() {
        targetState = 4;
        if (currentState == 3) {
            mediaPlayer.pause();
            currentState = 4;
        }
    }
}

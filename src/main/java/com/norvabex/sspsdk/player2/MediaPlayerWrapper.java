/*
 * Wraps one android.media.MediaPlayer for an ad creative and routes its callbacks into the owning
 * PlayerCore through the holder passed in. setAdInfo records the main and backup URLs and a
 * User-Agent header, then loads the main URL; prepare() must be called after it. reload() switches
 * to the backup URL and prepares on its own. The inner callbacks write shared core fields such as
 * the state code, duration, buffer percent and video size, then forward each event to the core's
 * listener. The state codes written here are 2 after preparing, 3 once frames render, 5 on
 * completion and -1 on error.
 */
package com.norvabex.sspsdk.player2;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;

class MediaPlayerWrapper {
    /**
     * Every callback casts this to PlayerCore.Holder, so the owner passed in must be that type or
     * the first callback throws ClassCastException.
     */
    private final PlayerHolder owner;
    private final PlayerCallbacks callbacks;
    private final MediaPlayer player;
    private int[] qualityLevels;
    private HashMap<String, String> headers;
    private String url;
    private String backupUrl;
    /**
     * A value of 0 means the next load uses the main URL, and any higher value means the backup
     * URL; setAdInfo resets it to 0.
     */
    private int loadCount = 0;
    private int playId;

    class PlayerCallbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
            playerHolder.core.bufferPercent = percent;
            if (playerHolder.core.playerListener != null) {
                playerHolder.core.playerListener.onBufferingUpdate(playerHolder.core.adItem, percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
            // playback completed
            playerHolder.core.currentState = 5;
            playerHolder.core.onPlaybackStopped();
            if (playerHolder.core.playerListener != null) {
                playerHolder.core.playerListener.onCompletion(playerHolder.core.adItem);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // This code is treated as handled and returns at once, with no state change, no
            // listener call and no failure report.
            if (what == -38) {
                return true;
            }

            PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
            // error
            playerHolder.core.currentState = -1;
            playerHolder.core.onPlaybackStopped();
            if (playerHolder.core.playerListener != null) {
                playerHolder.core.playerListener.onError(playerHolder.core.adItem, what, extra);
            }
            // the failure is reported only once
            if (playerHolder.core.failureReportState == 1) {
                // Moving the flag from 1 to 2 stops later errors from reporting. The report
                // carries both error codes and the creative URL.
                playerHolder.core.failureReportState = 2;
                HashMap<String, String> extraMap = new HashMap<>(2);
                extraMap.put("pec", String.valueOf(what));
                extraMap.put("pem", String.valueOf(extra));
                extraMap.put("url", playerHolder.core.adItem.getMaterialUrl());
                AdEventTracker.getInstance().reportCreativeEvent(playerHolder.core.adItem, AdEvent.AD_EVENT_FAILURE_HTTP_ERROR, extraMap);
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
                // playing
                playerHolder.core.currentState = 3;
                playerHolder.core.onPlaybackStarted();
                if (playerHolder.core.playerListener != null) {
                    // hasStarted flips only once, so the first rendering start reports onStart and
                    // every later one reports onResume.
                    if (playerHolder.core.hasStarted.compareAndSet(false, true)) {
                        playerHolder.core.playerListener.onStart(playerHolder.core.adItem);
                    } else {
                        playerHolder.core.playerListener.onResume(playerHolder.core.adItem);
                    }
                }
            } else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
                if (playerHolder.core.playerListener != null) {
                    playerHolder.core.playerListener.onBufferingStart(playerHolder.core.adItem);
                }
            } else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
                if (playerHolder.core.playerListener != null) {
                    playerHolder.core.playerListener.onBufferingEnd(playerHolder.core.adItem);
                }
            }
            // Every info code is reported as handled, including codes that none of the branches
            // above match.
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
            // A successful prepare clears the retry counter kept on the core.
            playerHolder.core.retryCount = 0;
            playerHolder.core.duration = playerHolder.core.mediaPlayer.getDuration();
            // prepared
            playerHolder.core.currentState = 2;
            // A seek position stored before preparing is applied now, and so is a mute requested
            // earlier.
            if (playerHolder.core.seekPosition > 0) {
                playerHolder.core.mediaPlayer.seekTo(playerHolder.core.seekPosition);
            }
            if (playerHolder.core.muted) {
                playerHolder.core.mediaPlayer.setMuted(true);
            }
            if (playerHolder.core.playerListener != null) {
                playerHolder.core.playerListener.onPrepared(playerHolder.core.adItem);
            }
            // start right away if playing was requested
            if (playerHolder.core.targetState == 3) {
                // Otherwise the player stays prepared until start() is called from outside.
                playerHolder.core.mediaPlayer.start();
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            PlayerCore.Holder playerHolder = (PlayerCore.Holder) owner;
            playerHolder.core.videoWidth = width;
            playerHolder.core.videoHeight = height;
            // The texture view lays out again only if this size differs from the one it already
            // holds.
            playerHolder.core.textureView.setVideoSize(width, height);
        }
    }

    MediaPlayerWrapper(PlayerHolder owner) {
        this.owner = owner;

        callbacks = new PlayerCallbacks();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        // A single callbacks object serves all six listeners, so every event reaches the same
        // core.
        player.setOnPreparedListener(callbacks);
        player.setOnCompletionListener(callbacks);
        player.setOnBufferingUpdateListener(callbacks);
        player.setOnErrorListener(callbacks);
        player.setOnInfoListener(callbacks);
        player.setOnVideoSizeChangedListener(callbacks);
    }

    private void loadSource() {
        int timeoutMs = -1;
        if (qualityLevels != null && qualityLevels.length > loadCount) {
            timeoutMs = qualityLevels[loadCount];
        }
        try {
            // The first load uses the main url, later loads the backup url.
            if (loadCount++ == 0){
                player.setDataSource(AppContext.getContext(), Uri.parse(url), headers);
            } else {
                player.reset();
                player.setDataSource(AppContext.getContext(), Uri.parse(backupUrl), headers);
                prepare();
            }
        } catch (Exception e) {
            Logger.error("ssp_player", playId + " setUrl", e);
            // A failed load goes through the error callback with what=-999 and extra=-1. That sets
            // state -1 and can file the failure report.
            callbacks.onError(player, -999, -1);
        }
    }

    void prepare() {
        // Without a URL nothing is prepared and no callback fires. A prepareAsync failure takes
        // the same -999 error path.
        if (url != null) {
            try {
                player.prepareAsync();
            } catch (Exception e) {
                callbacks.onError(player, -999, -1);
            }
        }
    }
    void setSurface(Surface surface) {
        player.setSurface(surface);
    }
    int getDuration() {
        return player.getDuration();
    }
    void setAdInfo(AdItem adInfo) {
        loadCount = 0;
        playId = adInfo.getPosition();
        url = adInfo.getMaterialUrl();
        backupUrl = adInfo.getPlayUrl();
        qualityLevels = adInfo.getVideoTimeoutConfig();
        // The headers are rebuilt for each ad and hold only the User-Agent, built from the device
        // user agent and the app version.
        headers = new HashMap<>(1);
        headers.put("User-Agent", DeviceInfo.getInstance().getUserAgent() + ";QYPlayer/Android/" + DeviceInfo.getInstance().getAppVersionName());
        loadSource();
    }
    void setMuted(boolean muted) {
        if (muted) {
            // Volume 0 on both channels mutes the player and 1 restores its full volume; the
            // device stream volume is left unchanged.
            player.setVolume(0, 0);
        } else {
            player.setVolume(1, 1);
        }
    }
    void pause() {
        player.pause();
    }
    void release() {
        player.release();
    }
    void seekTo(long startMs) {
        // From Android 8.0 the seek lands on the closest frame; older versions take int
        // milliseconds, so the long is narrowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(startMs,  MediaPlayer.SEEK_CLOSEST);
        } else {
            player.seekTo((int) startMs);
        }
    }
    int getPosition() {
        return player.getCurrentPosition();
    }
    boolean isPlaying() {
        return player.isPlaying();
    }
    void start() {
        player.start();
    }

    void reload() {
        // Any reload after the first load moves to the backup URL and prepares again.
        loadSource();
    }
}

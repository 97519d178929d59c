/*
 * Wraps one android MediaPlayer so that each call that changes it is posted to a handler on the
 * media looper, and turns its callbacks into state numbers on the listener's video player on the
 * main executor. The constructor only posts creation of the player, so later posted calls run
 * after it in queue order, while direct reads such as getDuration return 0 until it exists. A
 * timeout message is armed when a source is set and when buffering starts, and cleared by
 * onPrepared, buffering end, reset, stop and release. If it fires, the errored flag is set and the
 * failure goes through onError. Failures inside posted calls are mostly routed to onError with
 * code -1.
 */
package com.norvabex.sspsdk.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class MediaPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Every player call except getDuration and getCurrentPosition goes through this handler, so
     * they run one at a time in call order.
     */
    private final Handler mediaHandler;
    /**
     * Created by the task initPlayer posts and set back to null by release, so it can be null both
     * before that task runs and after release has run.
     */
    MediaPlayer mediaPlayer = null;
    // Message 110 is posted while preparing or buffering and reports an error once timeoutMs has passed.
    private final Handler timeoutHandler = new Handler(TaskExecutor.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == 110) {
                MediaPlayerEngine.handleTimeout(MediaPlayerEngine.this);
            }
        }
    };
    /**
     * Holds the state passed to setDataSource; it prefixes the log lines written when a player
     * call fails.
     */
    int playState = 0;
    /**
     * Must be a ListenerImpl: each callback casts it to reach videoPlayer.
     */
    private PlayerListener listener = null;
    /**
     * Set when the timeout fires and cleared after each setDataSource; while set, onPrepared
     * ignores the prepared callback, so a late prepare after a timeout error does not move the
     * player to state 2.
     */
    private final AtomicBoolean errored = new AtomicBoolean(false);
    /**
     * Static, so a value given to setTimeoutMs applies to every engine; the default 20000 ms is 20
     * seconds.
     */
    private static int timeoutMs = 20000;

    /**
     * Marks errored before reporting so an onPrepared arriving afterwards is dropped, then reports
     * MEDIA_ERROR_TIMED_OUT, which onError maps to the timeout failure event.
     */
    static void handleTimeout(MediaPlayerEngine mediaPlayerEngine) {
        mediaPlayerEngine.errored.set(true);
        mediaPlayerEngine.onError(mediaPlayerEngine.mediaPlayer, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
    }

    /**
     * Drops a pending timeout so a stopped, reset or released player does not report one later.
     */
    private void cancelTimeout() {
        if (this.timeoutHandler.hasMessages(110)) {
            this.timeoutHandler.removeMessages(110);
        }
    }

    /**
     * The player field stays null until the posted creation task runs on the media looper.
     */
    MediaPlayerEngine(PlayerListener playerListener) {
        this.listener = playerListener;
        this.mediaHandler = new Handler(TaskExecutor.getMediaLooper());
        initPlayer();
    }

    /**
     * Posted after any calls already queued, so those run against the player before it is
     * released; the surface is detached first, and later tasks that check for null then skip the
     * player.
     */
    void release() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaPlayerEngine.this.mediaPlayer.setSurface(null);
                    MediaPlayerEngine.this.mediaPlayer.release();
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", release: ", e);
                }
                MediaPlayerEngine.this.mediaPlayer = null;
            }
        });
    }

    /**
     * A failed reset is reported as error -1, while stop, release and setSurface only log their
     * failures.
     */
    void reset() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        MediaPlayerEngine.this.mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", reset: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    void stop() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaPlayerEngine.this.mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", stop: ", e);
                }
            }
        });
    }

    /**
     * Listeners get no buffering percent from here; the main-thread task only reads the ad's log
     * id.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, final int percent) {
        if (this.listener != null) {
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ((ListenerImpl) MediaPlayerEngine.this.listener).videoPlayer.adModel.getLogId();
                }
            });
        }
    }

    /**
     * Emits two state changes: first 8, then 9 if rewardDuration is positive, otherwise 11.
     * Example: rewardDuration 15 gives 8 then 9; 0 gives 8 then 11.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.listener != null) {
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ListenerImpl listenerImpl = (ListenerImpl) MediaPlayerEngine.this.listener;
                    listenerImpl.videoPlayer.state = 8;
                    listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                    listenerImpl.videoPlayer.adModel.getLogId();
                    if (listenerImpl.videoPlayer.rewardDuration > 0) {
                        listenerImpl.videoPlayer.state = 9;
                    } else {
                        listenerImpl.videoPlayer.state = 11;
                    }
                    listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                }
            });
        }
    }

    /**
     * Also called directly by the engine with code -1 and by the timeout; returning true tells
     * MediaPlayer the error was handled, so it does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        if (this.listener != null) {
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ListenerImpl listenerImpl = (ListenerImpl) MediaPlayerEngine.this.listener;
                    Logger.log("ssp_player", listenerImpl.videoPlayer.adModel.getLogId() + ", onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra, null);
                    // Errors with what or extra equal to -38 are logged and then dropped without a
                    // state change or report.
                    if (what == -38 || extra == -38) {
                        return;
                    }
                    // Any code other than MEDIA_ERROR_TIMED_OUT, including the -1 used for failed
                    // posted calls, is reported as the HTTP error event.
                    AdEvent adEvent = AdEvent.AD_EVENT_FAILURE_HTTP_ERROR;
                    if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        adEvent = AdEvent.AD_EVENT_FAILURE_TIMEOUT;
                    }
                    // Volume is restored before the retry decision, so the retried or failed
                    // player gets the level the cover view's provider reports.
                    if (listenerImpl.videoPlayer.coverView != null) {
                        listenerImpl.videoPlayer.coverView.restoreVolume();
                    }
                    // When a cover view exists and handleFailure returns true, the player retries
                    // and this failure sets no error state and sends no event.
                    if (listenerImpl.videoPlayer.coverView != null && VideoPlayer.handleFailure(listenerImpl.videoPlayer, listenerImpl.videoPlayer.adSlot, adEvent)) {
                        listenerImpl.videoPlayer.retry();
                        return;
                    }
                    // Otherwise the state becomes -1 and the event carries both codes as strings
                    // under pec and pem; a failed posted call gives pec "-1" and pem "0".
                    listenerImpl.videoPlayer.state = -1;
                    HashMap hashMap = new HashMap();
                    hashMap.put("pec", String.valueOf(what));
                    hashMap.put("pem", String.valueOf(extra));
                    AdEventTracker.getInstance().reportCreativeEvent(listenerImpl.videoPlayer.adModel, adEvent, hashMap);
                    listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                }
            });
        }
        return true;
    }

    /**
     * State changes run on the main executor, but the timeout is armed or cleared right away on
     * the callback thread; returning false leaves the info unconsumed.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, int extra) {
        if (this.listener != null) {
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ListenerImpl listenerImpl = (ListenerImpl) MediaPlayerEngine.this.listener;
                    listenerImpl.videoPlayer.adModel.getLogId();
                    // Rendering start moves to state 4 whatever the current state is.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        listenerImpl.videoPlayer.state = 4;
                        listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                        listenerImpl.videoPlayer.adModel.getLogId();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // Buffering from state 5 or 7 goes to 7, from any other state to 6;
                        // buffering end maps 6 back to 4 and 7 back to 5. Example: 5, start, end
                        // gives 7 then 5; 4 gives 6 then 4.
                        if (listenerImpl.videoPlayer.state != 5 && listenerImpl.videoPlayer.state != 7) {
                            listenerImpl.videoPlayer.state = 6;
                            listenerImpl.videoPlayer.adModel.getLogId();
                        } else {
                            listenerImpl.videoPlayer.state = 7;
                            listenerImpl.videoPlayer.adModel.getLogId();
                        }
                        listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (listenerImpl.videoPlayer.state == 6) {
                            listenerImpl.videoPlayer.state = 4;
                            listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                            listenerImpl.videoPlayer.adModel.getLogId();
                        }
                        // Checked after the 6 case, which leaves state 4, so both cases cannot
                        // match in one call.
                        if (listenerImpl.videoPlayer.state == 7) {
                            listenerImpl.videoPlayer.state = 5;
                            listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                            listenerImpl.videoPlayer.adModel.getLogId();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                        listenerImpl.videoPlayer.adModel.getLogId();
                    } else {
                        listenerImpl.videoPlayer.adModel.getLogId();
                    }
                }
            });
        }
        // Buffering arms the same timeout as preparing, so a stall longer than timeoutMs is
        // reported as MEDIA_ERROR_TIMED_OUT; buffering end cancels it.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            this.timeoutHandler.sendEmptyMessageDelayed(110, timeoutMs);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            this.timeoutHandler.removeMessages(110);
        }
        return false;
    }

    /**
     * Ignored with no listener or once errored is set; otherwise the timeout is cancelled here,
     * before the main-thread task sets the prepared flag.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.listener != null && !this.errored.get()) {
            this.timeoutHandler.removeMessages(110);
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ListenerImpl listenerImpl = (ListenerImpl) MediaPlayerEngine.this.listener;
                    listenerImpl.videoPlayer.prepared.set(true);
                    listenerImpl.videoPlayer.adModel.getLogId();
                    // If the state is already 5, the prepared flag is set but the state is left
                    // unchanged.
                    if (listenerImpl.videoPlayer.state == 5) {
                        return;
                    }
                    // Otherwise it reports 2, then 3 as well if startRequested is set.
                    listenerImpl.videoPlayer.state = 2;
                    listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                    if (listenerImpl.videoPlayer.startRequested.get()) {
                        listenerImpl.videoPlayer.state = 3;
                        listenerImpl.videoPlayer.notifyStateChanged(listenerImpl.videoPlayer.state);
                    }
                }
            });
        }
    }

    /**
     * The size goes to the size listener on the main executor, then to a SizeChangedTask on the
     * work executor.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        if (this.listener != null) {
            TaskExecutor.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ListenerImpl listenerImpl = (ListenerImpl) MediaPlayerEngine.this.listener;
                    if (listenerImpl.videoPlayer.sizeListener != null) {
                        listenerImpl.videoPlayer.sizeListener.onSizeChanged(width, height);
                    }
                    TaskExecutor.getWorkExecutor().execute(new SizeChangedTask(listenerImpl, width, height));
                    listenerImpl.videoPlayer.adModel.getLogId();
                }
            });
        }
    }

    /**
     * Created inside the posted task, so the player belongs to the media looper thread; this
     * engine is registered for all six callbacks before any source is set.
     */
    private void initPlayer() {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerEngine.this.mediaPlayer = new MediaPlayer();
                MediaPlayerEngine.this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                MediaPlayerEngine.this.mediaPlayer.setScreenOnWhilePlaying(true);
                MediaPlayerEngine.this.mediaPlayer.setOnPreparedListener(MediaPlayerEngine.this);
                MediaPlayerEngine.this.mediaPlayer.setOnCompletionListener(MediaPlayerEngine.this);
                MediaPlayerEngine.this.mediaPlayer.setOnBufferingUpdateListener(MediaPlayerEngine.this);
                MediaPlayerEngine.this.mediaPlayer.setOnErrorListener(MediaPlayerEngine.this);
                MediaPlayerEngine.this.mediaPlayer.setOnInfoListener(MediaPlayerEngine.this);
                MediaPlayerEngine.this.mediaPlayer.setOnVideoSizeChangedListener(MediaPlayerEngine.this);
            }
        });
    }

    /**
     * Reads the player on the caller's thread, not through the handler; returns 0 while it is null
     * or if the call throws.
     */
    int getDuration() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDuration();
            }
            return 0;
        } catch (Exception e) {
            Logger.log("ssp_media", this.playState + ", getDuration: ", e);
            return 0;
        }
    }

    void pause() {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        MediaPlayerEngine.this.mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Prepares without setting a source and without arming the timeout; setDataSource already
     * calls prepareAsync itself.
     */
    public void prepareAsync() {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        MediaPlayerEngine.this.mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", prepareAsync: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Same direct read as getDuration, with 0 when the player is null or the call throws.
     */
    int getCurrentPosition() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentPosition();
            }
            return 0;
        } catch (Exception e) {
            Logger.log("ssp_media", this.playState + ", getCurrentPosition: ", e);
            return 0;
        }
    }

    /**
     * A null surface is passed through unchanged, which detaches video output as release does.
     */
    void setSurface(final Surface surface) {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        MediaPlayerEngine.this.mediaPlayer.setSurface(surface);
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", start: ", e);
                }
            }
        });
    }

    /**
     * Zero or negative values are ignored and keep the previous timeout; the new value is used the
     * next time the timeout is armed.
     */
    void setTimeoutMs(int millis) {
        if (millis > 0) {
            timeoutMs = millis;
        }
    }

    /**
     * Records the state and logs the url at once; on the media looper it sets the source with a
     * User-Agent header built from the device user agent and app version, then starts preparing.
     * With no player yet or on any exception it reports error -1.
     */
    void setDataSource(final int state, @NonNull final String url) {
        this.playState = state;
        Logger.log("ssp_player", state + ", data: " + url, null);
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("User-Agent", DeviceInfo.getInstance().getUserAgent() + ";QYPlayer/Android/" + DeviceInfo.getInstance().getAppVersionName());
                        MediaPlayerEngine.this.mediaPlayer.setDataSource(AppContext.getContext(), Uri.parse(url), hashMap);
                        MediaPlayerEngine.this.mediaPlayer.prepareAsync();
                        // Cleared only after prepareAsync returned without throwing, so a prepare
                        // callback from this source is accepted.
                        MediaPlayerEngine.this.errored.set(false);
                        // Removes any earlier pending timeout first, so the full timeoutMs counts
                        // from this source.
                        MediaPlayerEngine.this.timeoutHandler.removeMessages(110);
                        MediaPlayerEngine.this.timeoutHandler.sendEmptyMessageDelayed(110, MediaPlayerEngine.timeoutMs);
                        return;
                    }
                    onError(mediaPlayer, -1, 0);
                } catch (Exception e) {
                    Logger.log("ssp_media", state + ", setDataSource: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * VolumeSetter turns any non-zero value into full volume.
     */
    void setVolume(float volume) {
        this.mediaHandler.post(new VolumeSetter(this, volume));
    }

    /**
     * From API 26 it seeks to the closest frame; older versions use the int overload, so the
     * position is cast to int.
     */
    void seekTo(final long position) {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MediaPlayerEngine.this.mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                        } else {
                            MediaPlayerEngine.this.mediaPlayer.seekTo((int) position);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * A failed start is reported as error -1 through onError.
     */
    void start() {
        this.mediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayerEngine.this.mediaPlayer != null) {
                        MediaPlayerEngine.this.mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", MediaPlayerEngine.this.playState + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }
}

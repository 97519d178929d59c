/*
 * Watches system settings and reports the music stream's volume to a listener as a ratio from 0 to
 * 1. start reads the ratio, reports it at once and registers for changes. Each onChange recomputes
 * the ratio and reports it only if it differs from the last value. stop unregisters. start must
 * run before stop, and the Handler passed to the constructor is the one onChange is delivered
 * through.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * 音量观察者
 */
public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    /**
     * Last reported ratio; it stays 0 until start runs.
     */
    private float lastVolume;
    private final VolumeListener listener;

    public VolumeObserver(final Handler handler,
                          final Context ctx,
                          final VolumeCalculator calculator,
                          final VolumeListener listener) {
        super(handler);
        this.context = ctx;
        this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    /**
     * 计算音量占比
     *
     * @return float
     */
    private float currentVolumeRatio() {
        final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.computeRatio(volume, maxVolume);
    }

    /**
     * 判断当前音量是否改变
     *
     * @param volume 新的音量
     * @return true 改变 | false 未改变
     */
    private boolean isChanged(final float volume) {
        // Exact float comparison, so any difference counts as a change, however small.
        return volume != lastVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    public void start() {
        lastVolume = currentVolumeRatio();
        notifyListener();
        // Passing true also reports changes to URIs below CONTENT_URI, so unrelated setting
        // changes reach onChange, and isChanged filters them out.
        context
                .getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context
                .getContentResolver()
                .unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final float volume = currentVolumeRatio();
        if (isChanged(volume)) {
            lastVolume = volume;
            notifyListener();
        }
    }
}

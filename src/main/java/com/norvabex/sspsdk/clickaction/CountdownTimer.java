package com.norvabex.sspsdk.clickaction;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.MainThread;

// Schedule a countdown until a time in the specific future.
public abstract class CountdownTimer {

    // Interval between ticks in millis.
    private final long countDownInterval;

    // elapsedRealtime when the countdown should stop.
    private long stopTimeMillis;
    /**
     * Remaining duration: start() and resume() read it, and pause() rewrites it with the time
     * left.
     */
    private long millisInFuture;
    /**
     * This doubles as the paused flag: resume() acts only when it is set, and the handler drops
     * ticks while it is set.
     */
    private boolean cancelled = false;
    private boolean finished = false;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     */
    @MainThread
    public CountdownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        // Ticks are fixed at one second.
        this.countDownInterval = 1000;
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        finished = false;
        // Zero or negative durations call onFinish synchronously on the calling thread, without
        // any tick.
        if (millisInFuture <= 0) {
            finished = true;
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick is posted at once, so onTick runs before a full interval passes.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Pause the countdown.
     */
    public final synchronized void pause() {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        // Removes pending ticks; the flag stops a tick already waiting for the lock.
        handler.removeMessages(1);
        // E.g. a 10000 ms countdown paused after 3500 ms leaves 6500 ms for resume.
        millisInFuture = stopTimeMillis - SystemClock.elapsedRealtime();
    }

    /**
     * Resume the countdown.
     */
    public final synchronized void resume() {
        if (!cancelled) {
            return;
        }
        cancelled = false;
        // Time ran out while paused, so finish at once instead of ticking.
        if (millisInFuture <= 0) {
            finished = true;
            onFinish();
            return;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Callback fired on regular interval.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Same lock as start, pause and resume, so a pause cannot interleave with a tick.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    finished = true;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay;

                    // take onTick execution time into account for the next delay
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    // E.g. 400 ms left and onTick took 50 ms: the next message comes in 350 ms and
                    // then fires onFinish.
                    if (millisLeft < countDownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;
                        // special case: onTick took longer than the time left,
                        // trigger onFinish without delay
                        if (delay < 0) delay = 0;
                    } else {
                        // E.g. onTick took 2300 ms: -1300 becomes 700 after two additions, so
                        // ticks stay on the one-second grid.
                        delay = countDownInterval - lastTickDuration;
                        // special case: onTick took more than interval to complete,
                        // skip to next interval
                        while (delay < 0) delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}

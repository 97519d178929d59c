/*
 * Schedules runnables on the main thread after a delay, through one Handler bound to the main
 * Looper.
 */
package network.client;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }
}

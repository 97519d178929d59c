/*
 * Sets up reporting once per process. init starts a background HandlerThread with a ReportHandler,
 * then registers an activity lifecycle watcher on the main thread, and that step schedules a
 * cleanup task a minute later. Touch, log and process-name messages reach ReportHandler, which
 * throttles them and forwards them to ReportState or AdInfo2. Static fields hold the thread and
 * the watcher so unregister can remove them.
 */
package com.netease.htprotect.report;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.netease.htprotect.poly.AdInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ReportManager {
    public static final int MSG_TOUCH = 10001;
    public static final int MSG_LOG = 10002;
    public static final int MSG_PROCESS_NAME = 10003;

    private static HandlerThread handlerThread;
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    static volatile boolean hasRegistered;
    static volatile ActivityLifecycleWatcher lifecycleCallbacks;

    public static synchronized boolean init(Context context) {
        Runnable runnable;
        ReportHandler handler;

        if (context == null) {
            return false;
        }
        if (initialized) {
            return true;
        }
        // Set before the setup work runs, so later calls return true without retrying even if that
        // work threw.
        initialized = true;
        Application app = (Application) context.getApplicationContext();

        ReportState.getInstance().init(context);
        synchronized (ReportHandler.class) {
            handlerThread = new HandlerThread("YDHandler");
            handlerThread.start();
            handler = new ReportHandler(handlerThread.getLooper());
        }
        runnable = new RegisterCallbacksTask(handler, app);

        // Lifecycle callbacks are registered on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
        return true;
    }

    static void scheduleCleanup(Handler handler) {
        Runnable runnable = new CleanupTask(handler);
        // The 60000 ms delay counts from when RegisterCallbacksTask runs, not from init.
        mainHandler.postDelayed(runnable, 60000);
    }

    private static boolean unregister(Context context) {
        Application app;
        if (context == null) {
            return false;
        }
        if (!initialized) {
            return false;
        }
        app = (Application) context.getApplicationContext();
        if (lifecycleCallbacks == null) {
            return false;
        }
        // The null check is repeated inside the lock because the volatile field may change between
        // the two reads. quitSafely lets messages already due finish before the thread stops.
        synchronized (ReportManager.class) {
            if (lifecycleCallbacks == null) {
                return false;
            }
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
            return true;
        }
    }

    public static class ReportHandler extends Handler {
        /**
         * Timestamps of the last accepted touch and log for throttling; private and read only
         * inside handleMessage on the looper thread.
         */
        private long lastTouchTime = 0;
        private long lastLogTime = 0;
        /**
         * Holds at most five logs.
         */
        private final ArrayBlockingQueue pendingLogs = new ArrayBlockingQueue(5);

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ReportState state;
            if (msg == null) {
                return;
            }
            state = ReportState.getInstance();
            if (msg.what == MSG_TOUCH) {
                if (!ReportState.isActive()) {
                    return;
                }
                // Touch samples are dropped unless ReportState is active and at least one of its
                // two touch switches is on.
                if (!state.isTouchTrackingOn() && !state.isTouchSamplingOn()) {
                    return;
                }
                try {
                    Object data = msg.obj;
                    if (data instanceof MotionEvent) {
                        long now = System.currentTimeMillis();
                        // At most one touch sample every 200 ms
                        if (now - lastTouchTime > 200) {
                            lastTouchTime = now;
                            MotionEvent event = (MotionEvent) data;
                            // Stored as x,y,time; e.g. a touch at 120.5, 300.0 with time 5000
                            // gives 120.5,300.0,5000.
                            state.recordTouch(event.getX() + "," + event.getY() + "," + now);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (msg.what == MSG_LOG) {
                try {
                    Object data = msg.obj;
                    if (data instanceof String) {
                        String log = (String) data;
                        if (!TextUtils.isEmpty(log)) {
                            long now = System.currentTimeMillis();
                            // A log arriving within 2000 ms of the last accepted one is discarded
                            // before the buffer; e.g. logs at 3000 and 4500 keep only the first.
                            if (now - lastLogTime > 2000) {
                                lastLogTime = now;
                                drainLogs(log);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (msg.what == MSG_PROCESS_NAME) {
                try {
                    Object data = msg.obj;
                    if (data instanceof String) {
                        String name = (String) data;
                        if (!TextUtils.isEmpty(name)) {
                            // Process names sent by the lifecycle watcher are passed straight to
                            // AdInfo2.
                            AdInfo2.wli(name);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Buffers logs; once the queue is full the buffered batch is sent joined by commas
        private void drainLogs(String log) {
            // Trace: the first five accepted logs fill the queue. The sixth finds no room and is
            // not stored; instead it triggers sending those five as one comma-joined string, which
            // leaves the queue empty for the next five.
            if (pendingLogs.remainingCapacity() > 0) {
                pendingLogs.offer(log);
                return;
            }
            if (pendingLogs.size() <= 0) {
                return;
            }
            boolean drained = false;
            try {
                List<String> batch = new ArrayList<>();
                if (pendingLogs.drainTo(batch) > 0) {
                    drained = true;
                    if (batch.size() > 0) {
                        AdInfo2.acd(String.join(",", batch));
                    }
                }
            } catch (Exception e) {
                // If draining failed before anything was moved, the buffer is cleared so it cannot
                // stay full. Throwables that are not Exceptions get the same clearing and are then
                // rethrown.
                if (!drained) {
                    pendingLogs.clear();
                }
            } catch (Throwable t) {
                if (!drained) {
                    pendingLogs.clear();
                }
                throw t;
            }
        }
    }
}

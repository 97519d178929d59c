package com.norvabex.sspsdk.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的线程池: 工作线程、串行线程、主线程与媒体线程.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TaskExecutor {
    private static volatile TaskExecutor instance;
    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor main = new Executor() {
        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mainHandler.post(command);
            }
        }
    };
    private static volatile Looper mediaLooper;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        worker.execute(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        main.execute(runnable);
    }

    public static Executor getWorkerExecutor() {
        return worker;
    }

    public static Executor workerExecutor() {
        return worker;
    }

    public static Executor getWorkExecutor() {
        return worker;
    }

    public static Executor getExecutor() {
        return worker;
    }

    public static Executor getBackgroundExecutor() {
        return worker;
    }

    public static Executor getSerialExecutor() {
        return serial;
    }

    public static Executor callbackExecutor() {
        return main;
    }

    public static Executor getMainExecutor() {
        return main;
    }

    public static Executor getUiExecutor() {
        return main;
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static synchronized Looper getMediaLooper() {
        if (mediaLooper == null) {
            HandlerThread thread = new HandlerThread("ssp_media");
            thread.start();
            mediaLooper = thread.getLooper();
        }
        return mediaLooper;
    }
}

/*
 * Process-wide executor facade that sends plain submissions and bulk invocations to a bounded
 * thread pool, delayed and periodic work to a separate scheduled pool, and UI work to a Handler on
 * the main looper. One instance is created lazily through the holder class on the first
 * getInstance call. The lifecycle methods (shutdown, shutdownNow, isShutdown, isTerminated,
 * awaitTermination) act on the general pool only, so the scheduled pool and the main handler are
 * unaffected by them.
 */
package com.prisavia.mediation.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppExecutors implements ExecutorService, ScheduledExecutorService {

    /**
     * The JVM runs this holder's static initializer on first access, so the instance is built
     * once, even under concurrent first calls, without explicit locking.
     */
    private static class InstanceHolder {
        private static final AppExecutors instance = new AppExecutors();
    }

    private final Handler mainHandler;

    private final ThreadPoolExecutor threadPool;

    private final ScheduledThreadPoolExecutor scheduledPool;

    private AppExecutors() {
        // Sizes scale with cores: on 8 cores, core is 9 threads and max is 17. Because the queue
        // holds 1024 tasks, threads beyond core are added only once the queue is full, and with
        // the default abort policy execute then throws RejectedExecutionException when all 17
        // threads are busy.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int corePoolSize = cpuCount + 1;
        int maximumPoolSize = cpuCount * 2 + 1;
        long keepAliveTime = 30;
        TimeUnit unit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(1024);
        threadPool = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime, unit, workQueue);
        // The scheduled pool keeps a fixed number of threads equal to corePoolSize and queues
        // delayed tasks without a bound, independent of the general pool's limits.
        scheduledPool = new ScheduledThreadPoolExecutor(corePoolSize);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AppExecutors getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Stops only the general pool; scheduled tasks keep running.
     */
    @Override
    public void shutdown() {
        threadPool.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return threadPool.shutdownNow();
    }


    @Override
    public boolean isShutdown() {
        return threadPool.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return threadPool.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return threadPool.awaitTermination(timeout, unit);
    }

    /**
     * Null actions are ignored. On the main thread the action runs synchronously before this
     * returns; from any other thread it is posted and runs later, so callers cannot rely on either
     * ordering.
     */
    public void runOnMainThread(Runnable action) {
        if (action == null) {
            return;
        }
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    public void runOnMainThreadDelayed(Runnable action, long delayMillis) {
        if (action == null) {
            return;
        }
        // A delay of zero or less falls back to runOnMainThread, so on the main thread it runs
        // inline instead of after the current message.
        if (delayMillis <= 0) {
            runOnMainThread(action);
        } else {
            mainHandler.postDelayed(action, delayMillis);
        }
    }

    /**
     * All submit variants use the general pool; exceptions thrown by the task are captured in the
     * returned Future instead of surfacing on the worker thread.
     */
    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return threadPool.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return threadPool.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return threadPool.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return threadPool.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return threadPool.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return threadPool.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return threadPool.invokeAny(tasks, timeout, unit);
    }

    /**
     * Unlike submit, an exception thrown by the command propagates on the worker thread.
     */
    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return scheduledPool.schedule(command, delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return scheduledPool.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // Per the standard executor contract, a periodic run that throws suppresses all later runs
        // of that task.
        return scheduledPool.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return scheduledPool.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

}

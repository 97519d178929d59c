/*
 * Loads one placement by racing a list of ad codes and reporting the best-priced result. load()
 * copies the codes into a pending list and starts runQueue on a background thread, which creates
 * one LoadTask per code, with at most five running at once. Each task tries the slot and placement
 * caches, or else arms a ten-second timeout, initializes the ad platform's SDK and asks the
 * registered MediationLoader. Each finished task calls onTaskDone; once every code has a task that
 * is no longer pending, dispatchBest runs once, guarded by the finished flag. It hands the
 * highest-priced ad to the callback and sends the losing ads, and any ad that arrives late, to the
 * slot cache.
 */
package com.prisavia.mediation.load;

import android.content.Context;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ApiConstants;
import com.prisavia.mediation.cache.CacheItem;
import com.prisavia.mediation.cache.PlacementCache;
import com.prisavia.mediation.cache.SlotCache;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.core.loader.mediation.LoaderRegistry;
import com.prisavia.mediation.core.loader.mediation.MediationLoader;
import com.prisavia.mediation.init.SdkInitializer2;
import com.prisavia.mediation.util.AppContext;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;

import app.model.ad.AdCodeItem;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mediation.app.MediationCipher;

/**
 * One instance serves a single load: the started flag makes any later load call do nothing.
 */
public class AdLoadQueue implements AdLoader2 {

    /**
     * A task leaves STATE_PENDING only once; onTimeout, fail and succeed each check and change the
     * state under the task's own monitor.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_TIMEOUT = 3;
    private static final int MAX_RUNNING = 5;
    private static final long RETRY_DELAY_MS = 3000L;
    private static final long TIMEOUT_MS = 10000L;
    /**
     * Once an ad has been passed over in dispatchBest this many times, it is dropped instead of
     * being put back in the slot cache.
     */
    private static final int MAX_FAILURES = 3;
    private static final String TAG = MediationCipher.decrytData(new byte[0], new byte[0]);
    /**
     * Static, so the counts are shared by every queue in the process and carry over from one load
     * to the next.
     */
    private static final ConcurrentHashMap<AdProvider, Integer> failCounts = new ConcurrentHashMap<>();
    private final String adUnit;
    /**
     * Held weakly so that the queue does not keep the context alive; getContext falls back to the
     * application context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * The lock and its condition guard the running count: runQueue waits on slotAvailable and
     * onTaskDone signals it.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition slotAvailable = lock.newCondition();
    private final AtomicInteger running = new AtomicInteger(0);
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private final ConcurrentHashMap<AdCodeItem, LoadTask> tasks = new ConcurrentHashMap<>();
    final String placementId;
    private final int position;
    private final AdLoader.LoadCallback callback;
    /**
     * Set in load before the background thread starts and then read only by runQueue.
     */
    private LinkedList<AdCodeItem> pending;
    /**
     * Number of codes passed to load; allTasksDone compares the task map against it, so it waits
     * for tasks that are not created yet.
     */
    private int codeCount;
    private ScheduledFuture<?> timeoutFuture;

    public AdLoadQueue(Context context, String placementId,
                       int position, String adUnit, AdLoader.LoadCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.placementId = placementId;
        this.position = position;
        this.adUnit = adUnit;
        this.callback = callback;
    }

    /**
     * Ads with priority 2 have their price scaled by ApiConstants.DECIMAL_SEVEN through
     * BigDecimal; for example, a price of 2.0 becomes 2.0 times that constant. Other priorities
     * use the raw price.
     */
    private double toPrice(final AdInfo2 adInfo2) {
        if (adInfo2.getPriority() == 2) {
            return BigDecimal.valueOf(adInfo2.getPrice()).multiply(ApiConstants.DECIMAL_SEVEN)
                    .doubleValue();
        }
        return adInfo2.getPrice();
    }

    // Walks the tasks' states; no summary is assembled and null is returned.
    private String getStatusSummary() {
        for (LoadTask task : tasks.values()) {
            MediationCipher.decrytData(new byte[0], new byte[0]);
            task.stateName();
            if (task.error != null) {
                MediationCipher.decrytData(new byte[0], new byte[0]);
                Objects.toString(task.error);
            }
            MediationCipher.decrytData(new byte[0], new byte[0]);
        }
        return null;
    }

    /**
     * Fills the fields of reportShow that this queue does not know with fixed filler values; event
     * 120 marks the load start, 123 a cancel, and 8 an adapter load.
     */
    private void reportEvent(int eventType, int adType, int platformId, String positionId) {
        AdReporter.reportShow(
                placementId,
                "",
                adType,
                eventType,
                adUnit,
                platformId,
                positionId,
                -1, "", "", 0.0, null);
    }

    /**
     * The callbacks run on whichever thread finishes the last task: the queue thread on a cache
     * hit, the scheduler on a timeout, or the adapter's callback thread.
     */
    private void notifyFailure(AdError error) {
        callback.onFailure(error);
    }

    private void notifySuccess(AdProvider result) {
        callback.onSuccess(result);
    }

    /**
     * One LoadTask per ad code; it holds that code's state, its result or error, and its own
     * timeout.
     */
    final class LoadTask {
        final AdCodeItem request;
        final AdLoadQueue queue = AdLoadQueue.this;
        private final Map<String, Object> extras;
        /**
         * Volatile so that allTasksDone and dispatchBest can read it without taking the task's
         * monitor.
         */
        private volatile int state = STATE_PENDING;
        private AdProvider result;
        private AdError error;
        private ScheduledFuture<?> timeoutFuture;

        public LoadTask(AdCodeItem request, Map<String, Object> extras) {
            this.request = request;
            this.extras = extras;
        }

        /**
         * Runs on the runQueue thread while the queue lock is held; on a cache hit, onTaskDone
         * takes that ReentrantLock again, which works because the lock is reentrant.
         */
        private void start() {
            AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                    MediationCipher.decrytData(new byte[0], new byte[0]) + request, placementId);

            AdProvider hit = findCachedResult();
            if (hit != null) {
                succeed(request, hit);
                return;
            }

            // The timeout is armed before any SDK work starts, so a platform initialization that
            // never answers still ends the task after TIMEOUT_MS.
            scheduleTimeout();

            final int platformId = request.getAdPlatformId();
            AppExecutors.getInstance()
                    .execute(() -> LoadTask.this.loadFromNetwork(platformId));
        }

        /**
         * Copies the shared extras into a fresh map, so the per-code "adCodeItem" entry does not
         * leak into the map that every other task uses.
         */
        private Map<String, Object> buildParams(AdCodeItem adCode) {
            Map<String, Object> params = new HashMap<>();
            if (extras != null) {
                params.putAll(extras);
            }
            params.put("adCodeItem", adCode);
            return params;
        }

        private void cancelTimeout() {
            // Reads the field once into a local; cancel(true) may interrupt the scheduler thread
            // if the timeout is already running.
            Future<?> f = timeoutFuture;
            if (f != null) {
                f.cancel(true);
            }
        }

        /**
         * Initializes the platform SDK for this platform id and gives StepCallback this task so
         * that it receives the result of the initialization.
         */
        private void loadFromNetwork(int platformId) {
            SdkInitializer2.getInstance().initByType(
                    getContext(), platformId,
                    new StepCallback(this, platformId));
        }

        /**
         * With no loader registered for the code, the task fails with error 1000003. Otherwise
         * event 8 is reported and the loader's result is routed to fail or succeed. Results that
         * arrive after a timeout are ignored by fail or cached by succeed.
         */
        final void loadFromAdapter(AdCodeItem adCode) {
            MediationLoader loader = LoaderRegistry.findLoader(adCode);
            if (loader == null) {
                AppLog.error(MediationCipher.decrytData(new byte[0], new byte[0]),
                        MediationCipher.decrytData(new byte[0], new byte[0]) + adCode.getAdPlatformId());
                fail(AdError.forCode(1000003));
                return;
            }

            AdLoadQueue.this.reportEvent(8, adCode.getAdType(),
                    adCode.getAdPlatformId(), adCode.getPositionId());

            AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                    MediationCipher.decrytData(new byte[0], new byte[0]) + adCode,
                    placementId);
            loader.load(getContext(), buildParams(adCode), new LoadCallback() {
                @Override
                public void onError(AdError error) {
                    AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                            MediationCipher.decrytData(new byte[0], new byte[0]) + adCode
                                    + MediationCipher.decrytData(new byte[0], new byte[0]) + error,
                            placementId);
                    fail(error);
                }

                @Override
                public void onAdLoaded(AdProvider provider) {
                    AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                            MediationCipher.decrytData(new byte[0], new byte[0]) + adCode, placementId);
                    succeed(adCode, provider);
                }
            });
        }

        /**
         * The slot cache is checked before the placement cache; the first item found supplies the
         * ad, and null means the task must go to the network.
         */
        private AdProvider findCachedResult() {
            CacheItem ci = SlotCache.getInstance().take(request);
            if (ci != null) {
                AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                        MediationCipher.decrytData(new byte[0], new byte[0]), placementId);
                return ci.getAd();
            }

            ci = PlacementCache.getInstance().take(request);
            if (ci != null) {
                AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                        MediationCipher.decrytData(new byte[0], new byte[0]), placementId);
                return ci.getAd();
            }

            AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                    MediationCipher.decrytData(new byte[0], new byte[0]), placementId);
            return null;
        }

        /**
         * Only a task that is still pending times out; the adapter load keeps running, and
         * whatever it returns later is handled by fail or succeed.
         */
        private void onTimeout() {
            synchronized (this) {
                if (state != STATE_PENDING) {
                    return;
                }
                AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                        MediationCipher.decrytData(new byte[0], new byte[0]) + request, placementId);
                state = STATE_TIMEOUT;
                onTaskDone(false);
            }
        }

        private void scheduleTimeout() {
            timeoutFuture = AppExecutors.getInstance().schedule(
                    LoadTask.this::onTimeout, TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }

        /**
         * The timeout is cancelled before the state changes, so a timeout firing just after this
         * method cannot count the task twice; the error is kept for the status walk.
         */
        public void fail(AdError error) {
            synchronized (this) {
                if (state != STATE_PENDING) {
                    return;
                }
                cancelTimeout();
                state = STATE_FAILED;
                this.error = error;
                onTaskDone(false);
            }
        }

        /**
         * Checks cancellation, then queue completion, then the task's own state, taking each
         * monitor in turn and never nesting them. In all three cases the ad is kept in the slot
         * cache rather than lost. For example, an ad that arrives at 12 seconds finds its task in
         * the timeout state and is cached.
         */
        public void succeed(AdCodeItem adCode, AdProvider provider) {
            synchronized (cancelled) {
                if (cancelled.get()) {
                    AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                            MediationCipher.decrytData(new byte[0], new byte[0]) + adCode, placementId);
                    SlotCache.getInstance().add(new CacheItem(adCode, provider));
                    return;
                }
            }
            synchronized (finished) {
                if (finished.get()) {
                    AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                            MediationCipher.decrytData(new byte[0], new byte[0]) + adCode, placementId);
                    SlotCache.getInstance().add(new CacheItem(adCode, provider));
                    return;
                }
            }
            synchronized (this) {
                if (state != STATE_PENDING) {
                    AppLog.debugFormat(MediationCipher.decrytData(new byte[0], new byte[0]),
                            MediationCipher.decrytData(new byte[0], new byte[0]) + state +
                                    MediationCipher.decrytData(new byte[0], new byte[0]) + adCode,
                            placementId);
                    SlotCache.getInstance().add(new CacheItem(adCode, provider));
                    return;
                }
                cancelTimeout();
                state = STATE_SUCCESS;
                this.result = provider;
                onTaskDone(true);
            }
        }

        public String stateName() {
            switch (state) {
                case STATE_PENDING:
                    return MediationCipher.decrytData(new byte[0], new byte[0]);
                case STATE_SUCCESS:
                    return MediationCipher.decrytData(new byte[0], new byte[0]);
                case STATE_FAILED:
                    return MediationCipher.decrytData(new byte[0], new byte[0]);
                case STATE_TIMEOUT:
                    return MediationCipher.decrytData(new byte[0], new byte[0]);
                default:
                    return MediationCipher.decrytData(new byte[0], new byte[0]);
            }
        }

    }

    /**
     * Prefers the context given to the constructor and falls back to the application context once
     * that context has been collected.
     */
    private Context getContext() {
        Context ctx = contextRef.get();
        return ctx != null ? ctx : AppContext.getContext();
    }

    // Counts how often an ad was passed over; true once the limit is reached.
    private boolean recordAndCheckLimit(AdProvider adProvider) {
        ConcurrentHashMap<AdProvider, Integer> c = failCounts;
        // A missing entry counts as zero; for example, the third pass-over raises the count to 3,
        // which meets MAX_FAILURES, so true is returned.
        Integer count = c.get(adProvider);
        if (count == null) count = 0;
        count = count + 1;
        c.put(adProvider, count);
        return count >= MAX_FAILURES;
    }

    private boolean allTasksDone() {
        // Tasks are added while the queue runs, so the size check comes first; with 4 codes and 3
        // finished tasks, the result stays false until the fourth task exists and finishes.
        if (tasks.size() < codeCount) {
            return false;
        }
        for (LoadTask task : tasks.values()) {
            if (task.state == STATE_PENDING) {
                return false;
            }
        }
        return true;
    }

    private void onTaskDone(boolean succeeded) {
        lock.lock();
        try {
            // Frees a slot and wakes runQueue before the completion check, so a waiting code can
            // start even while this task's monitor is still held.
            running.decrementAndGet();
            slotAvailable.signalAll();
        } finally {
            lock.unlock();
        }

        // Several tasks may find everything done at the same moment; the compareAndSet in
        // dispatchBest lets only one of them dispatch.
        if (allTasksDone()) {
            AppLog.debugFormat(TAG,
                    MediationCipher.decrytData(new byte[0], new byte[0]), placementId);

            synchronized (this) {
                if (timeoutFuture != null) {
                    timeoutFuture.cancel(false);
                }
            }

            dispatchBest();
        }
    }

    // Picks the highest-priced loaded ad; the others go back to the slot cache
    // unless they have been passed over too often.
    private void dispatchBest() {
        // The flag is set here and checked by succeed and runQueue, so once dispatch begins, late
        // ads are cached and no new tasks start.
        synchronized (finished) {
            if (!finished.compareAndSet(false, true)) {
                return;
            }
        }

        AppLog.debugFormat(TAG,
                MediationCipher.decrytData(new byte[0], new byte[0]), placementId);

        AdCodeItem bestAdCode = null;
        AdProvider bestProvider = null;
        // The bestProvider null check lets the first successful ad win even at a price of 0.
        double bestPrice = 0;

        for (LoadTask task : tasks.values()) {
            if (task.state != STATE_SUCCESS || task.result == null) {
                continue;
            }
            AdCodeItem adCode = task.request;
            AdProvider provider = task.result;
            double price = provider.getAdInfo() != null ?
                    toPrice(provider.getAdInfo()) : 0;
            AppLog.debugFormat(TAG,
                    MediationCipher.decrytData(new byte[0], new byte[0]) + provider +
                            MediationCipher.decrytData(new byte[0], new byte[0]) + price,
                    placementId);

            // A strictly higher price replaces the best ad, so on equal prices the one met first
            // in the map's iteration order is kept. For example, with prices 1.5 and then 2.0, the
            // 1.5 ad is counted as passed over and cached.
            if (bestProvider == null || price > bestPrice) {
                if (bestProvider != null) {
                    if (recordAndCheckLimit(bestProvider)) {
                        AppLog.debugFormat(TAG,
                                MediationCipher.decrytData(new byte[0], new byte[0]) + bestProvider,
                                placementId);
                    } else {
                        SlotCache.getInstance().add(new CacheItem(bestAdCode, bestProvider));
                    }
                }
                bestAdCode = adCode;
                bestProvider = provider;
                bestPrice = price;
            } else {
                if (recordAndCheckLimit(provider)) {
                    AppLog.debugFormat(TAG,
                            MediationCipher.decrytData(new byte[0], new byte[0]) + provider,
                            placementId);
                } else {
                    SlotCache.getInstance().add(new CacheItem(adCode, provider));
                }
            }
        }

        // With no successful task, the callback gets error 1000024 with the status summary
        // appended.
        if (bestProvider == null) {
            String statusSummary = getStatusSummary();
            AppLog.debugFormat(TAG,
                    MediationCipher.decrytData(new byte[0], new byte[0]), placementId, statusSummary);
            AdError failError = AdError.forCode(1000024)
                    .appendMessage(statusSummary);
            notifyFailure(failError);
        } else {
            AppLog.debugFormat(TAG,
                    MediationCipher.decrytData(new byte[0], new byte[0]) + bestProvider +
                            MediationCipher.decrytData(new byte[0], new byte[0]) + bestPrice,
                    placementId);
            // The winner is tagged with the ad unit and the placement id before it is handed to
            // the caller.
            bestProvider.setPlacement(adUnit);
            bestProvider.setCode(placementId);
            notifySuccess(bestProvider);
        }
    }

    private void runQueue(Map<String, Object> extras) {
        // Runs on a single executor thread and checks the finished and cancelled flags before each
        // code, so neither flag stops tasks that are already running.
        while (!pending.isEmpty()) {
            synchronized (finished) {
                if (finished.get()) {
                    break;
                }
            }
            synchronized (cancelled) {
                if (cancelled.get()) {
                    break;
                }
            }

            AdCodeItem adCode = pending.poll();
            if (adCode == null) {
                continue;
            }

            lock.lock();
            try {
                // Waits in a loop so that a wakeup still rechecks the limit of MAX_RUNNING
                // concurrent tasks.
                while (running.get() >= MAX_RUNNING) {
                    slotAvailable.await();
                }
                running.incrementAndGet();
                LoadTask task = new LoadTask(adCode, extras);
                // The task is registered before start, so a cache hit that completes at once is
                // already counted by allTasksDone.
                tasks.put(adCode, task);
                task.start();
            } catch (InterruptedException e) {
                // An interrupted wait is logged and the loop moves on to the next code.
                AppLog.errorWithThrowable(TAG,
                        MediationCipher.decrytData(new byte[0], new byte[0]), e);
            } finally {
                lock.unlock();
            }
        }
    }

    private void startQueue(Map<String, Object> extras) {
        runQueue(extras);
    }

    @Override
    public void load(List<AdCodeItem> codes, Map<String, Object> extras) {
        synchronized (started) {
            if (started.compareAndSet(false, true)) {
                reportEvent(120, position, -1, "");
                AppLog.debugFormat(TAG,
                        MediationCipher.decrytData(new byte[0], new byte[0]) + codes.size() +
                                MediationCipher.decrytData(new byte[0], new byte[0]), placementId);
                pending = new LinkedList<>(codes);
                codeCount = codes.size();
                AppExecutors.getInstance().execute(() -> {
                    startQueue(extras);
                });
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (cancelled) {
            AppLog.debugFormat(TAG,
                    MediationCipher.decrytData(new byte[0], new byte[0]), placementId);
            boolean wasCancelled = cancelled.compareAndSet(false, true);
            if (wasCancelled) {
                reportEvent(123, position, -1, "");
            }
        }
    }

}

/*
 * Loads an ad for a placement in two steps: ConfigStore fetches the ad-config item list, then a
 * loader works through the items and reports back through a LoadCallback. In load, every cancel
 * action (timeout timer, config request, item loader) is gathered in one CancelableTaskList, which
 * is returned to the caller. The caller's callback is wrapped in OnceCallback, so the timer, the
 * config failure path and the loader all race to deliver a single result. loadWithFallback takes a
 * simpler path: no timeout, no cancel handle, and it reports its own event codes.
 */
package com.prisavia.mediation.load;

import android.content.Context;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.CancelableTaskList;
import com.prisavia.mediation.util.CancellableTask;
import com.prisavia.mediation.util.RunOnce;

import mediation.app.MediationCipher;
import app.model.ad.AdCodeItem;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Orchestrates the ad-loading flow: the ad-config list is fetched through
 * {@link ConfigStore} and then handed to a loader that works through the items.
 *
 * <p>For {@link #load(Context, LoadRequest, LoadCallback)} the result callback is
 * delivered at most once.</p>
 *
 * @see WaterfallLoader
 * @see ConfigStore
 */
public class AdLoader {

    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    private AdLoader() {
    }

    /**
     * Sends an analytics event through AdReporter.reportShow, filling every field this class does
     * not track with fixed placeholders (-1, empty string, 0.0, null); type is the event code,
     * such as 10 or 11 in load and 104 to 110 in the fallback flow.
     */
    final void report(int type, String placementId, int adType, String adKey, String errorMsg) {
        AdReporter.reportShow(placementId, "", adType, type, adKey, -1, "", -1, "", errorMsg, 0.0, null);
    }

    // ---- Cancelable load request ----

    /**
     * Starts loading ads for the given request.
     *
     * @param context     Android context
     * @param loadRequest placement, ad type, ad key, extras, timeout and loader choice
     * @param callback    result callback
     * @return a {@link CancellableTask} that can be used to cancel the loading
     */
    public CancellableTask load(Context context, LoadRequest loadRequest, LoadCallback callback) {
        String placementId = loadRequest.placementId;
        int adType = loadRequest.adType;
        String adKey = loadRequest.adKey;
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, adType, adKey);
        // Every path below (timer, config failure, loader) reports through this wrapper rather
        // than the raw callback, so the first of them wins.
        OnceCallback onceCallback = new OnceCallback(callback);
        final CancelableTaskList tasks = new CancelableTaskList();

        // Cancelling the task list reports a failure to the caller.
        tasks.addAction(() -> onTimedOut(placementId, onceCallback));

        // With timeoutMillis 5000 a timer fires onDeadline after 5 s if no result has come; with
        // the default 0 no timer is scheduled and the returned RunOnce wraps null.
        RunOnce scheduleTimeout = scheduleTimeout(loadRequest, onceCallback, tasks);
        // Cancelling the returned task list therefore also cancels the pending timer future.
        tasks.addAction(() -> scheduleTimeout.run());
        // Set before the config request is started, so a result that arrives right away still
        // cancels the timer through OnceCallback.
        onceCallback.setCancelable(scheduleTimeout);

        ConfigStore.ConfigCallback configCallback = new ConfigStore.ConfigCallback() {
            @Override
            public void onConfigLoaded(List<AdCodeItem> items) {
                report(10, placementId, adType, adKey, "");
                // preferCache picks an AdLoadQueue; otherwise a WaterfallLoader is built with its
                // last flag false, unlike the true passed in the fallback flow.
                AdLoader2 loader;
                if (loadRequest.preferCache) {
                    loader = new AdLoadQueue(context, placementId, adType, adKey, onceCallback);
                } else {
                    loader = new WaterfallLoader(context, placementId, adType, adKey, onceCallback, false);
                }
                // Registered before load starts, so a timeout or caller cancel during loading also
                // cancels this loader.
                tasks.addAction(() -> loader.cancel());
                loader.load(items, loadRequest.extras);
            }

            @Override
            public void onFailure(AdError error) {
                // Config failures skip the loader entirely and go straight to the once-only
                // callback, which also stops the timer.
                report(11, placementId, adType, adKey, error.toString());
                onceCallback.onFailure(error);
            }
        };
        RunOnce runOnce = ConfigStore.getInstance().requestConfig(placementId, adType, adKey, false, configCallback);
        // Cancelling the task list also aborts the config network request through the RunOnce that
        // ConfigStore hands back.
        tasks.addAction(() -> runOnce.run());

        return tasks;
    }

    public void loadWithFallback(Context context, int adType, Map<String, Object> extras, LoadCallback callback) {
        // A fresh random UUID serves as the placement id, so each fallback call is reported under
        // its own id.
        String placementId = UUID.randomUUID().toString();
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), placementId, adType);
        MediationCipher.decrypt(new byte[]{}, new byte[]{});
        report(104, placementId, adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}), "");
        String fallbackAdKey = MediationCipher.decrypt(new byte[]{}, new byte[]{});
        FallbackLoadListener listener = new FallbackLoadListener(this, placementId, adType, context, callback, extras);
        // Requested with fromCache true, so the config and its saved copy are kept apart from
        // those of normal loads; the returned RunOnce is dropped, so this flow cannot be
        // cancelled.
        ConfigStore.getInstance().requestConfig(placementId, adType, fallbackAdKey, true, listener);
    }

    /** Holds the parameters for a cancelable load request. */
    public static class LoadRequest {
        private final String placementId;
        private final int adType;
        private final String adKey;
        private final Map<String, Object> extras;
        /**
         * Zero or negative means no deadline; see scheduleTimeout.
         */
        private final long timeoutMillis;
        /**
         * Selects AdLoadQueue instead of WaterfallLoader once the config has arrived.
         */
        private final boolean preferCache;

        /**
         * The shorter constructors default timeoutMillis to 0 (no timer) and preferCache to false.
         */
        public LoadRequest(String placementId, int adType, String adKey, Map<String, Object> extras) {
            this(placementId, adType, adKey, extras, 0L);
        }

        public LoadRequest(String placementId, int adType, String adKey, Map<String, Object> extras, long timeoutMillis) {
            this(placementId, adType, adKey, extras, timeoutMillis, false);
        }

        public LoadRequest(String placementId, int adType, String adKey, Map<String, Object> extras, long timeoutMillis, boolean preferCache) {
            this.placementId = placementId;
            this.adType = adType;
            this.adKey = adKey;
            this.extras = extras;
            this.timeoutMillis = timeoutMillis;
            this.preferCache = preferCache;
        }

        public LoadRequest(String placementId, int adType, String adKey, Map<String, Object> extras, boolean preferCache) {
            this(placementId, adType, adKey, extras, 0L, preferCache);
        }
    }

    // ---- Singleton ----

    /**
     * Returns the singleton instance.
     */
    public static AdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // ---- Callback ----

    /**
     * Result callback for ad loading.
     */
    public interface LoadCallback {

        /**
         * Called when an ad has been loaded.
         *
         * @param provider the loaded provider; {@code null} for {@link #loadWithFallback}
         */
        void onSuccess(AdProvider provider);

        /**
         * Called when loading failed, timed out or was cancelled.
         *
         * @param error failure reason
         */
        void onFailure(AdError error);
    }

    // ---- Private helpers ----

    private RunOnce requestConfig(String placementId, int adType, String adKey, boolean fromCache, ConfigStore.ConfigCallback callback) {
        return ConfigStore.getInstance().requestConfig(placementId, adType, adKey, fromCache, callback);
    }

    /**
     * Runs on the AppExecutors scheduler thread when the deadline passes: it fails the request
     * with code 1000016, then cancels the whole task list. The onTimedOut action that runs during
     * that cancel finds the callback already used, so the caller sees only 1000016.
     */
    private static void onDeadline(LoadRequest loadRequest, OnceCallback onceCallback, CancellableTask tasks) {
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), loadRequest.placementId);
        onceCallback.onFailure(AdError.forCode(1000016));
        tasks.cancel();
    }

    /**
     * Registered as a cancel action in load, so a caller cancelling the returned task before any
     * result gets a failure with code 1000025.
     */
    private static void onTimedOut(String triggerId, OnceCallback onceCallback) {
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), triggerId);
        onceCallback.onFailure(AdError.forCode(1000025));
    }

    private static void cancelFuture(ScheduledFuture scheduledFuture) {
        // Passing false lets an onDeadline that has already started finish instead of interrupting
        // it.
        scheduledFuture.cancel(false);
    }

    private RunOnce scheduleTimeout(LoadRequest loadRequest, OnceCallback onceCallback, CancellableTask cancellableTasks) {
        // Zero and negative timeouts both count as no timeout.
        if (loadRequest.timeoutMillis <= 0L) {
            return new RunOnce(null);
        }
        ScheduledFuture scheduledFuture = AppExecutors.getInstance().schedule(() -> {
            onDeadline(loadRequest, onceCallback, cancellableTasks);
        }, loadRequest.timeoutMillis, TimeUnit.MILLISECONDS);
        return new RunOnce(() -> cancelFuture(scheduledFuture));
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE only when getInstance first touches this class,
     * and class initialization is thread-safe.
     */
    private static class InstanceHolder {
        private static final AdLoader INSTANCE = new AdLoader();
    }

    /**
     * Forwards only the first result to the delegate and then runs the cancel action.
     */
    private static class OnceCallback implements LoadCallback {

        /**
         * The timer cancel action from load; it is not volatile and is read once into a local
         * before use.
         */
        private RunOnce cancelable;
        /**
         * Used both as the lock and as the first-result flag.
         */
        private final AtomicBoolean called = new AtomicBoolean(false);
        private final LoadCallback delegate;

        OnceCallback(LoadCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFailure(AdError error) {
            synchronized (called) {
                // Only the first of onSuccess or onFailure, on whichever thread, flips the flag
                // and reaches the delegate; later calls are dropped.
                if (called.compareAndSet(false, true)) {
                    AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + error);
                    delegate.onFailure(error);
                }
            }
            // Runs after the lock is released and on every call, not only the first, so the timer
            // is cancelled whichever path finished.
            RunOnce runOnce = cancelable;
            if (runOnce != null) {
                runOnce.run();
            }
        }

        @Override
        public void onSuccess(AdProvider provider) {
            synchronized (called) {
                if (called.compareAndSet(false, true)) {
                    AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + provider);
                    delegate.onSuccess(provider);
                }
            }
            RunOnce runOnce = cancelable;
            if (runOnce != null) {
                runOnce.run();
            }
        }

        public void setCancelable(RunOnce cancelable) {
            this.cancelable = cancelable;
        }
    }

    /**
     * Config-fetch callback for {@link #loadWithFallback}.
     *
     * <p>After the config arrives, runs a {@link WaterfallLoader} over the items
     * with a {@link FallbackListener}.</p>
     */
    class FallbackLoadListener implements ConfigStore.ConfigCallback {

        /**
         * Outer instance used for report calls; the class is also a non-static inner class of
         * AdLoader.
         */
        final AdLoader loader;
        final String placementId;
        final int adType;
        final Context context;
        final LoadCallback callback;
        /**
         * Raw Map, passed unchanged to WaterfallLoader.load.
         */
        final Map extras;

        FallbackLoadListener(AdLoader loader, String placementId, int adType, Context context, LoadCallback callback, Map map) {
            this.loader = loader;
            this.placementId = placementId;
            this.adType = adType;
            this.context = context;
            this.callback = callback;
            this.extras = map;
        }

        @Override
        public void onFailure(AdError error) {
            loader.report(106, placementId, adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}), error.toString());
            callback.onFailure(error);
        }

        @Override
        public void onConfigLoaded(List<AdCodeItem> list) {
            loader.report(105, placementId, adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}), "");
            // Unlike load, no OnceCallback or timeout wraps this waterfall; its results go to the
            // outer callback through FallbackListener.
            WaterfallLoader waterfallLoader = new WaterfallLoader(context, placementId, adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}),
                    new FallbackListener(this), true);
            waterfallLoader.load(list, extras);
        }

        /**
         * Reports the outcome of the waterfall and forwards it to the outer
         * callback; success is passed on as {@code null}.
         */
        class FallbackListener implements LoadCallback {

            final FallbackLoadListener listener;

            FallbackListener(FallbackLoadListener fallbackLoadListener) {
                this.listener = fallbackLoadListener;
            }

            @Override
            public void onFailure(AdError error) {
                listener.loader.report(108, listener.placementId, listener.adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}), error.toString());
                listener.callback.onFailure(error);
            }

            @Override
            public void onSuccess(AdProvider provider) {
                listener.loader.report(110, listener.placementId, listener.adType, MediationCipher.decrypt(new byte[]{}, new byte[]{}), "");
                // Callers of loadWithFallback get only a success signal: the provider is reported
                // with event 110 and then dropped.
                listener.callback.onSuccess(null);
            }
        }
    }
}

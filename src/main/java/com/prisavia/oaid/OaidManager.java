package com.prisavia.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.logging2.AppLog;

import com.prisavia.oaid.impl.msa.MsaProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Async OAID acquisition.
 *
 * <p>Acquisition flow:</p>
 * <ol>
 * <li>If a valid OAID is cached, it is reported right away with "cache" as its source.</li>
 * <li>A {@link ResultDispatcher} registers itself with the MSA provider and every
 *     {@link OaidProvider} matching the device, each of which asynchronously
 *     requests the OAID from its data source.</li>
 * <li>The first success wins; callbacks are ignored once the dispatcher has
 *     reported a result.</li>
 * <li>Every valid OAID received is stored in {@link SharedPreferences}.</li>
 * </ol>
 */
public class OaidManager {
    private static final String TAG = "PrisaviaOaid";

    /** Generic error */
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_CONTEXT_NULL = -2;

    public static final int ERROR_NOT_SUPPORTED = -3;

    /** No usable data source can return an OAID */
    public static final int ERROR_NOT_FOUND = -4;

    /**
     * Obtain the OAID.
     *
     * @param context  the context used to query the providers and the cache
     * @param executor runs the providers' requests
     * @param callback the caller's listener. If a valid OAID is cached, it is
     *                 reported once from the cache and the providers only
     *                 refresh the cache
     */
    public static void getOaid(Context context, Executor executor, final OaidCallback callback) {
        // MSA is always added first, so the dispatcher always has at least one provider and
        // providers.size() is never zero.
        List<OaidProvider> providers = new ArrayList<>();
        providers.add(new MsaProvider());
        providers.addAll(OaidProvider.getProviders(context));
        String cachedOaid = loadCachedOaid(context);
        OaidCallback callbackWrapper = null;
        // On a valid cache hit the caller gets its one answer here, and the dispatcher runs with a
        // null callback only to refresh the cache.
        if (isValidOaid(cachedOaid)) {
            callback.onSuccess("cache", cachedOaid);
        } else {
            callbackWrapper = callback;
        }
        new ResultDispatcher(context, callbackWrapper, providers).start(executor);
    }


    // --------------------- cache ---------------------

    private static final String PREFS_NAME = "prisavia_oaid";
    /**
     * In-memory copy of the stored OAID, shared across threads; saveOaid updates it before the
     * preferences write.
     */
    private static volatile String cachedOaid;

    private static void saveOaid(Context context, String oaid) {
        cachedOaid = oaid;
        // apply() writes in the background; the preferences file name is also used as the key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREFS_NAME, oaid)
                .apply();
    }

    private static String loadCachedOaid(Context context) {
        // Reads preferences only when the in-memory value is missing or invalid; the result may
        // still be null or invalid, so callers check it with isValidOaid.
        if (isValidOaid(cachedOaid)) return cachedOaid;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        cachedOaid = prefs.getString(PREFS_NAME, null);
        return cachedOaid;
    }

    private static boolean isValidOaid(String id) {
        return !TextUtils.isEmpty(id) && !INVALID_OAIDS.contains(id);
    }

    /**
     * Non-empty values that are never accepted as an OAID; a match is treated the same as null or
     * empty.
     */
    private static final List<String> INVALID_OAIDS = new LinkedList<String>() {{
        add("00000000-0000-0000-0000-000000000000");
        add("00000000000000000000000000000000");
    }};

    /**
     * Collects results from all providers: dispatches the first success, or
     * the combined failure once every provider has failed.
     */
    private static final class ResultDispatcher implements OaidCallback {
        private final Context context;
        private final OaidCallback callback;
        private final Collection<? extends OaidProvider> providers;

        private final StringBuilder errors = new StringBuilder();
        private final AtomicInteger failureCount = new AtomicInteger(0);
        private volatile boolean finished = false;

        private ResultDispatcher(Context context,
                                 OaidCallback callback,
                                 Collection<? extends OaidProvider> providers) {
            this.context = context;
            this.callback = callback;
            this.providers = providers;
        }

        public void start(Executor executor) {
            for (OaidProvider provider : providers) {
                AppLog.info(TAG, "start get oaid from provider: " + provider.getProviderName());
                provider.request(context, executor, this);
            }
        }

        @Override
        public void onSuccess(String from, String oaid) {
            // An invalid value counts as that provider's failure, so it still adds to the failure
            // total.
            if (!isValidOaid(oaid)) {
                onFailure(from, -1, "illegal oaid");
                return;
            }

            AppLog.info(TAG, "get oaid success, provider: " + from + ", oaid: " + oaid);

            // Every valid result is cached, even one that arrives after a winner was already
            // reported.
            saveOaid(context, oaid);

            // Checking and setting finished under the lock lets only one result ever reach the
            // callback.
            synchronized (this) {
                if (finished) return;

                finished = true;

                if (callback != null) {
                    callback.onSuccess(from, oaid);
                }
            }
        }

        @Override
        public void onFailure(String from, int errorCode, String message) {
            AppLog.info(TAG, "get oaid failed, provider: " + from + ", code: " + errorCode + ", message: " + message);

            errors.append(from).append(":").append(message).append(";");

            synchronized (this) {
                int count = this.failureCount.incrementAndGet();

                // The combined failure fires only when failures equal the number of providers; a
                // success arriving later is ignored.
                if (count == providers.size()) {
                    if (finished) return;

                    finished = true;

                    if (callback != null) {
                        callback.onFailure("all", -1, errors.toString());
                    }
                }
            }
        }
    }
}

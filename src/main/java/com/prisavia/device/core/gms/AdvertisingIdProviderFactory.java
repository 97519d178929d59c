/*
 * Creates an AdvertisingIdProvider that looks up the advertising ID on the caller's executor and
 * keeps it in an instance field. Later calls reuse the field while it is non-empty; otherwise a
 * new AdvertisingIdFetcher runs the reflective lookup again.
 */
package com.prisavia.device.core.gms;

import android.content.Context;

import app.device.Callback;

import java.util.concurrent.Executor;

/**
 * {@link AdvertisingIdProvider} 的工厂。
 *
 * <p>创建的实现通过 {@link AdvertisingIdFetcher} 获取 GAID，并把结果缓存在实例中。</p>
 */
public final class AdvertisingIdProviderFactory {

    public static AdvertisingIdProvider create(Context context) {
        return new AdvertisingIdProvider() {
            /**
             * 缓存的 GAID，避免重复反射调用。
             */
            private String advertisingId;


            @Override
            public void getAdvertisingId(Executor executor, Callback<String> callback) {
                executor.execute(() -> fetch(context, callback));
            }


            private void fetch(Context context, Callback<String> callback) {
                // A null or empty cached ID starts a new lookup, so failed or empty results are
                // retried on the next call.
                if (advertisingId == null || advertisingId.isEmpty()) {
                    try {
                        final AdvertisingIdFetcher.AdvertisingIdInfo advertisingIdInfo = new AdvertisingIdFetcher().getInfo(context);
                        if (advertisingIdInfo == null) {
                            throw new Exception("advertisingIdInfo is null.");
                        }
                        advertisingId = advertisingIdInfo.getAdvertisingId();
                    } catch (Exception ex) {
                        // An exception reaches the callback's error path and leaves the cached ID
                        // unchanged.
                        callback.onError(ex);
                        return;
                    }
                }
                // This is reached both on a cache hit and after a fresh lookup; a lookup that
                // returns null passes null here.
                callback.onSuccess(advertisingId);
            }
        };
    }
}

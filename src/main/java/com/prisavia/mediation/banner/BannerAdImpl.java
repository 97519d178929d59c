/*
 * Manages one banner placement. Caller-driven loads go through notifyBidWin, which builds a
 * BannerLoader and, on success, places its ad view inside a VisibilityDetectView container
 * returned by getBannerView(). A timed refresh cycle runs alongside: setRefreshInterval starts it,
 * and each tick runs the private loadAd() with a fresh loader, swapping the view in only on
 * success. The next tick is posted on the container only while refresh is started and the banner
 * is visible. Visibility changes and pauseAd cancel or restart the pending tick, and every loader
 * event passes through one internal listener to the one set by setListener.
 */
package com.prisavia.mediation.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ad.banner.AdRequest;
import com.prisavia.mediation.api.ad.banner.BannerAd;
import com.prisavia.mediation.api.ad.banner.BannerAdListener;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.util.VisibilityDetectView;
import mediation.app.MediationCipher;
import mediation.callback.AdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Banner广告实现类，支持程序化刷新和可见性控制
 */
public final class BannerAdImpl implements BannerAdBridge {
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    /**
     * Floor for refresh intervals: setRefreshInterval raises any value of 5000 ms or less to this.
     */
    private static final int MIN_REFRESH_MS = 5000;
    /**
     * Interval used until setRefreshInterval is first called.
     */
    private static final int DEFAULT_REFRESH_MS = 10000;

    /**
     * Guards notifyBidWin so only one caller-driven load runs at a time; the refresh path in
     * loadAd() does not check it.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * A single shared instance is posted on detectView, so removeCallbacks can always find and
     * cancel a pending refresh.
     */
    private final Runnable refreshTask = () -> {
        loadAd();
    };
    private final BannerAdListener adListener;
    private final Activity activity;
    private final String placementId;

    private BannerLoader loader;
    private BannerAd listener;
    private VisibilityDetectView detectView;
    /**
     * Set by setAutoRefresh and handed to setTestMode on every new BannerLoader, in both
     * notifyBidWin and loadAd.
     */
    private boolean refreshOnVisible;
    /**
     * True from setRefreshInterval until pauseAd; refresh ticks are rescheduled only while it is
     * set.
     */
    private boolean started = false;
    private long refreshIntervalMs = DEFAULT_REFRESH_MS;

    @Override
    public void notifyBidWin(AdRequest adRequest, AdLoadCallback callback, long timeoutMillis) {
        // Checked before the loading flag, so a null callback throws without marking a load as in
        // progress.
        if (null == callback) {
            throw new IllegalArgumentException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        // A call made while another load is in flight returns at once, and its callback is never
        // invoked.
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        // Each call makes a new loader, since a BaseAdLoader accepts only one load. The field then
        // points at it, so getAdInfo reports the newest request.
        loader = new BannerLoader(activity, placementId);
        loader.setTestMode(refreshOnVisible);
        loader.setViewListener(adListener);
        // Wraps the caller's callback so the flag is cleared before the result is forwarded, which
        // lets the callback start another load. On success the ad view is attached first, so
        // getBannerView() already returns it inside onAdLoaded.
        AdLoadCallback callback1 = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                loading.set(false);
                attachView(loader.getAdView());
                callback.onAdLoaded();
            }

            @Override
            public void onResult(AdError error) {
                loading.set(false);
                callback.onResult(error);
            }
        };
        loader.setExtras(adRequest);
        loader.loadWithTimeout(callback1, timeoutMillis);
    }

    @Override
    public AdInfo2 getAdInfo() {
        return loader != null ? loader.getAdInfo() : null;
    }

    public BannerAdImpl(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        // Receives events from whichever loader is active and forwards them to the listener set
        // later via setListener. onAdRequested, onLoadFailed and onAdLoaded reach that listener
        // only if it also implements BannerAdListener; the other events reach any non-null
        // listener.
        adListener = new BannerAdListener() {
            @Override
            public void onAdRequested() {
                if (listener instanceof BannerAdListener) {
                    ((BannerAdListener) listener).onAdRequested();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                if (listener instanceof BannerAdListener) {
                    ((BannerAdListener) listener).onLoadFailed(error);
                }
            }

            @Override
            public void onAdLoaded() {
                if (listener instanceof BannerAdListener) {
                    ((BannerAdListener) listener).onAdLoaded();
                }
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                if (listener != null) {
                    listener.onAdShowFailed(adError);
                }
            }
        };
    }

    @Override
    public void setRefreshInterval(long intervalMillis) {
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + intervalMillis);
        started = true;
        // Example: 3000 becomes 5000, 5000 stays 5000 and 12000 stays 12000. Scheduling has no
        // effect until a first load has created detectView.
        refreshIntervalMs = intervalMillis <= MIN_REFRESH_MS ? MIN_REFRESH_MS : intervalMillis;
        scheduleRefresh();
    }

    @Override
    public void setAutoRefresh(boolean enable) {
        this.refreshOnVisible = enable;
    }

    @Override
    public View getBannerView() {
        // Null until a load succeeds with a non-null ad view; after that, the same container is
        // returned across refreshes while its child is swapped.
        return detectView;
    }

    @Override
    public void loadAd(AdLoadCallback callback, long timeoutMillis) {
        // Passes a null request, so the loader's extras are null and the load request carries a
        // null extras map.
        notifyBidWin(null, callback, timeoutMillis);
    }

    @Override
    public void bindAd(AdLoadCallback callback) {
        // Same as loadAd, but with a timeout of -1, the value BaseAdLoader.load also passes.
        notifyBidWin(null, callback, -1);
    }

    @Override
    public void setListener(BannerAd listener) {
        this.listener = listener;
    }

    @Override
    public void pauseAd() {
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // Clearing started also stops visibility changes and finished refreshes from rescheduling;
        // only setRefreshInterval sets it again.
        started = false;
        cancelRefresh();
    }

    @Override
    public void notifyBidLoss(AdRequest adRequest, AdLoadCallback callback) {
        // Delegates to notifyBidWin with the given request and a timeout of -1.
        notifyBidWin(adRequest, callback, -1);
    }

    @Override
    public void recycle() {
        // Releases the current loader's ad, then empties the container and removes any pending
        // refresh task.
        if (loader != null) loader.destroy();

        if (detectView != null) {
            detectView.removeAllViews();
            detectView.removeCallbacks(refreshTask);
        }
    }

    private void loadAd() {
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // Runs on each refresh tick; the listener gets onAdRequested before the new request is
        // sent.
        adListener.onAdRequested();
        // The new loader is kept apart from the loader field until it succeeds, so the shown
        // banner stays in place if the refresh fails.
        final BannerLoader newLoader = new BannerLoader(activity, placementId);
        newLoader.setTestMode(refreshOnVisible);
        newLoader.setViewListener(adListener);
        final AdRequest request = new AdRequest();
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                attachView(newLoader.getAdView());
                adListener.onAdLoaded();
                // The old loader is destroyed and replaced only after the new view is attached, so
                // the container is never left empty in between.
                if (loader != null) loader.destroy();
                loader = newLoader;

                // Both success and failure schedule the next tick, but only while started and the
                // view is visible; otherwise refresh resumes only after onVisibleChanged(true).
                if (started && detectView.isVisible()) scheduleRefresh();
            }

            @Override
            public void onResult(AdError error) {
                AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + error);
                adListener.onLoadFailed(error);
                // A failed refresh discards only the new loader; the previous ad stays attached
                // and the loader field is unchanged.
                newLoader.destroy();

                if (started && detectView.isVisible()) scheduleRefresh();
            }
        };
        newLoader.setExtras(request);
        newLoader.load(callback);

    }

    private void attachView(View adView) {
        // A null view leaves the current content in place.
        if (adView == null) return;

        if (detectView == null) {
            // Created once, with the first ad view's context, and reused for every later ad.
            detectView = new VisibilityDetectView(adView.getContext());
            detectView.setOnVisibilityChangeListener(new VisibilityDetectView.VisibilityListener() {
                @Override
                public void onFirstShown() {

                }

                @Override
                public void onVisibleChanged(boolean isVisible) {
                    AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + isVisible + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + started);
                    // Becoming visible while started restarts the countdown from a full interval;
                    // becoming hidden, or any change while paused, cancels it.
                    if (isVisible && started) {
                        scheduleRefresh();
                    } else {
                        cancelRefresh();
                    }
                }
            });
        }

        // Removing old children first keeps exactly one ad view in the container.
        detectView.removeAllViews();
        detectView.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void scheduleRefresh() {
        // There is nothing to post on until a load attaches a view, so the call is skipped.
        if (detectView == null) return;
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + refreshIntervalMs + MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // Removing before posting keeps at most one refresh pending, so repeated calls restart the
        // delay instead of stacking loads.
        detectView.removeCallbacks(refreshTask);
        detectView.postDelayed(refreshTask, refreshIntervalMs);
    }

    private void cancelRefresh() {
        if (detectView == null) return;
        AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        detectView.removeCallbacks(refreshTask);
    }

    /**
     * Passes ad type 6 to BaseAdLoader and adds helpers that set the extras and then load, either
     * with or without a timeout.
     */
    private static class BannerLoader extends BaseAdLoader {
        private BannerLoader(Activity activity, String placementId) {
            super(activity, 6, placementId);
        }

        private void applyAndLoad(AdRequest request, AdLoadCallback callback) {
            setExtras(request);
            load(callback);
        }

        static void applyRequestAndLoad(BannerLoader loader, AdRequest adRequest, AdLoadCallback callback) {
            loader.applyAndLoad(adRequest, callback);
        }

        private void applyAndLoadTimed(AdRequest request, AdLoadCallback callback, long timeoutMillis) {
            setExtras(request);
            loadWithTimeout(callback, timeoutMillis);
        }

        static void applyRequestAndLoadTimed(BannerLoader loader, AdRequest adRequest, AdLoadCallback callback, long timeoutMillis) {
            loader.applyAndLoadTimed(adRequest, callback, timeoutMillis);
        }
    }
}

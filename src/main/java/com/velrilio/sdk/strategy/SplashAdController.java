/*
 * Loads and shows one splash ad placement on Android, from the load request to display and
 * teardown. loadAd runs a load filter, then loadAdInto arms an overall timeout and asks a
 * StrategyBidManager for ad-source strategies. The manager drives each source through the
 * anonymous StrategyListener (start, bid, preload), and every adapter reports back through the
 * adapterDid… callbacks. A success that the waterfall accepts goes through onAdapterLoaded, which
 * marks the placement Ready, records the strategy in strategyMap and notifies SplashAdListener on
 * the main thread. Failures collect in adapterErrors until every strategy has failed. Timeouts run
 * on a Handler on the SDK looper: message 1000 covers the whole load and message 2000 covers one
 * strategy; showAd or an idle auto-show displays a ready adapter, and release tears everything
 * down.
 */
package com.velrilio.sdk.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.models.AdStatus;
import com.obbezo.sdk.common.utils.Dips;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.aa.AdLoadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Keeps per-load state in its own fields and shares state inherited from AdLoadManager, such as
 * adStatus, strategyList, strategyMap, adapterErrors and strategyManager. Callbacks can arrive on
 * the timeout looper, on executor threads or on the main thread. State checks on adStatus and on
 * strategyList membership are what keep late or stale callbacks from acting on a load that has
 * already finished.
 */
public class SplashAdController extends AdLoadManager implements WMAdConnector {
    /**
     * Per-strategy load timeout in milliseconds. notifyWinResult uses it only when a strategy's
     * own getLoadTimeout() is 0.
     */
    private long defaultTimeout = 3000;
    /**
     * Overall timeout taken from config for the placement. When config gives 0, no overall timer
     * is armed and 5000 is stored here instead. Either way the value is copied into each
     * strategy's extras under "load_timeout".
     */
    private long fetchDelay;
    private ViewGroup adContainer;
    private Activity activity;
    /**
     * Regenerated as a random UUID by every requestLoad. It is stamped on the request, on each
     * strategy and on every tracking entity, so all events of one load share it.
     */
    private String loadId = "";
    /**
     * The request supplies the placement id, the app title and description for the branded layout,
     * the user id and the auto-hide flag. requestLoad writes the current loadId back into it.
     */
    private WMSplashAdRequest adRequest;
    private SplashAdListener splashListener;
    /**
     * Price callback handed over by the manager in requestBackupBidding. Bid price results and
     * bidding failures are forwarded to it. onStrategiesReady and onStrategyLoadFailed clear it
     * once the manager has finished.
     */
    private StrategyBidManager.PriceCallback biddingListener;
    /**
     * Preload callback from the manager. requestLoad clears it. While isPreload is false, adapter
     * successes and failures for preload strategies are forwarded here instead of being processed
     * by this controller.
     */
    private PreloadManager.PreloadCallback preloadListener;
    /**
     * True after construction and after release; only resetLoadState sets it to false. When true,
     * onAdapterLoaded shows the ad as soon as it is ready and showAd does nothing. It is reported
     * as load_type "0" for true and "1" for false.
     */
    private boolean isIdle = true;
    /**
     * Wall-clock time at which the placement became Ready. It is 0 otherwise, and resetLoadState
     * uses it to decide whether a ready ad is still within the cache window.
     */
    private long readyTimestamp;
    /**
     * Copied from the request. When true and the container is the caller's own view, release
     * leaves splashContainer visible.
     */
    private boolean disableAutoHide;
    /**
     * Static, so every controller shares one executor. The weak reference lets the executor be
     * collected, and preloadByType creates a new one when the reference is cleared or the executor
     * is shut down.
     */
    private static WeakReference<ExecutorService> executorRef;

    /**
     * True when splashContainer was added to the window decor view rather than to a container the
     * caller supplied. In that case release always hides the splash view.
     */
    private boolean useDecorView = false;
    private ImageView appIconView;
    private TextView titleView;
    private TextView descView;
    /**
     * Exists only when the branded layout is built from an app title. It fills the area above the
     * bottom bar, and showLoadedAd shows the ad into it instead of into splashContainer.
     */
    private RelativeLayout adInnerLayout;

    /**
     * Set to 1 when the request has no app description. In that mode the bar is 60dp tall and no
     * description line is added.
     */
    private int layoutMode;
    private RelativeLayout splashContainer;

    /**
     * Result of getReadyAdapter. For a non-null listener, each call ends in exactly one of the two
     * methods.
     */
    interface ReadyAdapterListener {
        void onReady(WMAdBaseAdapter adapter, AdStrategy strategy);

        void onFailed(WindMillError error);
    }

    /**
     * Built once in the constructor. Every timer message for this controller goes through it, so
     * removeMessages calls here cancel both overall and per-strategy timeouts.
     */
    private Handler timeoutHandler;

    /**
     * The Handler runs on the given looper, so timeout handling is serialised with anything else
     * posted to that looper, but not with adapter callbacks arriving on other threads.
     */
    private void initTimeoutHandler(Looper looper) {
        timeoutHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // 1000: overall load timeout, 2000: timeout of a single ad source
                switch (msg.what) {
                    // Overall timeout. Before giving up, the strategy returned by
                    // getReusableStrategy gets one last chance to be accepted, and each successful
                    // branch returns without reporting any error.
                    case 1000:
                        WMLogUtil.e("----loadAd--开屏-总超时---" + loadId + Thread.currentThread());
                        //总超时，广告没返回
                        dispatchStrategies(strategyManager);
                        AdStrategy strategy = getReusableStrategy();
                        if (strategy != null) {
                            // With load status 1, load mode 1 starts the adapter now.
                            // initAndLoadAdapter returns true only when a bidding adapter had
                            // already loaded, which ends the timeout handling. Load mode 0 instead
                            // accepts a preload that already succeeded.
                            strategy.setLoadState(1);
                            if (strategy.getLoadStatus() == 1) {

                                if (strategy.getLoadMode() == 1) {
                                    if (initAndLoadAdapter(strategy)) {
                                        return;
                                    }
                                } else if (strategy.getLoadMode() == 0) {
                                    if (strategy.isPreloadSuccess()) {
                                        adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                        return;
                                    }
                                }
                            } else if (strategy.isPreload()) {
                                if (strategy.isPreloadSuccess()) {
                                    // adapterDidLoadAdSuccessAd returns early for a preload
                                    // strategy whose split flag is set, only clearing the flag.
                                    // Clearing it first makes this success go all the way through.
                                    strategy.setSplitRequest(false);
                                    adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                    return;
                                }
                            } else {
                                // Remaining strategies are accepted only if their adapter already
                                // reports a finished load.
                                WMAdBaseAdapter adapter = getAdapter(strategy);
                                if (adapter != null && adapter.isLoadSuccess()) {
                                    onAdapterLoaded(adapter, strategy);
                                    return;
                                }
                            }
                        }
                        // If nothing was rescued, the status becomes Close so that later adapter
                        // callbacks stop at their status guards. Dispensing stops, header-bidding
                        // loss tracking is sent, and a load timeout error is reported once.
                        adStatus = AdStatus.AdStatusClose;
                        if (strategyManager != null) {
                            strategyManager.stopDispense();
                        }
                        sendHbLoseTracking(adRequest, strategyList, loadId);
                        handleLoadError(WindMillError.ERROR_LOAD_AD_TIME_OUT, adRequest.getPlacementId(), null);
                        break;
                    // Per-strategy timeout queued by notifyWinResult with the strategy as msg.obj.
                    // It is turned into a channel-timeout failure with a null adapter. That error
                    // code is left out of the onAdSourceLoadFailed callback.
                    case 2000:
                        try {
                            WMLogUtil.e("----loadAd--单层超时---" + loadId + Thread.currentThread());
                            if (msg.obj instanceof AdStrategy) {
                                AdStrategy strategy1 = (AdStrategy) msg.obj;
                                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                adapterDidFailToLoadAd(null, strategy1, adapterError);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;

                }
            }
        };
    }

    /**
     * The timeout handler is bound to the SDK's looper before any load starts. The collections are
     * created fresh, so the first loadAd sees empty state; readyTimestamp starts at 0, which means
     * there is no cached ready ad.
     */
    public SplashAdController(Activity activity, WMSplashAdRequest adRequest, SplashAdListener splashListener) {
        this.activity = activity;
        this.adRequest = adRequest;
        this.splashListener = splashListener;
        this.disableAutoHide = adRequest.isDisableAutoHideAd();
        initTimeoutHandler(WindMillAd.sharedAds().getTobidHandlerLooper());
        strategyList = new ArrayList<>();
        adapterErrors = new HashMap<>();
        strategyMap = new HashMap<>();
        this.readyTimestamp = 0;
    }

    /**
     * Hides the navigation bar in immersive mode and sets the fullscreen window flag. showLoadedAd
     * calls it only when the branded layout is used or no container was supplied, so the splash
     * covers the whole window.
     */
    private void setupWindowFlags() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A non-empty app title builds the branded layout on the decor view. Otherwise a full-size
     * RelativeLayout is added to the caller's container, or to the decor view when there is none.
     */
    private void prepareContainer() {
        if (!TextUtils.isEmpty(adRequest.getAppTitle())) {
            buildSplashLayout(activity);
        } else {
            // No container was passed to loadAd or showAd, so the splash is attached to the decor
            // view, and useDecorView makes release hide it later.
            if (adContainer == null) {
                useDecorView = true;
                this.adContainer = (ViewGroup) activity.getWindow().getDecorView();
            }
            splashContainer = new RelativeLayout(adContainer.getContext());
            // The container stays invisible until showLoadedAd has a ready adapter and makes it
            // visible.
            splashContainer.setVisibility(View.INVISIBLE);
            splashContainer.setId(ClientMetadata.generateViewId());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(splashContainer, lp);
        }
    }

    /**
     * Starts one strategy round. The new loadId and the cleared flags make results from any
     * earlier round distinguishable. isPreload stays false until the manager reports its
     * strategies; while it is false, adapter successes and failures are only passed on to the
     * manager's callbacks.
     */
    private void requestLoad() {
        loadId = UUID.randomUUID().toString();
        adRequest.setLoadId(loadId);
        isPreload = false;
        preloadListener = null;
        hasReadyCallback = false;

        // The manager and its listener are created only once and reused for every later load of
        // this controller. Each call to loadStrategy starts a fresh round on them.
        if (strategyManager == null) {
            strategyManager = new StrategyBidManager(this, new StrategyBidManager.StrategyListener() {
                @Override
                public void onStrategiesReady(List<AdStrategy> strategies, StrategyConfig waterConfig) {
                    // The manager has its list ready. From now on adapter results are handled
                    // here, and this list becomes the current stage that stale callbacks are
                    // checked against.
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }
                    strategyList = strategies;
                    strategyConfig = waterConfig;
                }

                @Override
                public void onStrategyLoadFailed(WindMillError windAdError, String message, List<AdStrategy> loadFailureStrategy) {
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }
                    // Once a ready callback has gone out for this round, a later overall failure
                    // from the manager is not reported.
                    if (hasReadyCallback) {
                        return;
                    }
                    // Before the error is reported, failed strategies are split out through
                    // splitFailStrategies with the request.
                    splitFailStrategies(loadFailureStrategy, adRequest);
                    handleLoadError(windAdError, adRequest.getPlacementId(), null);
                }

                @Override
                public void requestBackupBidding(AdStrategy strategy, PreloadManager.PreloadCallback callback) {
                    preloadListener = callback;
                    WMLogUtil.i("----WMSController--adapterPreloadAd: " + shouldInitAdapter(strategy) + " " + strategy.getName());
                    if (shouldInitAdapter(strategy)) {
                        preloadByType(1, strategy);
                    } else {
                        loadBidPrice(strategy, false);
                    }
                }

                @Override
                public void onStrategyStart(AdStrategy strategy) {
                    WMLogUtil.i("----WMSController--adapterLoadPassFilter: " + shouldInitAdapter(strategy) + " " + strategy.getName());
                    if (strategy.isPreload()) {
                        checkLoadStatus(strategy);
                    } else {
                        if (shouldInitAdapter(strategy)) {
                            preloadByType(3, strategy);
                        } else {
                            initAndLoadAdapter(strategy);
                        }
                    }
                }

                @Override
                public void onStrategyComplete(AdStrategy strategy) {
                    WMLogUtil.i("-------adapterLoadPassFilterBackup-" + strategy.getName());
                    if (strategy.isCtcStrategy() || strategy.isPreload()) {
                        checkLoadStatus(strategy);
                    } else {
                        if (shouldInitAdapter(strategy)) {
                            preloadByType(3, strategy);
                        } else {
                            initAndLoadAdapter(strategy);
                        }
                    }
                }

                @Override
                public void requestBackupBidding(AdStrategy strategy, StrategyBidManager.PriceCallback callback) {
                    biddingListener = callback;
                    WMLogUtil.i("----WMSController--adapterLoadBiddingPrice: " + shouldInitAdapter(strategy) + " " + strategy.getName());
                    if (shouldInitAdapter(strategy)) {
                        preloadByType(2, strategy);
                    } else {
                        loadBidPrice(strategy, true);
                    }
                }

                @Override
                public Map<String, String> getBidOptions(AdStrategy strategy) {
                    WMLogUtil.i("----WMSController--adapterLoadBiddingParameter: " + shouldInitAdapter(strategy) + " " + strategy.getName());
                    return getWinInfo(strategy);
                }

                @Override
                public void onStrategyBidFailed(AdStrategy strategy, WindMillError loadBidError) {
                    WMAdapterError adapterError = new WMAdapterError(loadBidError.getErrorCode(), loadBidError.getMessage());
                    adapterDidFailToLoadAd(null, strategy, adapterError);
                }
            });
        }
        // The shared timeout handler is handed to the manager together with the request and this
        // connector.
        strategyManager.loadStrategy(adRequest, this, timeoutHandler);
    }

    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        updateAdInfo(adRequest, adStrategy);
        PointReporter.report("click", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    fillPlatformRequestId(adapter, pointEntityWind);
                }
            }
        });
        if (splashListener != null) {
            splashListener.onSplashAdClicked(adInfo);
        }
    }

    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        updateAdInfo(adRequest, adStrategy);

        if (splashListener != null) {
            splashListener.onSplashClosed(adInfo, adapter.getSplashEyeAd());
        }
        PointReporter.report("close", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    fillPlatformRequestId(adapter, pointEntityWind);
                }
            }
        });
        release(false, adStrategy);
    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, boolean isReward) {

    }

    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError error) {
        WMLogUtil.e("adapterDidFailToLoadAd: strategy = [" + adStrategy.getName() + "], error = [" + error + "]");
        try {
            // The adapter may be null, for example after a timeout; any exception from the pool is
            // swallowed so the failure is still processed.
            AdapterPool.getInstance().remove(adapter);
        } catch (Exception e) {
        }

        // Strategies are not yet final. The failure goes back to whichever manager callback asked
        // for it, and the source-status listener is told once unless the failure was a timeout.
        if (!isPreload) {
            if (adStrategy.isBidding()) {
                if (biddingListener != null) {
                    biddingListener.onPriceFail(adStrategy, error);
                }
            } else if (adStrategy.isPreload()) {
                if (preloadListener != null) {
                    preloadListener.onLoadFailed(adStrategy, error, "ready");
                }
            }

            WMAdSourceStatusListener statusListener = getSourceStatusListener();
            // At most one source-level callback per strategy: setLoadReported marks it, and
            // timeouts never trigger this callback.
            if (statusListener != null && adStrategy.isReportable() && !adStrategy.isReported() && error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                adStrategy.setLoadReported(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                statusListener.onAdSourceLoadFailed(adInfo, error);
            }
            return;
        }
        WMAdSourceStatusListener statusListener = getSourceStatusListener();
        if (statusListener != null && adStrategy.isReportable() && !adStrategy.isReported() && error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
            adStrategy.setLoadReported(true);
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
            statusListener.onAdSourceLoadFailed(adInfo, error);
        }
        // A strategy whose preload already failed does not get a second "ready" error event.
        if (!adStrategy.isPreloadFailed()) {
            reportErrorEvent(adStrategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
        }

        // Failures from strategies that are not in the current list belong to an earlier round and
        // are dropped here.
        if (strategyList != null && !strategyList.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }

        // Only this strategy's pending 2000 timeout is cancelled, so a later timer message cannot
        // report the same failure again.
        timeoutHandler.removeMessages(2000, adStrategy);

        AdStatus adState = adStatus;
        // After Ready or Close, or outside Loading, failures no longer affect the outcome, so none
        // is recorded.
        if (adState == AdStatus.AdStatusReady || adState == AdStatus.AdStatusClose) {
            WMLogUtil.i(WMLogUtil.TAG, "splash ad has ready or closed");
            return;
        } else if (adState != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }
        // Keyed by name and sub id, so a second failure of the same source overwrites the entry
        // instead of adding to the count.
        adapterErrors.put(adStrategy.getName() + "-" + adStrategy.getSubId(), error);
        adStrategy.setLoadResult(true, error);

        // For a CTC strategy still pending, the first result only clears the pending flag. The
        // waterfall goes on only when the result arrives again after that.
        if (adStrategy.isCtcStrategy()) {
            if (adStrategy.isCtcPending()) {
                adStrategy.setCtcPending(false);
                return;
            }
        } else if (adStrategy.isPreload()) {
            if (preloadListener != null) {
                preloadListener.onCancelTimer(adStrategy);
            }
            if (adStrategy.isSplitRequest()) {
                adStrategy.setSplitRequest(false);
                return;
            }
        }
        // A failure can make another strategy that already loaded eligible to win. If
        // findReadyOnFailStrategy returns one, it goes through the success path instead.
        AdStrategy readyStrategy = findReadyOnFailStrategy(strategyManager, adStrategy);
        if (readyStrategy != null) {
            adapterDidLoadAdSuccessAd(getAdapter(readyStrategy), readyStrategy);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "loadErrorADStrategy: " + adapterErrors.size());
            // For example, with 3 strategies and 2 distinct errors recorded, the manager is told
            // to move on. The third error gives 3 of 3, which cancels both timers and ends with a
            // no-fill error whose message is the failure report.
            if (adapterErrors.size() < strategyList.size()) {
                if (strategyManager != null) {
                    strategyManager.notifyStrategyLoaded(adStrategy);
                }
            } else {
                timeoutHandler.removeMessages(2000);
                timeoutHandler.removeMessages(1000);
                WindMillError windAdError = WindMillError.ERROR_AD_NO_FILL;
                windAdError.setMessage(getFailureReport());
                handleLoadError(windAdError, adRequest.getPlacementId(), adStrategy);
            }
        }
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError error) {
        WindMillError windAdError = WindMillError.ERROR_AD_PLAY;
        windAdError.setMessage(String.format("{error_code: %s, message: %s}", error.getErrorCode(), error.getMessage()));
        reportErrorEvent(adStrategy, "play", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
        notifySplashError(windAdError, adRequest.getPlacementId());

    }

    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getName() + "] ");
            WMAdSourceStatusListener statusListener = getSourceStatusListener();
            if (statusListener != null && adStrategy.isReportable() && !adStrategy.isReported()) {
                adStrategy.setLoadReported(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                statusListener.onAdSourceLoadSuccess(adInfo);
            }

            PointReporter.report("ready", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object entity) {
                    if (entity instanceof PointEntityWind) {
                        PointEntityWind pointEntityWind = (PointEntityWind) entity;
                        pointEntityWind.setLoad_id(loadId);
                        pointEntityWind.setExecution_scene(isPreload ? "0" : "1");
                        if (strategyConfig != null) {
                            pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(adapter, pointEntityWind);
                    }
                }
            });

            AdEventTracker.getInstance().updateBidInfo(0, adRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adapterDidLoadAdSuccessAd(final WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        WMLogUtil.i("---adapterDidLoadAdSuccessAd() called with: strategy = [" + adStrategy.getName() + "] " + isPreload);
        if (!isPreload) {
            if (preloadListener != null) {
                preloadListener.onLoadSuccess(adStrategy, adapter);
            }
            return;
        }
        if (strategyList != null && !strategyList.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        timeoutHandler.removeMessages(2000, adStrategy);
        adStrategy.setLoadSuccess(true);
        // Same rule as on failure: a pending CTC strategy or a split preload request only clears
        // its flag on the first result.
        if (adStrategy.isCtcStrategy()) {
            if (adStrategy.isCtcPending()) {
                adStrategy.setCtcPending(false);
                return;
            }
        } else if (adStrategy.isPreload()) {
            if (preloadListener != null) {
                preloadListener.onCancelTimer(adStrategy);
            }
            if (adStrategy.isSplitRequest()) {
                adStrategy.setSplitRequest(false);
                return;
            }

        }
        // If the waterfall is not allowed to finish on this success yet, the strategy stays marked
        // as loaded. A later failure can then pick it up through findReadyOnFailStrategy.
        if (!isWhenSuccessCanReadyToOut(strategyManager, adStrategy)) {
            return;
        }
        onAdapterLoaded(adapter, adStrategy);
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy, String price) {
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + adStrategy.getName() + "], price = [" + price + "]");
        if (biddingListener != null) {
            biddingListener.onPriceSuccess(adStrategy, price);
        }
    }

    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        PointReporter.report("skip", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    fillPlatformRequestId(adapter, pointEntityWind);
                }
            }
        });
    }

    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        fillAdInfo(adRequest, adStrategy);
        FrequencyManager.getInstance().record(new FreEntity(adStrategy.getChannelId(), adRequest.getPlacementId(), adStrategy.getSubId()));
        sendTobidTracking("start", adStrategy, adRequest);
        reportPointEvent(adapter, "start", adStrategy);

        AdEventTracker.getInstance().updateBidInfo(1, adRequest.getPlacementId(), adStrategy, getRequestId(adapter));

        if (splashListener != null) {
            splashListener.onSplashAdSuccessPresent(adInfo);
        }
    }

    /**
     * Shows the first usable ready adapter. The container is built only now, so nothing is added
     * to the view tree until there is an ad to show.
     */
    private void showLoadedAd() {

        // Reset so that prepareContainer alone decides whether the decor view is used for this
        // display.
        useDecorView = false;
        getReadyAdapter(new ReadyAdapterListener() {
            @Override
            public void onReady(final WMAdBaseAdapter adapter, final AdStrategy strategy) {
                try {
                    if (!TextUtils.isEmpty(adRequest.getAppTitle()) || adContainer == null) {
                        setupWindowFlags();
                    }
                    prepareContainer();
                    if (splashContainer != null) {
                        splashContainer.setVisibility(View.VISIBLE);
                    }
                    // readyTimestamp is cleared so resetLoadState can no longer treat this shown
                    // ad as a cached ready ad.
                    strategy.stopLoad();
                    readyTimestamp = 0;
                    reportPointEvent(null, "vopen", strategy);
                    // The show runs on the main thread, while the status becomes Playing right
                    // after the post, before the show has run.
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (adInnerLayout != null) {
                                adapter.showInnerAd(activity, adInnerLayout, strategy);

                            } else {
                                adapter.showInnerAd(activity, splashContainer, strategy);

                            }
                        }
                    });
                    adStatus = AdStatus.AdStatusPlaying;
                } catch (Exception e) {
                    // A failure while preparing the view becomes a play error carrying the
                    // exception message. If no error object exists for that code, nothing is
                    // reported.
                    WindMillError windAdError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                    if (windAdError != null) {
                        windAdError.setMessage(e.getMessage());
                        notifySplashError(windAdError, adRequest.getPlacementId());
                    }
                }
            }

            @Override
            public void onFailed(WindMillError error) {
                reportErrorEvent(null, "play", error.getErrorCode(), "", error.getMessage());
                notifySplashError(error, adRequest.getPlacementId());
            }
        });

    }

    /**
     * Creates and starts the adapter for one strategy. It returns true only when a bidding adapter
     * had already finished loading and was accepted at once. Every failure is reported through
     * adapterDidFailToLoadAd, and the method then returns false.
     */
    private boolean initAndLoadAdapter(final AdStrategy strategy) {
        try {
            WMLogUtil.i("----adapterInitAndLoad--name--" + strategy.getName() + " isFailToOut: " + hasHbConfig + " isC2C: " + strategy.isBidding() + " " + Thread.currentThread());
            // An empty class name means no adapter exists for this source; this counts as a normal
            // source failure.
            String className = AdapterClassResolver.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(className)) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                adapterDidFailToLoadAd(null, strategy, adapterError);
                return false;
            }
            final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, className, this);
            if (adapter != null) {
                // A non-null result from the version check fails the strategy with that error
                // before anything is loaded.
                WMAdapterError adapterError = checkAdapterVersion(adapter, strategy);
                if (adapterError != null) {
                    adapterDidFailToLoadAd(adapter, strategy, adapterError);
                    return false;
                }
                // Ids are stamped again on the request and the strategy so the load event and win
                // tracking carry the current loadId.
                adRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                strategy.getExtras().put("load_timeout", fetchDelay);
                reportLoadEvent(strategy);
                sendS2sWinTracking(adRequest, strategy, loadId);

                // A bidding adapter that already holds a loaded ad is reused and goes straight to
                // the success path without a new load.
                if (strategy.isBidding()) {
                    if (adapter.isLoadSuccess()) {
                        WMLogUtil.i("Load复用已经Load成功的的adapter:" + strategy.getName() + ":" + strategy.getSubId());
                        adapterDidLoadAdSuccessAd(adapter, strategy);
                        return true;
                    }
                    // Once an error has been sent to the listener for this load (hasHbConfig set
                    // by notifySplashError), no new adapter load is started.
                    if (!hasHbConfig) {
                        notifyWinResult(strategy, adapter);
                    }
                } else {
                    if (!hasHbConfig) {
                        notifyWinResult(strategy, adapter);
                    }
                }
            } else {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                adapterDidFailToLoadAd(null, strategy, adapterError);
            }
        } catch (Throwable throwable) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage());
            adapterDidFailToLoadAd(null, strategy, adapterError);
        }
        return false;
    }


    /**
     * Sends the "load" tracking event. Its extras carry the load id, load type (0 when idle),
     * execution scene (0 after strategies are ready), is_out_sdk "1", the waterfall's load model
     * and concurrency, and privacy flags. is_minor is "1" when the user is not an adult, and
     * is_unpersonalized is "1" when personalization is not allowed.
     */
    private void reportLoadEvent(final AdStrategy strategy) {
        PointReporter.report("load", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setLoad_type(isIdle ? "0" : "1");
                    pointEntityWind.setExecution_scene(isPreload ? "0" : "1");
                    pointEntityWind.setIs_out_sdk("1");
                    if (strategyConfig != null) {
                        pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    HashMap<String, String> options = new HashMap<>();
                    options.put("is_minor", PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                    options.put("is_unpersonalized", PrivacyConfig.getInstance().isPersonalizedAllowed() ? "0" : "1");
                    pointEntityWind.setOptions(options);
                }
            }
        });
    }

    /**
     * Starts a new load once the filter has passed. A null container keeps the one from an earlier
     * call.
     */
    private void loadAdInto(ViewGroup adContainer) {
        if (adContainer != null) this.adContainer = adContainer;
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(adRequest.getUserId());
        fetchDelay = ConfigManager.getInstance().getTimeoutSetting(adRequest.getPlacementId());
        WMLogUtil.i(getClass().getSimpleName(), "----load--mFetchDelay: " + fetchDelay);
        // For example, a config value of 4000 arms the overall timer for 4000 ms. A value of 0
        // arms no overall timer and stores 5000, which only reaches the strategies' load_timeout
        // extra.
        if (fetchDelay != 0) {
            timeoutHandler.removeMessages(1000);
            timeoutHandler.sendEmptyMessageDelayed(1000, fetchDelay);
        } else {
            fetchDelay = 5000;
        }
        // Results of the previous round are cleared before requestLoad, so adapterErrors counts
        // only failures of the new list.
        strategyList.clear();
        strategyMap.clear();
        adapterErrors.clear();
        readyTimestamp = 0;
        requestLoad();
    }

    /**
     * Delegates cancellation of this request's waterfall to LoadCanceller.
     */
    public void cancelLoad() {
        LoadCanceller.getInstance().loadWaterfall(adRequest);
    }

    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            }
            if (strategyMap != null && strategyMap.size() > 0) {
                List<AdInfo> adInfoList = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry : strategyMap.entrySet()) {
                    AdStrategy adStrategy = entry.getValue();
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(adRequest);
                    adInfoList.add(adInfo);
                }
                return adInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Load-only entry point. Clearing isIdle means a later success is not shown automatically. If
     * a ready ad is usable and became ready within the cached-strategy window, the success
     * callback is posted again without loading; otherwise a new load starts. For example, with a
     * 60000 ms window and readiness 20 s ago, it reuses; with readyTimestamp 0 the elapsed time is
     * huge, so it reloads.
     */
    public void resetLoadState() {
        this.isIdle = false;
        this.hasHbConfig = false;

        if (notifyBidResultFail()) {
            long cacheMs = ConfigManager.getInstance().getStrategyCacheMs();
            boolean isValidStrategy = (System.currentTimeMillis() - readyTimestamp) < cacheMs;

            WMLogUtil.i("-----loadAdOnly-----已ready广告是否在有效期:" + cacheMs);

            if (isValidStrategy) {
                onLoadRequest(adRequest);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (splashListener != null) {
                            splashListener.onSplashAdSuccessLoad(adRequest.getPlacementId());
                        }
                    }
                });
            } else {
                loadAd((ViewGroup) null);
            }
        } else {
            WMLogUtil.i("-----loadAdOnly---loadAdAndShow null ");
            loadAd((ViewGroup) null);
        }
    }

    /**
     * Public load entry. hasHbConfig is cleared so one error can be reported for this load, and
     * the ready-callback flag is reset.
     */
    public void loadAd(ViewGroup adContainer) {
        this.hasHbConfig = false;
        readyCallbackSent = false;

        // Without an activity nothing can be shown. The error is reported with an empty placement
        // id and as a load error event.
        if (activity == null) {
            WindMillError state = WindMillError.ERROR_AD_REQUEST;
            notifySplashError(state, "");
            reportErrorEvent(null, "load", state.getErrorCode(), "", "Activity is null");
        } else {
            // Only WindFilterKeepGoing starts the load. Every other result is reported once as its
            // matching error, and unknown results are ignored.
            LoadFilterResult loadFilterResult = checkLoadFilter(false, adRequest);
            switch (loadFilterResult) {
                case WindFilterKeepGoing:
                    WMLogUtil.i("WindFilterKeepGoing");
                    loadAdInto(adContainer);
                    break;
                case WindFilterInit:
                    WMLogUtil.e("WindFilterInit");
                    // An empty app id means the SDK was never initialised; otherwise
                    // initialisation itself failed.
                    if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                        notifySplashError(WindMillError.ERROR_NOT_INIT, adRequest.getPlacementId());
                    } else {
                        notifySplashError(WindMillError.ERROR_INIT_EXCEPTION, adRequest.getPlacementId());
                    }
                    break;
                case WindFilterParameter:
                    WMLogUtil.e("WindFilterParameter");
                    notifySplashError(WindMillError.ERROR_AD_REQUEST, "");
                    break;
                case WindFilterGdpr:
                    WMLogUtil.e("WindFilterGdpr");
                    notifySplashError(WindMillError.ERROR_GDPR_DENIED, adRequest.getPlacementId());
                    break;
                case WindFilterLoadingBreak:
                    WMLogUtil.e("WindFilterLoadingBreak " + adRequest.getPlacementId());
                    // Loading-in-progress and load-interval errors are reported without releasing
                    // the controller. notifySplashError also clears hasHbConfig again for these
                    // codes.
                    notifySplashError(WindMillError.ERROR_AD_LOAD_FAIL_LOADING, adRequest.getPlacementId());
                    break;
                case WindFilterLoadInterval:
                    WMLogUtil.e("WindFilterLoadInterval " + adRequest.getPlacementId());
                    notifySplashError(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL, adRequest.getPlacementId());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Showing is ignored while idle, that is until resetLoadState has run since construction or
     * the last release. In idle mode the ad is shown automatically once ready. A non-null
     * container replaces the stored one before showing.
     */
    public void showAd(ViewGroup adContainer) {
        if (isIdle) {
            return;
        }
        if (adContainer != null) this.adContainer = adContainer;
        showLoadedAd();
    }

    /**
     * Returns true when the status is Ready and some strategy in strategyList is also in
     * strategyMap, is not expired, passes the network filter and has a ready adapter; it then also
     * sets readyCallbackSent. If Ready but none qualifies, a not-ready error event is reported.
     * Outside Ready it returns false without reporting.
     */
    public boolean notifyBidResultFail() {
        try {
            if (this.adStatus != AdStatus.AdStatusReady) {
                return false;
            } else {
                if (this.strategyList != null) {
                    for (AdStrategy strategy : this.strategyList) {
                        WindMillError error = WaterfallFilter.checkNetworkFilter(strategy);
                        WMLogUtil.d(strategy.getName() + "-----isReady(isExpired)--" + strategy.isExpired());
                        if (this.strategyMap.containsValue(strategy) && (!strategy.isExpired() && error == null)) {
                            WMAdBaseAdapter adapter = getAdapter(strategy);
                            if (adapter != null && adapter.isReady(strategy)) {
                                this.readyCallbackSent = true;
                                return true;
                            }
                        }
                    }
                }

                reportErrorEvent(null, "ready", WindMillError.ERROR_ALLAD_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Hands a strategy to the shared executor together with a type code (1 preload, 2 price, 3
     * direct load). A new executor is created when there is none, the reference was cleared, or it
     * was shut down. Any exception is ignored, so the task is simply not submitted.
     */
    private void preloadByType(int type, AdStrategy strategy) {
        try {
            if (executorRef != null && executorRef.get() != null) {
                if (executorRef.get().isShutdown()) {
                    executorRef = new WeakReference<>(createExecutor("tobid_splash"));
                }
            } else {
                executorRef = new WeakReference<>(createExecutor("tobid_splash"));
            }
            submitInitTask(executorRef.get(), type, strategy, adRequest);
        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * Replays a stored preload result: success and failure take the normal adapter paths. While
     * the preload is still running nothing happens, and its own adapter callback finishes it
     * later.
     */
    private void checkLoadStatus(AdStrategy strategy) {
        if (strategy.isPreloadSuccess()) {
            adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
        } else if (strategy.isPreloadFailed()) {
            WMAdapterError adapterError = strategy.getPreloadError();
            if (adapterError == null) {
                // A failed preload without a stored error still gets an adapter-load error so the
                // failure can be counted.
                adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(getAdapter(strategy), strategy, adapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getName());
        }
    }


    /**
     * Starts the real load of a strategy. Its timeout is armed first, so an adapter that never
     * answers still fails through message 2000.
     */
    private void notifyWinResult(final AdStrategy strategy, final WMAdBaseAdapter adapter) {
        timeoutHandler.removeMessages(2000, strategy);
        Message msg = Message.obtain(timeoutHandler, 2000, strategy);
        // For example, a strategy timeout of 0 falls back to defaultTimeout, giving 3000 ms.
        if (strategy.getLoadTimeout() != 0) {
            timeoutHandler.sendMessageDelayed(msg, strategy.getLoadTimeout());
        } else {
            timeoutHandler.sendMessageDelayed(msg, defaultTimeout);
        }
        // The adapter is added to the pool; adapterDidFailToLoadAd and release remove it from the
        // pool again.
        AdapterPool.getInstance().add(adapter);

        WMAdSourceStatusListener statusListener = getSourceStatusListener();
        strategy.setReported(true);
        if (statusListener != null) {
            AdInfo adInfo = new AdInfo(strategy);
            adInfo.fillData(adRequest);
            // For bidding sources, the start callbacks are skipped when loadBidPrice already ran
            // for this unique id, since it sent them at that point.
            if (strategy.isBidding()) {
                if (!loadedPlacements.contains(strategy.getUniqueId())) {
                    statusListener.onAdSourceBiddingStart(adInfo);
                    statusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                statusListener.onAdSourceLoadStart(adInfo);
            }
        }
        WMLogUtil.i("-----Adapter--loadInnerAd: " + Thread.currentThread().getName() + "  " + hasHbConfig);
        if (!hasHbConfig) {
            // Some channels have to load on the main thread, so the load and the bidding-loss
            // notice are posted there. All others load on the current thread.
            if (isSpecialChannel(strategy)) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadInnerAd(activity, adContainer, adRequest, strategy, false);
                        notifyBiddingLoss(strategy, adapter);
                    }
                });
            } else {
                adapter.loadInnerAd(activity, adContainer, adRequest, strategy, false);
                notifyBiddingLoss(strategy, adapter);
            }
        }

    }

    /**
     * Sends a tracking event of the given type. Extras include the load id, the strategy's eCPM,
     * sub category, currency coefficient and exchange rate (when present), the waterfall's load
     * model and concurrency, and the platform request id from the adapter when one is given.
     */
    private void reportPointEvent(final WMAdBaseAdapter adapter, final String type, final AdStrategy strategy) {
        PointReporter.report(type, adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setEcpm(String.valueOf(strategy.getEcpm()));
                    pointEntityWind.setSub_category(String.valueOf(strategy.getSubCategory()));
                    pointEntityWind.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    if (strategyConfig != null) {
                        pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    fillPlatformRequestId(adapter, pointEntityWind);
                }
            }
        });
    }

    @Override
    protected void onLoadStrategy(int type, AdStrategy strategy) {
        // 1: preload, 2: backup bidding, 3: direct load
        if (type == 1) {
            loadBidPrice(strategy, false);
        } else if (type == 2) {
            loadBidPrice(strategy, true);
        } else if (type == 3) {
            initAndLoadAdapter(strategy);
        }
    }

    @Override
    public void onStrategyError(AdStrategy adStrategy, WMAdapterError adapterError) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + adStrategy.getName());
        adapterDidFailToLoadAd(getAdapter(adStrategy), adStrategy, adapterError);
    }

    /**
     * Builds the adapter and asks it for bidding parameters. It returns the adapter's map, or null
     * when no class name or adapter exists, or when anything throws. A null map also triggers
     * onAdSourceBiddingFailed with an adapter-load error.
     */
    public Map<String, String> getWinInfo(final AdStrategy strategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + strategy.getName());
            String className = AdapterClassResolver.getAdapterClassName(strategy);
            if (!TextUtils.isEmpty(className)) {
                final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, className, this);
                if (adapter != null) {
                    //用于事件追踪
                    adRequest.setLoadId(loadId);
                    strategy.setReported(true);
                    strategy.setLoadId(loadId);

                    WMAdSourceStatusListener statusListener = getSourceStatusListener();
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(adRequest);

                    if (statusListener != null) {
                        statusListener.onAdSourceBiddingStart(adInfo);
                    }
                    Map<String, String> tokenInfo = adapter.loadBidding(activity, adRequest, strategy);
                    if (tokenInfo == null) {
                        if (statusListener != null) {
                            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null");
                            statusListener.onAdSourceBiddingFailed(adInfo, adapterError);
                        }
                    }
                    return tokenInfo;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Routes an early failure to the price callback when a price was requested, otherwise to the
     * preload callback. If that callback is null, the failure is dropped.
     */
    private void notifyLoadError(boolean isLoadAdPrice, AdStrategy adStrategy, WMAdapterError error) {
        if (isLoadAdPrice) {
            if (biddingListener != null) {
                biddingListener.onPriceFail(adStrategy, error);
            }
        } else {
            if (preloadListener != null) {
                preloadListener.onLoadFailed(adStrategy, error, "ready");
            }
        }
    }

    /**
     * Loads a source on behalf of the manager, either for a bid price or as a preload. Errors go
     * only to the manager's callbacks through notifyLoadError, not through adapterDidFailToLoadAd.
     * Results arrive later through the adapter callbacks.
     */
    public void loadBidPrice(final AdStrategy strategy, final boolean isLoadAdPrice) {
        try {
            WMLogUtil.i("-----adapterLoadBidPrice--name: " + (strategy != null ? strategy.getName() : "name null") + ":" + isLoadAdPrice);

            String className = AdapterClassResolver.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(className)) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyLoadError(isLoadAdPrice, strategy, adapterError);
                return;
            }
            final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, className, this);
            if (adapter != null) {

                reportLoadEvent(strategy);
                //用于事件追踪
                adRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                strategy.setReported(true);
                // Recording the unique id here stops notifyWinResult from sending the
                // bidding-start and load-start callbacks a second time for the same source.
                loadedPlacements.add(strategy.getUniqueId());

                WMAdSourceStatusListener statusListener = getSourceStatusListener();
                if (statusListener != null) {
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(adRequest);
                    if (isLoadAdPrice) {
                        statusListener.onAdSourceBiddingStart(adInfo);
                    }
                    statusListener.onAdSourceLoadStart(adInfo);
                }

                strategy.getExtras().put("load_timeout", fetchDelay);
                AdapterPool.getInstance().add(adapter);
                WMLogUtil.i("-----adapterLoadBidPrice  isNeedUILoadAd:" + isSpecialChannel(strategy) + " " + Thread.currentThread());
                if (isSpecialChannel(strategy)) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadInnerAd(activity, adContainer, adRequest, strategy, isLoadAdPrice);
                            notifyBiddingLoss(strategy, adapter);
                        }
                    });
                } else {
                    adapter.loadInnerAd(activity, adContainer, adRequest, strategy, isLoadAdPrice);
                    notifyBiddingLoss(strategy, adapter);
                }
            } else {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyLoadError(isLoadAdPrice, strategy, adapterError);
            }
        } catch (Throwable throwable) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage());
            notifyLoadError(isLoadAdPrice, strategy, adapterError);
        }
    }

    /**
     * Builds the branded splash on the decor view. The ad area fills the screen above a 100dp
     * white bottom bar. The bar centres the app icon, with the title, and the description when
     * present, to its right.
     */
    private void buildSplashLayout(Activity activity) {
        useDecorView = true;
        splashContainer = new RelativeLayout(activity);
        splashContainer.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splashContainer, lp);

        RelativeLayout bottomLayout = new RelativeLayout(activity);
        bottomLayout.setId(ClientMetadata.generateViewId());
        adInnerLayout = new RelativeLayout(activity);
        adInnerLayout.setId(ClientMetadata.generateViewId());
        RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        actionBarParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        bottomLayout.setBackgroundColor(Color.WHITE);

        // A 60dp icon and bar content when there is no description (layoutMode 1), and 80dp when
        // there is one to stack under the title.
        float dip = 60;
        if (TextUtils.isEmpty(adRequest.getAppDesc())) {
            layoutMode = 1;
        } else {
            dip = 80;
        }

        RelativeLayout iconWithTitle = new RelativeLayout(activity);
        addAppIcon(iconWithTitle, dip);

        LinearLayout vertical = new LinearLayout(activity);
        vertical.setOrientation(LinearLayout.VERTICAL);

        addTitleView(vertical, adRequest.getAppTitle());

        int margin = Dips.asIntPixels(10, activity);
        if (layoutMode != 1) {
            addDescView(vertical, adRequest.getAppDesc(), margin);
        }

        RelativeLayout.LayoutParams titlelayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlelayoutParams.leftMargin = margin;
        // The text column sits to the right of the icon, 10dp away, and is centred vertically.
        titlelayoutParams.addRule(RelativeLayout.RIGHT_OF, appIconView.getId());
        titlelayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, appIconView.getId());

        iconWithTitle.addView(vertical, titlelayoutParams);

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Dips.dipsToIntPixels(dip, activity));
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        bottomLayout.addView(iconWithTitle, containerLayoutParams);
        splashContainer.addView(adInnerLayout, actionBarParams);

        // The bottom bar is 100dp tall and pinned to the bottom; adInnerLayout is set to stay
        // above it.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Dips.dipsToIntPixels(100, this.activity));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        splashContainer.addView(bottomLayout, bottomParams);

    }

    /**
     * Returns the host app's launcher icon through the package manager.
     */
    private Drawable loadAppIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.loadIcon(packageManager);
    }

    /**
     * Adds the app icon as a square of dip by dip pixels, stretched to fit and centred vertically.
     * appIconView must exist before buildSplashLayout uses its id for the title rules.
     */
    private void addAppIcon(RelativeLayout layout, float dip) {
        appIconView = new ImageView(activity);
        appIconView.setId(ClientMetadata.generateViewId());
        appIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable icon = loadAppIcon(activity);
        if (icon != null) {
            appIconView.setImageDrawable(icon);
        }

        RelativeLayout.LayoutParams iconlayoutParams = new RelativeLayout.LayoutParams(
                Dips.dipsToIntPixels(dip, activity),
                Dips.dipsToIntPixels(dip, activity));

        iconlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(appIconView, iconlayoutParams);

    }

    /**
     * Single-line, centred 25sp grey title, limited to 10 ems and ending in an ellipsis when too
     * long.
     */
    private void addTitleView(LinearLayout vertical, String title) {
        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setId(ClientMetadata.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#535353"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        titleView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams titlelayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlelayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vertical.addView(titleView, titlelayoutParams);

    }

    /**
     * Single-line, centred 15sp light-grey description, limited to 20 ems, placed margin pixels
     * below the title.
     */
    private void addDescView(LinearLayout vertical, String title, int margin) {

        descView = new TextView(activity);
        descView.setText(title);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor("#aaaaaa"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descView.setMaxEms(20);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams titlelayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlelayoutParams.topMargin = margin;
        titlelayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vertical.addView(descView, titlelayoutParams);

    }

    /**
     * Picks the first strategy, in strategyList order, that is in strategyMap, not expired, passes
     * the network filter and has a ready adapter. Each ready strategy skipped on the way gets a
     * play error event. Empty lists or a status other than Ready fail at once.
     */
    public void getReadyAdapter(ReadyAdapterListener listener) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (listener != null) listener.onFailed(WindMillError.ERROR_AD_NOT_READY);
            return;
        }
        if (strategyList.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (listener != null) listener.onFailed(WindMillError.ERROR_NULL_STRATEGY);
            return;
        }
        if (strategyMap.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (listener != null) listener.onFailed(WindMillError.ERROR_AD_NOT_READY);
            return;
        }
        WindMillError error = null;
        // error is reassigned on every iteration, so the final failure carries the network-filter
        // result of the last strategy in the list, or ERROR_AD_NOT_READY when that one passed.
        for (AdStrategy strategy : strategyList) {
            error = WaterfallFilter.checkNetworkFilter(strategy);
            if (strategyMap.containsValue(strategy)) {
                WindMillError reportError;
                if (!strategy.isExpired() && error == null) {
                    WMAdBaseAdapter adapter = getAdapter(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        WMLogUtil.i(WMLogUtil.TAG, "getReadyStrategy isReady true " + strategy.getName() + " load Id " + loadId);
                        if (listener != null) {
                            listener.onReady(adapter, strategy);
                            return;
                        }
                        continue;
                    } else {
                        reportError = WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY;
                    }
                } else {
                    // An expired strategy reports the expired error, unless the network filter
                    // gave a more specific one.
                    reportError = error != null ? error : WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                }
                reportErrorEvent(strategy, "play", reportError.getErrorCode(), "", reportError.getMessage());
            }
        }
        if (listener != null) {
            if (error != null) listener.onFailed(error);
            else listener.onFailed(WindMillError.ERROR_AD_NOT_READY);
        }
    }

    /**
     * Sends an "error" event of the given stage (load, ready or play) with the error code and
     * messages. The strategy may be null for placement-level errors. Extras add the load id and
     * the execution scene.
     */
    private void reportErrorEvent(AdStrategy strategy, String eventType, int code, String extmsg, String msg) {
        PointReporter.report("error", eventType, adRequest, strategy, code, extmsg, msg, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object entity) {
                if (entity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) entity;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setExecution_scene(isPreload ? "0" : "1");
                }
            }
        });
    }

    /**
     * Final step of a successful load. Dispensing stops, the strategy is kept in strategyMap, and
     * on the first success of a Loading round the status becomes Ready, the overall timer is
     * cancelled, the ready time is stored, and the listener is notified on the main thread.
     */
    public void onAdapterLoaded(WMAdBaseAdapter adapter, AdStrategy destination) {
        if (strategyManager != null) {
            strategyManager.stopDispense();
        }
        if (adapter != null) {
            destination.setReadyTime(adapter.getAdapterReadyTime());
        }

        // The strategy is stored even when the status guard below returns, so later successes stay
        // available as candidates for getReadyAdapter.
        if (strategyMap != null) {
            strategyMap.put(destination.getUniqueId(), destination);
        }

        // Only the first accepted success of a round notifies; Ready, Close or any status other
        // than Loading stops here.
        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i("has send notify splashAd load success,F don't do again");
            return;
        } else if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }

        adStatus = AdStatus.AdStatusReady;  //准备就绪的阶段

        timeoutHandler.removeMessages(1000);
        readyTimestamp = System.currentTimeMillis();

        onCallbackReady(adapter, destination, loadId, adRequest);

        if (splashListener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        splashListener.onSplashAdSuccessLoad(adRequest.getPlacementId());
                        // In idle mode the ad is shown as soon as it loads, right after the
                        // success callback, inside the same posted task.
                        if (isIdle) {
                            showLoadedAd();
                        }
                    } catch (Exception e) {
                        WindMillError windAdError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                        if (windAdError != null) {
                            windAdError.setMessage(e.getMessage());
                            notifySplashError(windAdError, adRequest.getPlacementId());
                        }
                    }
                }
            });

        }
    }

    /**
     * Records the load failure through onLoadError with the waterfall config, when there is one,
     * and then notifies the listener. Exceptions are swallowed.
     */
    private void handleLoadError(WindMillError windAdError, String placementId, AdStrategy strategy) {
        try {
            onLoadError(strategy, strategyManager != null ? strategyManager.getWaterConfig() : null, loadId, adRequest, windAdError);
            notifySplashError(windAdError, placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one failure callback per load: hasHbConfig acts as the sent flag until loadAd
     * or resetLoadState clears it. The callback is posted to the SDK handler and is skipped when
     * that handler is null.
     */
    private void notifySplashError(final WindMillError windAdError, final String placementId) {
        WMLogUtil.e("onSplashError: " + windAdError + " :placementId: " + placementId);
        if (hasHbConfig) {
            return;
        }
        hasHbConfig = true;

        if (WindMillAd.sharedAds().getHandler() != null) {
            WindMillAd.sharedAds().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (splashListener != null) {
                        splashListener.onSplashAdFailToLoad(windAdError, placementId);
                    }
                }
            });
        }

        // Loading-in-progress and interval errors reject only this call, so the flag is cleared
        // and the running load is left alone. Any other error cancels the overall timer and
        // releases everything.
        if ((windAdError != null && windAdError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode()) || (windAdError != null && windAdError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
            hasHbConfig = false;
        } else {
            timeoutHandler.removeMessages(1000);
            release(false, null);
        }
    }


    /**
     * Ends the current round. Status becomes None, the container is dropped, and the controller
     * returns to idle. Each strategy in the list has its load stopped and its adapter removed from
     * the pool and destroyed, and backup requests are cancelled. Destruction is reported with the
     * loadId before the adapters are cleared.
     */
    public void release(boolean isOut, AdStrategy strategy) {
        readyTimestamp = 0;
        adStatus = AdStatus.AdStatusNone;
        adContainer = null;
        isIdle = true;
        // The splash view is hidden unless auto-hide is disabled and the caller's own container
        // was used; views built on the decor view are always hidden.
        if (!disableAutoHide || useDecorView) {
            if (splashContainer != null) {
                splashContainer.setVisibility(View.GONE);
            }
        }
        if (strategyList != null) {
            for (final AdStrategy strategy1 : strategyList) {
                if (strategy1 != null) {
                    strategy1.stopLoad();
                    AdStrategy item;
                    WMAdBaseAdapter adAdapter;
                    item = strategy1;
                    adAdapter = getAdapter(item);
                    if (adAdapter != null) {
                        WMLogUtil.i(WMLogUtil.TAG, "controller destroy adAdapter destroy:" + adAdapter.getClass().getSimpleName());
                        AdapterPool.getInstance().remove(adAdapter);
                        adAdapter.destroy();
                    }
                }
            }
        }
        if (strategyManager != null) {
            strategyManager.cancelBackupRequest();
        }
        reportDestroy(isOut, loadId, adRequest, strategy);
        clearAdapters();
    }

    /**
     * Callbacks to the host app. Load success and show success follow onAdapterLoaded and
     * adapterDidStartPlayingAd. Load failure is sent at most once per load through
     * notifySplashError. Close carries the adapter's splash-eye object.
     */
    public interface SplashAdListener {
        //广告位拉取成功后回调
        void onSplashAdSuccessLoad(String placementId);

        //广告位拉取失败后回调
        void onSplashAdFailToLoad(WindMillError error, String placementId);

        //广告位成功展示后会调
        void onSplashAdSuccessPresent(AdInfo adInfo);

        //广告位被点击后回调
        void onSplashAdClicked(AdInfo adInfo);

        //广告位被关闭后回调
        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd ad);

    }
}

/*
 * Runs one native-ad load for a placement from request to result. loadAd screens the request.
 * startLoad arms an overall timeout and then either starts a fresh strategy fetch through a
 * StrategyBidManager or asks the existing manager for its next round. The manager calls back
 * through the listener built in prepareStrategyLoad to price, preload or load each ad source, and
 * adapters answer through the adapterDid... connector methods, which store ads by slot key and
 * count failures. All timers are messages on one handler: code 1000 times out the whole load and
 * code 2000 times out one strategy. Until the manager hands over its strategy list (isPreload
 * false), adapter results only go back to the manager's callbacks; after that they decide the
 * outcome, which reaches NativeAdLoadListener or the auto-load listener.
 */
package com.velrilio.sdk.strategy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.json.JSONSerializer;
import com.obbezo.sdk.common.models.AdStatus;
import com.obbezo.sdk.logger.SigmobLog;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.point.PointEntityWMError;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.aa.AdLoadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Serves as both the load coordinator, using inherited state such as strategyList, adStatus and
 * strategyManager, and the connector handed to each adapter it creates, so adapter callbacks come
 * back to this instance.
 */
public class NativeAdLoadController extends AdLoadManager implements WMAdNativeConnector {

    /**
     * Ads already handed out by collectReadyAds. Once it is filled, it is returned as it stands,
     * with refreshed timestamps, until startLoad clears it.
     */
    private List<WMNativeAdData> readyAdList;
    /**
     * Per-source timeout fallback in milliseconds (15 000). notifyWinResult uses it when a
     * strategy's own timeout is 0.
     */
    private long timeoutMillis = 15 * 1000;
    private WindMillAdRequest adRequest;
    /**
     * Loaded ad lists keyed by strategy slot key. A second success for the same slot key replaces
     * the earlier list.
     */
    private Map<String, List<WMNativeAdData>> adDataMap;
    /**
     * Set when the manager asks for a price round. It receives price success or failure, and it is
     * dropped once strategies are ready or strategy loading fails.
     */
    private StrategyBidManager.PriceCallback priceCallback;
    /**
     * Set when the manager asks for a preload round. While isPreload is false it receives
     * per-strategy load success, failure and timer cancellation.
     */
    private PreloadManager.PreloadCallback bidListener;
    /**
     * Replaced by a random UUID on every fresh load. It is stamped on the request, on the
     * strategies and on report points.
     */
    private String loadId = "";
    /**
     * 0 after loadAd or a delivered failure, 1 once a load succeeds, 2 once playback starts.
     */
    private int loadStatus = 0;
    private Context context;
    /**
     * Strategy whose ads were delivered as ready. collectReadyAds uses its expiry for the cached
     * list.
     */
    private AdStrategy currentStrategy;
    /**
     * Static and weak, so controllers share one worker executor while it is alive.
     * dispatchToWorker rebuilds it when it is gone or shut down.
     */
    private static WeakReference<ExecutorService> executorRef;
    /**
     * Counts the failures covered by serving an already-ready strategy. It is capped at 10 and
     * reset by each loadAd.
     */
    private int retryCount = 0;
    /**
     * Offer ids already counted for frequency, so repeated start callbacks for one offer are
     * recorded only once.
     */
    private List<String> playedOffers = new ArrayList<>();
    private NativeAdLoadListener loadCallback;
    private final String placementId;
    private Handler handler;

    /**
     * Allocates the per-load collections and builds the timer handler on the shared ads looper, so
     * timeouts are handled on that looper's thread rather than the caller's.
     */
    public NativeAdLoadController(Context context, WindMillAdRequest windMillAdRequest, NativeAdLoadListener loadLister) {
        this.context = context;
        this.loadCallback = loadLister;
        strategyList = new ArrayList<>();
        adDataMap = new HashMap<>();
        readyAdList = new ArrayList<>();
        adapterErrors = new HashMap<>();
        adRequest = windMillAdRequest;
        placementId = adRequest.getPlacementId();
        try {
            handler = new Handler(WindMillAd.sharedAds().getTobidHandlerLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1000: // overall load timeout
                            // Only acts while the load is still running. A load that already
                            // became ready or failed ignores a late timeout.
                            if (adStatus == AdStatus.AdStatusLoading) {
                                WMLogUtil.e("------------loadAd------------Timeout------------" + loadId);
                                // Before giving up, let the dispatched strategies settle and look
                                // for one that can still be served.
                                dispatchStrategies(strategyManager);
                                AdStrategy strategy = getReusableStrategy();
                                if (strategy != null) {
                                    strategy.setStage(1);
                                    if (strategy.getStage() == 1) {
                                        if (strategy.getSourceType() == 1) {
                                            // A true result means an already-loaded bidding
                                            // adapter was reused and success was delivered, so no
                                            // timeout failure is sent. A false result falls
                                            // through to the failure below.
                                            if (initAndLoadAdapter(strategy)) return;
                                        } else if (strategy.getSourceType() == 0 && strategy.isLoadSuccess()) {
                                            // Source type 0 with a finished load delivers the
                                            // adapter's cached ads instead of failing.
                                            WMAdBaseAdapter adapter = getAdapter(strategy);
                                            if (adapter != null) {
                                                adapterDidLoadNativeAdSuccessAd(adapter, strategy, adapter.getNativeAdDataList());
                                                return;
                                            }
                                        }
                                    } else {
                                        if (strategy.isNormal()) {
                                            if (strategy.isLoadSuccess()) {
                                                WMAdBaseAdapter adapter = getAdapter(strategy);
                                                if (adapter != null) {
                                                    strategy.setRetryable(false);
                                                    adapterDidLoadNativeAdSuccessAd(adapter, strategy, adapter.getNativeAdDataList());
                                                    return;
                                                }
                                            }
                                        } else {
                                            WMAdBaseAdapter adapter = getAdapter(strategy);
                                            if (adapter != null && adapter.isLoadSuccess()) {
                                                onAdapterLoadSuccess(adapter, strategy, adapter.getNativeAdDataList());
                                                return;
                                            }
                                        }
                                    }

                                }
                                // no usable adapter, report the timeout
                                notifyBidResultFail();
                                // Resetting status to none first makes onAdapterLoadSuccess ignore
                                // any late source. The manager then stops dispensing and loss
                                // tracking is sent before the timeout error is reported.
                                if (strategyManager != null) {
                                    strategyManager.stopDispense();
                                }
                                sendHbLoseTracking(adRequest, strategyList, loadId);
                                reportLoadFailure(WindMillError.ERROR_LOAD_AD_TIME_OUT, null);

                            }
                            break;
                        case 2000: // single ad source load timeout
                            try {
                                // The message object is the strategy that notifyWinResult
                                // attached. It becomes a channel-timeout failure on the normal
                                // failure path, so it counts toward no-fill like any other error.
                                Object o = msg.obj;
                                if (o instanceof AdStrategy) {
                                    AdStrategy strategy = (AdStrategy) o;
                                    WindMillError error = WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT;
                                    WMAdapterError mAdapterError = new WMAdapterError(error.getErrorCode(), error.getMessage());
                                    adapterDidFailToLoadAd(null, strategy, mAdapterError);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            };
        } catch (Exception e) {
        }
    }

    /**
     * Starts a fresh strategy round. It creates a new loadId and resets the routing flags to their
     * pre-ready state (isPreload false, no preload callback, no ready callback yet). The manager
     * is created only once and reused by later loads.
     */
    private void prepareStrategyLoad() {
        //重置一些状态
        loadId = UUID.randomUUID().toString();
        adRequest.setLoadId(loadId);
        isPreload = false;
        bidListener = null;
        hasReadyCallback = false;
        if (strategyManager == null) {
            // The manager drives this controller only through this listener. Because it is built
            // with the first manager, later loads keep using the same listener.
            strategyManager = new StrategyBidManager(this, new StrategyBidManager.StrategyListener() {
                @Override
                public void requestBackupBidding(AdStrategy strategy, PreloadManager.PreloadCallback callback) {
                    // The callback is kept so that adapter results can be routed back while
                    // isPreload is false. Worker type 1 runs loadBiddingPrice(strategy, false).
                    bidListener = callback;
                    if (shouldInitAdapter(strategy)) {
                        dispatchToWorker(1, strategy);
                    } else {
                        loadBiddingPrice(strategy, false);
                    }
                }

                @Override
                public void onStrategyStart(final AdStrategy strategy) {
                    try {
                        WMLogUtil.i("----WMSController--adapterLoadPassFilter: " + shouldInitAdapter(strategy) + " " + strategy.getName());
                        // Normal strategies may already have finished during preloading, so their
                        // stored state is replayed instead of loading again.
                        if (strategy.isNormal()) {
                            checkLoadStatus(strategy);
                        } else {
                            String adapterClassName = AdapterClassResolver.getAdapterClassName(strategy);
                            // The adapter is created up front to see whether it already holds a
                            // load. An unloaded adapter that needs initialising goes to the worker
                            // as type 3; any other case loads directly here.
                            WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, adapterClassName, NativeAdLoadController.this);//创建适配器
                            if (shouldInitAdapter(strategy) && adapter != null && !adapter.isLoadSuccess()) {
                                dispatchToWorker(3, strategy);
                            } else {
                                initAndLoadAdapter(strategy);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStrategyComplete(AdStrategy strategy) {
                    WMLogUtil.i(WMLogUtil.TAG, "------------adapterLoadPassFilterBackup------------" + strategy.getName());
                    // Fallback and normal strategies already ran earlier, so their recorded
                    // outcome is replayed; other strategies are loaded now.
                    if (strategy.isFallback() || strategy.isNormal()) {
                        checkLoadStatus(strategy);
                    } else {
                        if (shouldInitAdapter(strategy)) {
                            dispatchToWorker(3, strategy);
                        } else {
                            initAndLoadAdapter(strategy);
                        }
                    }
                }

                @Override
                public void requestBackupBidding(AdStrategy strategy, StrategyBidManager.PriceCallback callback) {
                    // The price callback receives price results. Worker type 2 runs
                    // loadBiddingPrice(strategy, true).
                    priceCallback = callback;
                    if (shouldInitAdapter(strategy)) {
                        dispatchToWorker(2, strategy);
                    } else {
                        loadBiddingPrice(strategy, true);//获取价格
                    }
                }

                @Override
                public Map<String, String> getBidOptions(final AdStrategy strategy) {
                    // The adapter's bid token map becomes the bid options. It is null when no
                    // adapter could be built.
                    return getWinInfo(strategy);
                }

                @Override
                public void onStrategyBidFailed(final AdStrategy strategy, WindMillError windMillError) {
                    // A failed bid is treated as a load failure of that source.
                    adapterDidFailToLoadAd(null, strategy, new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage()));
                }

                @Override
                public void onStrategiesReady(final List<AdStrategy> strategies, StrategyConfig srategyConfig) {
                    // From here on, adapter results decide the load instead of going back to the
                    // manager, and the price callback is dropped.
                    isPreload = true;
                    if (priceCallback != null) {
                        priceCallback = null;
                    }
                    // The manager's list replaces strategyList. It becomes the set that stage
                    // checks and no-fill counting use.
                    strategyList = strategies;
                    strategyConfig = srategyConfig;
                }

                @Override
                public void onStrategyLoadFailed(WindMillError e, String placementId, List<AdStrategy> strategies) {
                    // Same switch-over as onStrategiesReady. If a ready callback was already sent,
                    // the load keeps that result and this failure is ignored.
                    isPreload = true;
                    if (priceCallback != null) {
                        priceCallback = null;
                    }
                    if (hasReadyCallback) {
                        return;
                    }
                    notifyBidResultFail();
                    splitFailStrategies(strategies, adRequest);
                    reportLoadFailure(e, null);
                }
            });
        }
        // The timer handler is passed to the manager together with the request.
        strategyManager.loadStrategy(adRequest, this, handler);
    }

    public void startLoad(WindMillAdRequest request, boolean lastStrategy, boolean isSplashLoadOnly) {
        // The overall timer is armed only for a positive configured timeout. With 0 or less, the
        // load can end only through adapter results.
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(request.getUserId());
        long timeout = ConfigManager.getInstance().getTimeoutSetting(request.getPlacementId());
        if (timeout > 0) {
            handler.sendMessageDelayed(Message.obtain(handler, 1000), timeout);
        }
        // Per-load caches are cleared before any strategy runs, so results from an earlier load
        // cannot leak into this one.
        adapterErrors.clear();
        adDataMap.clear();
        readyAdList.clear();
        // isSplashLoadOnly decides the listener: true reports to the auto-load listener, false to
        // the app's NativeAdLoadListener.
        isPreloading = isSplashLoadOnly;
        if (adRequest != null) {
            adRequest.setRefreshRequest(isSplashLoadOnly);
        }

        // lastStrategy false rebuilds strategies from scratch. lastStrategy true keeps the
        // manager's strategies and asks it for the next request.
        if (!lastStrategy) {//开始新请求
            WMLogUtil.i(WMLogUtil.TAG, "load ad not use lastStrategy loadId " + loadId);
            strategyList.clear();
            prepareStrategyLoad();
            return;
        }
        WMLogUtil.i(WMLogUtil.TAG, "load ad use lastStrategy loadId " + loadId);
        resetLoadState();
    }

    /**
     * Needs an existing manager. Without one, an error point is committed and the load fails at
     * once.
     */
    protected void resetLoadState() {
        if (strategyManager != null) {
            strategyManager.sendNextStrategyRequest();
            return;
        }
        WindMillError e = WindMillError.ERROR_AD_REQUEST;
        PointEntityWMError wmError = PointEntityWMError.WindError("error", "load", e.getErrorCode(), "useLastStrategy and mStrategyManager is null");
        wmError.setAdtype(String.valueOf(5));
        wmError.commit();
        e.setMessage("useLastStrategy and mStrategyManager is null");
        notifyLoadFailure(e);
    }

    /**
     * Used on timeout, no-fill and strategy load failure. Status drops to none so later successes
     * are ignored, stored ads are dropped, and each strategy in the current list is reset.
     */
    protected void notifyBidResultFail() {
        adStatus = AdStatus.AdStatusNone;
        adDataMap.clear();
        for (AdStrategy strategy : strategyList) {
            strategy.reset();
        }
    }

    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adDataMap != null && adDataMap.size() > 0) {
                List<AdInfo> infoList = new ArrayList<>();
                Iterator<Map.Entry<String, List<WMNativeAdData>>> iterator = adDataMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<WMNativeAdData>> next = iterator.next();
                    String slotKey = next.getKey();

                    if (strategyList != null && strategyList.size() > 0) {
                        for (int i = 0; i < strategyList.size(); i++) {
                            AdStrategy adStrategy = strategyList.get(i);
                            if (!TextUtils.isEmpty(adStrategy.getSlotKey())) {
                                if (adStrategy.getSlotKey().equals(slotKey)) {
                                    AdInfo adInfo = new AdInfo(adStrategy);
                                    adInfo.fillData(adRequest);
                                    infoList.add(adInfo);
                                }
                            }
                        }
                    }

                }
                return infoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Entry point of a load. It resets the per-load counters and the failure-sent flag, then runs
     * the request filter. Only WindFilterKeepGoing starts a load; each listed failure result fails
     * at once with its matching error, and any other result does nothing.
     */
    public void loadAd(WindMillAdRequest request, boolean isSplashLoadOnly) {
        retryCount = 0;
        readyCallbackSent = false;
        isPreloading = isSplashLoadOnly;
        loadStatus = 0;
        LoadFilterResult result = checkLoadFilter(isSplashLoadOnly, request);
        WMLogUtil.i("-------loadAd:--status " + loadStatus);
        hasHbConfig = false;
        adRequest.isLoadToOut = false;
        switch (result) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                startLoad(request, false, isSplashLoadOnly);
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                // An empty app id is reported as not initialised; with an app id present, the same
                // filter result is reported as an init exception.
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    WindMillError error = WindMillError.ERROR_NOT_INIT;
                    notifyLoadFailure(error);
                } else {
                    WindMillError error = WindMillError.ERROR_INIT_EXCEPTION;
                    notifyLoadFailure(error);
                }
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadFailure(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterAdCount:
                WMLogUtil.e("WindFilterAdCount");
                notifyLoadFailure(WindMillError.ERROR_AD_COUNT_IS_EMPTY);
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFailure(WindMillError.ERROR_GDPR_DENIED);
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                notifyLoadFailure(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                notifyLoadFailure(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the given strategy step on the shared native worker executor.
     */
    private void dispatchToWorker(int type, final AdStrategy strategy) {
        // The reference is rebuilt when it was never set, was collected or its executor was shut
        // down. The type is 1, 2 or 3, matching the cases handled in onLoadStrategy.
        try {
            if (executorRef == null || executorRef.get() == null || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<>(createExecutor("tobid_native"));
            }
            ExecutorService executor = executorRef.get();
            submitInitTask(executor, type, strategy, adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * 开始初始化策略
     */
    public boolean initAndLoadAdapter(final AdStrategy strategy) {
        // Returns true only when a bidding adapter that already holds a load is reused and success
        // is delivered at once. Every other path returns false, including one that starts a load,
        // and each error goes through adapterDidFailToLoadAd so it counts toward no-fill.
        try {
            WMLogUtil.i("-----adapterInitAndLoad--getName: " + strategy.getName());
            String adapterClassName = AdapterClassResolver.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                WindMillError e = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                adapterDidFailToLoadAd(null, strategy, new WMAdapterError(e.getErrorCode(), e.getMessage()));
                return false;
            }

            final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, adapterClassName, NativeAdLoadController.this);

            if (adapter != null) {
                // A version mismatch is reported as this source's failure before any load point or
                // tracking is sent.
                WMAdapterError error = checkAdapterVersion(adapter, strategy);
                if (error != null) {
                    adapterDidFailToLoadAd(adapter, strategy, error);
                    return false;
                }

                // The current loadId is stamped first, so the load point and the win tracking
                // belong to this load.
                adRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                reportLoadEvent(strategy);
                sendS2sWinTracking(adRequest, strategy, loadId);
                if (strategy.isBidding()) {
                    if (adapter.isLoadSuccess()) {
                        WMLogUtil.i("Load复用已经Load成功的的adapter:" + strategy.getName() + ":" + strategy.getSourceId());
                        // The reused adapter is pointed at this strategy, so its later callbacks
                        // refer to the current round.
                        adapter.updateAdStrategy(strategy);
                        adapterDidLoadNativeAdSuccessAd(adapter, strategy, adapter.getNativeAdDataList());
                        return true;
                    }
                    notifyWinResult(strategy, adapter);
                } else {
                    notifyWinResult(strategy, adapter);
                }
            } else {
                WindMillError e = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                adapterDidFailToLoadAd(null, strategy, new WMAdapterError(e.getErrorCode(), e.getMessage()));
            }
        } catch (Throwable e) {
            // Any throwable becomes a request error for this source, so failure counting still
            // goes on.
            adapterDidFailToLoadAd(null, strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
        return false;
    }

    /**
     * Starts the real ad load for one source. It arms the source's 2000 timeout, marks it loading,
     * fires the source-start events, pools the adapter and posts the load to the main thread.
     */
    private void notifyWinResult(final AdStrategy strategy, final WMAdBaseAdapter adapter) {
        // Removing any pending timeout for the same strategy first keeps one timer per strategy.
        // For example, a getTimeoutMs() of 0 makes the timer fire after 15 000 ms.
        handler.removeMessages(2000, strategy);
        Message message = Message.obtain(handler, 2000, strategy);
        if (strategy.getTimeoutMs() != 0) {
            handler.sendMessageDelayed(message, strategy.getTimeoutMs());
        } else {
            handler.sendMessageDelayed(message, timeoutMillis);
        }

        WMAdSourceStatusListener listener = getSourceStatusListener();
        strategy.setLoading(true);
        if (listener != null) {
            AdInfo adInfo = new AdInfo(strategy);
            adInfo.fillData(adRequest);
            if (strategy.isBidding()) {
                // Slot keys recorded by loadBiddingPrice already got their start events there, so
                // they are not announced again.
                if (!loadedPlacements.contains(strategy.getSlotKey())) {
                    listener.onAdSourceBiddingStart(adInfo);
                    listener.onAdSourceLoadStart(adInfo);
                }
            } else {
                listener.onAdSourceLoadStart(adInfo);
            }
        }

        AdapterPool.getInstance().add(adapter);
        postToMain(new Runnable() {
            @Override
            public void run() {
                // An Activity context is passed to the adapter; any other context loads with a
                // null activity.
                if (context != null && context instanceof Activity) {
                    adapter.loadInnerAd((Activity) context, null, adRequest, strategy, false);
                } else {
                    adapter.loadInnerAd(null, null, adRequest, strategy, false);
                }
                // notifyBiddingLoss runs on the main thread right after the load call is made.
                notifyBiddingLoss(strategy, adapter);
            }
        });
    }

    @Override
    public void onStrategyError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getName());
        adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
    }

    public Map<String, String> getWinInfo(final AdStrategy strategy) {
        // Builds the adapter and asks it for a bidding token map. The strategy is marked loading
        // and a bidding-start event fires before the call.
        try {

            WMLogUtil.i("------------adapterLoadBidToken------------" + strategy.getName());
            String adapterClassName = AdapterClassResolver.getAdapterClassName(strategy);
            // No adapter class means no token, and the manager gets null.
            if (TextUtils.isEmpty(adapterClassName)) return null;

            final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, adapterClassName, this);

            if (adapter != null) {
                adRequest.setLoadId(loadId);
                strategy.setLoading(true);
                strategy.setLoadId(loadId);
                WMAdSourceStatusListener listener = getSourceStatusListener();
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(adRequest);
                if (listener != null) listener.onAdSourceBiddingStart(adInfo);
                Map<String, String> adapterLoadBidToken;
                if (context != null && context instanceof Activity) {
                    adapterLoadBidToken = adapter.loadBidding((Activity) context, adRequest, strategy);
                } else {
                    adapterLoadBidToken = adapter.loadBidding(null, adRequest, strategy);
                }
                // A null token map is reported to the source listener as a bidding failure, and
                // null is still returned.
                if (adapterLoadBidToken == null) {
                    if (listener != null) listener.onAdSourceBiddingFailed(adInfo, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                }
                return adapterLoadBidToken;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onLoadStrategy(int what, AdStrategy strategy) {
        // Worker-side counterpart of dispatchToWorker. 1 loads for the preload round, 2 loads for
        // the price round and 3 runs the full adapter load; any other code does nothing.
        switch (what) {
            case 1:
                loadBiddingPrice(strategy, false);
                break;
            case 2:
                loadBiddingPrice(strategy, true);
                break;
            case 3:
                initAndLoadAdapter(strategy);
                break;
        }
    }

    private void notifyLoadError(boolean backup, AdStrategy strategy, WMAdapterError error) {
        // Chooses the callback that matches the round: backup true uses the price callback, false
        // uses the preload callback. If that callback is null, the error is dropped.
        if (backup) {
            if (priceCallback != null) priceCallback.onPriceFail(strategy, error);
        } else {
            if (bidListener != null) bidListener.onLoadFailed(strategy, error, "ready");
        }
    }

    /**
     * 为获取价格过程做准备
     */
    public void loadBiddingPrice(AdStrategy strategy, boolean backup) {
        // Loads a source for the manager before strategies are ready. Errors go back to the
        // round's callback through notifyLoadError, not through the no-fill count.
        try {
            WMLogUtil.i("------adapterLoadBiddingPrice--c2c-" + strategy.getName() + ":" + backup);
            String adapterClassName = AdapterClassResolver.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                WindMillError e = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                notifyLoadError(backup, strategy, new WMAdapterError(e.getErrorCode(), e.getMessage()));
                return;
            }

            final WMAdBaseAdapter adapter = initAdapter(adRequest, strategy, adapterClassName, this);

            if (adapter != null) {
                reportLoadEvent(strategy);
                adRequest.setLoadId(loadId);
                strategy.setLoading(true);
                strategy.setLoadId(loadId);
                // Recording the slot key lets notifyWinResult skip a repeated bidding-start event
                // for it.
                loadedPlacements.add(strategy.getSlotKey());
                WMAdSourceStatusListener listener = getSourceStatusListener();
                if (listener != null) {
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(adRequest);
                    // Only the price round announces bidding start; both rounds announce load
                    // start.
                    if (backup) {
                        listener.onAdSourceBiddingStart(adInfo);
                    }
                    listener.onAdSourceLoadStart(adInfo);
                }

                AdapterPool.getInstance().add(adapter);
                // When the manager allows a success here to be delivered straight out, the load is
                // posted to the main thread. Otherwise it starts on the calling thread.
                if (isWhenSuccessCanReadyToOut(strategyManager, strategy)) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && context instanceof Activity) {
                                adapter.loadInnerAd((Activity) context, null, adRequest, strategy, backup);
                            } else {
                                adapter.loadInnerAd(null, null, adRequest, strategy, true);
                            }
                        }
                    });
                } else {
                    if (context != null && context instanceof Activity) {
                        adapter.loadInnerAd((Activity) context, null, adRequest, strategy, backup);
                    } else {
                        adapter.loadInnerAd(null, null, adRequest, strategy, true);
                    }
                }
            } else {
                WindMillError e = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                notifyLoadError(backup, strategy, new WMAdapterError(e.getErrorCode(), e.getMessage()));
            }
        } catch (Throwable e) {
            notifyLoadError(backup, strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
    }

    private void reportErrorEvent(final AdStrategy strategy, String point_type, int code, String adn_code, String msg) {
        // Sends an error point. The execution scene is "0" once strategies are ready and "1"
        // before, and the load id comes from the strategy when one is given.
        WMLogUtil.i("-------show " + point_type);
        PointReporter.report("error", point_type, adRequest, strategy, code, adn_code, msg, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object model) {
                if (model instanceof PointEntityWind) {
                    PointEntityWind point = (PointEntityWind) model;
                    point.setExecution_scene(isPreload ? "0" : "1");
                    if (strategy != null) {
                        point.setLoad_id(strategy.getLoadId());
                    } else {
                        point.setLoad_id(loadId);
                    }
                }
            }
        });
    }

    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
        // Central failure path for sources. Before strategies are ready, the error is only routed
        // to the manager: bidding strategies go to the price callback, normal strategies to the
        // preload callback. After that, the error is recorded and may end the load with no fill.
        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
        if (!isPreload) {
            if (strategy.isBidding()) {
                if (priceCallback != null) {
                    priceCallback.onPriceFail(strategy, error);
                }
            } else if (strategy.isNormal()) {
                if (bidListener != null)
                    bidListener.onLoadFailed(strategy, error, "ready");
            }
            WMAdSourceStatusListener listener = getSourceStatusListener();
            // Source-failure events are skipped for sources still marked loading and for
            // per-source timeouts.
            if (listener != null && strategy.isReportable() && !strategy.isLoading() && error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                strategy.setSourceReported(true);
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(adRequest);
                listener.onAdSourceLoadFailed(adInfo, error);
            }
            return;
        }

        WMAdSourceStatusListener listener = getSourceStatusListener();
        if (listener != null && strategy.isReportable() && !strategy.isLoading() && error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
            strategy.setSourceReported(true);
            AdInfo adInfo = new AdInfo(strategy);
            adInfo.fillData(adRequest);
            listener.onAdSourceLoadFailed(adInfo, error);
        }

        // The error point is sent once per strategy; a strategy already marked failed is not
        // reported again.
        if (!strategy.isFailed()) {
            reportErrorEvent(strategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
        }
        // Results from strategies outside the current list, such as those from an earlier round,
        // stop here and are not counted.
        if (strategyList != null && !strategyList.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }
        handler.removeMessages(2000, strategy);
        // Errors are keyed by name and source id. A repeat failure of the same source overwrites
        // its entry, so it is counted only once.
        adapterErrors.put(strategy.getName() + "-" + strategy.getSourceId(), error);
        strategy.recordError(true, error);
        if (strategy.isFallback()) {//兜底轮询策略
            // A fallback strategy that is waiting on its preload only clears the wait, and the
            // failure goes no further.
            if (strategy.isWaitingPreload()) {
                strategy.setWaitingPreload(false);
                return;
            }
        } else if (strategy.isNormal()) {
            if (bidListener != null) {
                bidListener.onCancelTimer(strategy);
            }
            // A retryable normal strategy uses up its retry: the flag is cleared and this failure
            // goes no further.
            if (strategy.isRetryable()) {
                strategy.setRetryable(false);
                return;
            }
        }

        // If another strategy already holds ads, those are served instead of failing. retryCount
        // limits this to 10 substitutions per loadAd.
        AdStrategy override = findReadyOnFailStrategy(strategyManager, strategy);
        if (override != null) {
            WMAdBaseAdapter readyAdapter = getAdapter(override);
            if (readyAdapter != null && readyAdapter.getNativeAdDataList() != null && readyAdapter.getNativeAdDataList().size() > 0 && retryCount < 10) {
                adapterDidLoadNativeAdSuccessAd(readyAdapter, override, readyAdapter.getNativeAdDataList());
                retryCount++;
                return;//还有ready的，不处理失败回调
            }
        }

        if (strategyManager != null) {
            strategyManager.notifyStrategyLoaded(strategy);
        }

        // No fill is reported only when every current strategy has an error entry and the load is
        // still running. For example, three strategies with errors under A-1, B-2 and C-3 give 3
        // == 3, and both timers are cleared.
        if (adapterErrors.keySet().size() == strategyList.size() && adStatus == AdStatus.AdStatusLoading) {
            notifyBidResultFail();
            handler.removeMessages(2000);
            handler.removeMessages(1000);
            WindMillError noFill = WindMillError.ERROR_AD_NO_FILL;
            // The no-fill message carries the collected failure report.
            noFill.setMessage(getFailureReport());
            reportLoadFailure(noFill, strategy);
        }
    }

    @Override
    public void adapterDidShowLangPageAd(WMAdBaseAdapter adapter, final AdStrategy strategy, final String requestId) {
        // Reports a landing-page view, using the request id as the offer id.
        WMLogUtil.i(WMLogUtil.TAG, "adapterDidShowLangPageAd() called with: strategy = [" + strategy.getName() + "]");
        PointReporter.report("landing_page_show", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object model) {
                if (model instanceof PointEntityWind) {
                    PointEntityWind point = (PointEntityWind) model;
                    point.setLoad_id(strategy.getLoadId());
                    point.setOffer_id(requestId);
                }
            }
        });
    }

    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, final AdStrategy strategy, final String offer_id) {
        // Marks playback started, records frequency, fires first-play when it applies, and sends
        // the start tracking and point with the strategy's price data.
        loadStatus = 2;
        WMLogUtil.i(getClass().getSimpleName() + "----adapterDidStartPlayingAd() called with: strategy = [" + strategy.getName() + "]");
        // Frequency is recorded once per non-empty offer id. The list is cleared only by
        // destroyController, so repeats within the controller's life are ignored.
        if (!TextUtils.isEmpty(offer_id) && !playedOffers.contains(offer_id)) {
            playedOffers.add(offer_id);
            FrequencyManager.getInstance().record(new FreEntity(strategy.getSourceAlias(), adRequest.getPlacementId(), strategy.getSourceId()));
        }

        // First-play fires only when the offer id equals the hash code of the first ready ad, and
        // only once per strategy.
        List<WMNativeAdData> windNativeAdDataList = collectReadyAds();
        if (windNativeAdDataList != null && windNativeAdDataList.size() > 0) {
            WMNativeAdData nativeAdInner = windNativeAdDataList.get(0);
            if (!TextUtils.isEmpty(offer_id) && offer_id.equals(String.valueOf(nativeAdInner.hashCode()))) {
                if (!strategy.isFirstPlayed()) {
                    strategy.setFirstPlayed(true);
                    if (loadCallback != null) {
                        loadCallback.onNativeAdFirstPlay();
                    }
                }
            }
        }

        // The adapter's ecpm overwrites the strategy's value before the start events, so they
        // carry the played price.
        if (adapter != null) {
            strategy.setEcpm(adapter.getGroEcpm());
        }
        sendTobidTracking("start", strategy, adRequest);
        PointReporter.report("start", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object model) {
                if (model instanceof PointEntityWind) {
                    PointEntityWind point = (PointEntityWind) model;
                    point.setLoad_id(strategy.getLoadId());
                    point.setEcpm(String.valueOf(strategy.getEcpm()));
                    point.setSub_category(String.valueOf(strategy.getSubCategory()));
                    point.setOffer_id(offer_id);
                    point.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        point.setExchange_rate(String.valueOf(exchangeRate));
                    }

                    if (strategyConfig != null) {
                        point.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        point.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    fillPlatformRequestId(adapter, point);
                }
            }
        });
        AdEventTracker.getInstance().updateBidInfo(1, adRequest.getPlacementId(), strategy, getRequestId(adapter));
    }

    /**
     * Replays a strategy's earlier outcome. Loaded becomes success, or failure if its adapter is
     * gone. Failed becomes failure with the stored error or a placeholder. Still loading does
     * nothing and waits for the adapter's own callback.
     */
    private void checkLoadStatus(AdStrategy strategy) {
        if (strategy.isLoadSuccess()) {
            WMAdBaseAdapter adapter = getAdapter(strategy);
            if (adapter != null) {
                adapterDidLoadNativeAdSuccessAd(adapter, strategy, adapter.getNativeAdDataList());
            } else {
                adapterDidFailToLoadAd(getAdapter(strategy), strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "sts is not find adapter"));
            }
        } else if (strategy.isFailed()) {
            WMAdapterError preloadError = strategy.getPreloadAdapterError();
            WMAdapterError error = preloadError == null
                    ? new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null") : preloadError;
            adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getName());
        }
    }

    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, final AdStrategy strategy, final String requestId) {
        PointReporter.report("click", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object model) {
                if (model instanceof PointEntityWind) {
                    PointEntityWind point = (PointEntityWind) model;
                    point.setLoad_id(strategy.getLoadId());
                    point.setOffer_id(requestId);
                    point.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        point.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    fillPlatformRequestId(adapter, point);
                }
            }
        });
    }

    @Override
    public void adapterDidLoadNativeAdReady(final WMAdBaseAdapter adapter, final AdStrategy strategy, final List nativeAdList) {
        // Only reports: it fires source-success for reportable sources not marked loading and
        // sends a "ready" point with the ad count. It stores no ads and does not change load
        // status.
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadNativeAdReady() called with: strategy = [" + strategy.getName() + "] ");
            WMAdSourceStatusListener listener = getSourceStatusListener();
            if (listener != null && strategy.isReportable() && !strategy.isLoading()) {
                strategy.setSourceReported(true);
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(adRequest);
                listener.onAdSourceLoadSuccess(adInfo);
            }

            PointReporter.report("ready", adRequest, strategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object model) {
                    if (model instanceof PointEntityWind) {
                        PointEntityWind point = (PointEntityWind) model;
                        point.setLoad_id(strategy.getLoadId());
                        point.setAd_cnt(String.valueOf(nativeAdList.size()));
                        point.setExecution_scene(isPreload ? "0" : "1");
                        if (strategyConfig != null) {
                            point.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            point.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(adapter, point);
                    }
                }
            });
            AdEventTracker.getInstance().updateBidInfo(0, adRequest.getPlacementId(), strategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adapterDidLoadNativeAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy, List nativeADDataList) {
        // Success path for sources. Ads are always stored first; what follows depends on whether
        // strategies are ready and on the strategy's waiting or retry state.
        WMLogUtil.i("adapterDidLoadNativeAdSuccessAd() called with: strategy = [" + strategy.getName() + "] " + isPreload);

        // Storing before any routing lets collectReadyAds and getAdInfoList see these ads even
        // when the result only goes to the manager.
        if (adDataMap != null) {
            adDataMap.put(strategy.getSlotKey(), nativeADDataList);
        }

        // Before strategies are ready, success is only passed to the preload callback.
        if (!isPreload) {
            if (bidListener != null) {
                bidListener.onLoadSuccess(strategy, adapter);
            }
            return;
        }

        if (strategyList != null && !strategyList.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }

        // Cancels this strategy's timeout and marks it loaded. Fallback waits and normal retries
        // absorb a success here just as they absorb a failure.
        handler.removeMessages(2000, strategy);
        strategy.setLoaded(true);
        if (strategy.isFallback()) {
            if (strategy.isWaitingPreload()) {
                strategy.setWaitingPreload(false);
                return;
            }
        } else if (strategy.isNormal()) {
            if (bidListener != null) {
                bidListener.onCancelTimer(strategy);
            }
            if (strategy.isRetryable()) {
                strategy.setRetryable(false);
                return;
            }
        }

        // Stops here when the manager does not allow this success to be delivered yet; the ads
        // stay stored in adDataMap.
        if (!isWhenSuccessCanReadyToOut(strategyManager, strategy)) return;
        onAdapterLoadSuccess(adapter, strategy, nativeADDataList);
    }

    /**
     * 获取当前内存中的全部广告
     */
    public List<WMNativeAdData> collectReadyAds() {
        // Returns the cached ready list with a fresh ready time and expiry. Otherwise it fills the
        // list from the first strategy, in list order, that has stored ads and returns that. It
        // returns null when no strategy has ads or an exception occurs.
        try {
            if (readyAdList != null && !readyAdList.isEmpty()) {
                for (int i = 0; i < readyAdList.size(); i++) {
                    readyAdList.get(i).setExpired_time(currentStrategy.getExpireTime());
                    readyAdList.get(i).setReadyTime(System.currentTimeMillis());
                }
                return readyAdList; // 返回已收集的广告
            }
            if (strategyList != null) {
                for (int i = 0; i < strategyList.size(); i++) {
                    AdStrategy strategy = strategyList.get(i);
                    if (adDataMap != null && adDataMap.containsKey(strategy.getSlotKey())) {
                        List<WMNativeAdData> nativeList = adDataMap.get(strategy.getSlotKey());

                        for (int k = 0; k < nativeList.size(); k++) {
                            WMNativeAdData nativeAdData = nativeList.get(k);
                            nativeAdData.setExpired_time(strategy.getExpireTime());
                            nativeAdData.setReadyTime(System.currentTimeMillis());
                            readyAdList.add(nativeAdData);
                        }
                        return readyAdList;
                    }

                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price) {
        // Forwards the price to the current price callback; with no callback, the price is
        // dropped.
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + strategy.getName() + "], price = [" + price + "]");
        if (priceCallback != null) {
            priceCallback.onPriceSuccess(strategy, price);
        }
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, final AdStrategy strategy, final WMAdapterError adapterError) {
        // Play failures are only reported as a "play" error point. The shared play error's message
        // is set to the serialized name-to-error map.
        try {
            WMLogUtil.d(WMLogUtil.TAG, "adapterDidFailToPlayingAd() called with: strategy = [" + strategy.getName() + "] " + adapterError.toString());
            WindMillError windError = WindMillError.ERROR_AD_PLAY;
            HashMap<String, WMAdapterError> map = new HashMap<>();
            map.put(strategy.getName(), adapterError);
            windError.setMessage(JSONSerializer.Serialize(map));
            reportErrorEvent(strategy, "play", adapterError.getErrorCode(), adapterError.getExternalErrorCode(), adapterError.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * App-facing callbacks. Load success and failure are posted to the main thread before these
     * are called.
     */
    public interface NativeAdLoadListener {
        void onVideoAdLoadSuccess(List<WMNativeAdData> nativeAdDataList, String placementId);

        void onVideoAdLoadFail(WindMillError error, String placementId);

        void onNativeAdFirstPlay();
    }

    public void onAdapterLoadSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, List nativeAdList) {
        // Delivers a load as ready. A null or empty list is turned into a failure, and dispensing
        // stops on any non-empty success. Only the first success while loading sets status to
        // ready and notifies; a second one, or one arriving after a timeout or no-fill, is
        // ignored.
        try {
            if (nativeAdList == null || nativeAdList.size() == 0) {
                adapterDidFailToLoadAd(adapter, strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "adapterDidLoadNativeAdSuccessAd but nativeADDataList size is null"));
                return;
            }
            loadStatus = 1;
            if (adapter != null) {
                strategy.setAdapterReadyTime(adapter.getAdapterReadyTime());
            }
            // 收到ready后，停止填充
            if (strategyManager != null) {
                strategyManager.stopDispense();
            }

            if (adStatus == AdStatus.AdStatusReady) {
                WMLogUtil.d("has send notify nativeAd load success, don't do again");
                return;
            }

            if (adStatus != AdStatus.AdStatusLoading) {
                WMLogUtil.d("not do nativeAd load ad");
                return;
            }
            adStatus = AdStatus.AdStatusReady;
            // The overall timeout is not needed once the load is ready.
            handler.removeMessages(1000);
            onCallbackReady(adapter, strategy, strategy.getLoadId(), adRequest);
            currentStrategy = strategy;
            SigmobLog.i("----onLoadSuccess--mIsAutoLoad: " + isPreloading + " autoListener:" + (autoLoadListener == null ? false : true) + " " + placementId + " " + currentStrategy.getName());
            // Normal loads notify the app listener on the main thread. Preloading loads notify the
            // auto-load listener on the current thread.
            if (!isPreloading) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallback != null) {
                            loadCallback.onVideoAdLoadSuccess(nativeAdList, placementId);
                        }
                    }
                });
            } else if (autoLoadListener != null) {
                autoLoadListener.onAutoAdLoadSuccess(placementId);
            }
        } catch (Exception e) {
        }

    }

    private void reportLoadFailure(final WindMillError error, AdStrategy lastLoad) {
        // Sends the failure report with the manager's config (null without a manager), then
        // notifies the listener.
        try {
            onLoadError(lastLoad, strategyManager != null ? strategyManager.getWaterConfig() : null, loadId, adRequest, error);
            notifyLoadFailure(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyLoadFailure(final WindMillError windError) {
        // hasHbConfig works as a failure-sent flag, so only the first failure after loadAd is
        // delivered. Loading-in-progress and interval errors reset the flag and leave the overall
        // timer pending, so the load already running keeps its timeout and can still report its
        // own result. Other errors remove that timer.
        try {
            if (hasHbConfig) return;
            hasHbConfig = true;
            if (handler != null && !isPreloading) {
                if ((windError != null && windError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode()) || (windError != null && windError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
                    hasHbConfig = false;
                } else {
                    handler.removeMessages(1000);
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallback != null) {
                            loadStatus = 0;
                            loadCallback.onVideoAdLoadFail(windError, placementId);
                        }
                    }
                });
            } else if (isPreloading) {
                // Preloading loads report to the auto-load listener directly, without posting.
                AutoAdLoadListener listener = autoLoadListener;
                if (listener != null) {
                    listener.onAutoAdLoadFail(windError, placementId);
                }
            }
        } catch (Exception e) {
        }
    }

    public void destroyController(boolean isRemove) {
        // Clears all pending timers first, so no timeout fires into a torn-down controller. It
        // then removes and destroys the adapters of the current strategies, cancels backup
        // requests and drops the app callback.
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (strategyList != null) {
                for (AdStrategy stragegy : strategyList) {
                    WMAdBaseAdapter adAdapter = getAdapter(stragegy);
                    if (adAdapter != null) {
                        WMLogUtil.i(WMLogUtil.TAG, "controller destroy adAdapter " + adAdapter.getClass().getSimpleName());
                        AdapterPool.getInstance().remove(adAdapter);
                        adAdapter.destroy();
                    }
                }
            }
            if (strategyManager != null) {
                strategyManager.cancelBackupRequest();
            }

            // Clearing playedOffers lets a reused controller count offers again.
            playedOffers.clear();
            loadCallback = null;
            hasHbConfig = false;
            reportDestroy(isRemove, loadId, adRequest, null);
            clearAdapters();
        } catch (Exception e) {
        }
    }

    private void reportLoadEvent(AdStrategy strategy) {
        // Sends the "load" point for a source with this controller's loadId. The privacy options
        // use "0" for an adult user and for personalisation allowed, and "1" otherwise.
        PointReporter.report("load", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object model) {
                if (model instanceof PointEntityWind) {
                    PointEntityWind point = (PointEntityWind) model;
                    point.setLoad_id(loadId);
                    point.setIs_out_sdk("1");
                    point.setExecution_scene(isPreload ? "0" : "1");
                    if (strategyConfig != null) {
                        point.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        point.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_minor", PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                    map.put("is_unpersonalized", PrivacyConfig.getInstance().isPersonalizedAllowed() ? "0" : "1");
                    point.setOptions(map);
                }
            }
        });
    }
}

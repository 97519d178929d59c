/*
 * Drives one banner placement through loading, display callbacks and timed auto-refresh. loadAd
 * filters the request, beginLoad arms an overall timeout and clears per-load state, and
 * internalLoadAd hands the request to a StrategyBidManager built on first use, whose listener
 * starts each strategy's adapter either directly or through a shared executor. Adapter outcomes
 * come back through the WMAdConnector callbacks. The first success while loading moves adStatus to
 * ready and delivers its banner view to BannerAdListener, while failures pile up in adapterErrors
 * until every strategy has failed. One Handler carries three kinds of message over this shared
 * state: the overall load timeout, per-strategy timeouts keyed by the strategy object, and the
 * refresh tick that reloads with the request marked as a refresh.
 */
package com.velrilio.sdk.strategy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.models.AdStatus;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.aa.AdLoadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * adStatus, strategyList, strategyMap, adapterErrors, strategyConfig, strategyManager and flags
 * such as isPreload, hasReadyCallback and hasHbConfig come from AdLoadManager, and every callback
 * below reads and writes them.
 */
public class BannerAdController extends AdLoadManager implements WMAdConnector {

    /**
     * Static, so every controller instance reuses one executor for adapter tasks; the weak
     * reference lets it be collected, after which scheduleAdapterTask builds a new one.
     */
    private static WeakReference<ExecutorService> executorRef;
    /**
     * Set by the preload variant of requestBackupBidding and cleared on each internalLoadAd; it
     * receives success, failure and cancel-timer notices for preload strategies.
     */
    private PreloadManager.PreloadCallback preloadCallback;
    /**
     * Set by the price variant of requestBackupBidding; it answers price successes and failures
     * until the strategies become ready or fail, when it is dropped.
     */
    private StrategyBidManager.PriceCallback biddingListener;
    /**
     * True when a refresh tick arrived while RefreshListener refused to refresh;
     * onVisibilityChanged consumes it to reload as soon as the view turns visible again.
     */
    private boolean refreshPending;
    /**
     * Message code of the refresh tick, kept apart from the load timeout (1000) and per-strategy
     * timeout (2000) codes handled by the same Handler.
     */
    private final int refreshMessageWhat = 3000;
    /**
     * Auto-refresh period in milliseconds; -1 or any value of zero or less means refresh is off,
     * which makes resetLoadState a no-op and isReadyToLoad false.
     */
    private long refreshIntervalMs = -1;
    private BannerAdListener adListener;
    private RefreshListener refreshListener;
    private WindMillAdRequest adRequest;
    private String placementId;
    private String logTag = "----WMBannerAdController";
    private Activity activity;
    private Handler handler;

    /**
     * Per-strategy timeout that startAdapterLoad uses when a strategy reports a timeout of 0, i.e.
     * 15 000 ms.
     */
    private long strategyTimeoutMs = 15 * 1000;// 默认每个策略的超时时间

    /**
     * Replaced by a random UUID on every internalLoadAd and stamped on the request, each started
     * strategy and the reported events, so events of one load attempt share an id.
     */
    private String loadId = "";


    /**
     * Stores the request and listeners and builds the Handler on the looper from the shared
     * instance. If that throws, handler stays null, and the paths that check it (overall timeout,
     * refresh scheduling, error delivery) then do nothing.
     */
    public BannerAdController(Activity activity, WindMillAdRequest adRequest, BannerAdListener adListener, RefreshListener refreshListener) {
        this.activity = activity;
        this.adListener = adListener;
        this.refreshListener = refreshListener;
        this.adRequest = adRequest;
        this.placementId = adRequest.getPlacementId();

        strategyList = new ArrayList<>();
        strategyMap = new HashMap<>();
        adapterErrors = new HashMap<>();
        try {
            handler = new Handler(WindMillAd.sharedAds().getTobidHandlerLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Three message kinds: 1000 is the overall load timeout armed by beginLoad,
                    // 2000 is one strategy's timeout with that strategy as obj, and
                    // refreshMessageWhat is the auto-refresh tick.
                    switch (msg.what) {
                        case 1000:
                            // A timeout arriving after the load finished is ignored: success and
                            // the final failure remove message 1000, and only the loading status
                            // gets past this check.
                            if (adStatus == AdStatus.AdStatusLoading) {
                                WMLogUtil.e("------------loadAd------------Timeout------------" + loadId);

                                // Before giving up, the queued strategies are dispatched once more
                                // and a strategy that can still be used is looked up.
                                dispatchStrategies(strategyManager);//分发一遍队列的策略

                                AdStrategy reusableAdapter = getReusableStrategy();
                                if (reusableAdapter != null) {
                                    // The strategy is marked timed out. With load type 1 it is
                                    // created and loaded now, and initAndLoadAdapter returns true
                                    // only when a bidding adapter had already loaded and success
                                    // was delivered, so the timeout failure is skipped. With load
                                    // type 0, a strategy that already loaded is delivered as the
                                    // success.
                                    reusableAdapter.setTimeoutState(1);//已超时
                                    if (reusableAdapter.getTimeoutState() == 1) {
                                        if (reusableAdapter.getLoadType() == 1) {
                                            //需要创建广告并加载
                                            if (initAndLoadAdapter(reusableAdapter)) {
                                                return;
                                            }
                                        } else  if (reusableAdapter.getLoadType() == 0 && reusableAdapter.isLoadSuccess()) {
                                            adapterDidLoadAdSuccessAd(getAdapter(reusableAdapter), reusableAdapter);
                                            return;
                                        }
                                    } else {
                                        if (reusableAdapter.isPreloadStrategy()) {
                                            if (reusableAdapter.isLoadSuccess()) {
                                                reusableAdapter.setWaitingPreload(false);
                                                adapterDidLoadAdSuccessAd(getAdapter(reusableAdapter), reusableAdapter);
                                                return;
                                            }
                                        } else {
                                            WMAdBaseAdapter adapter = getAdapter(reusableAdapter);
                                            if (adapter != null && adapter.isLoadSuccess()) {
                                                onLoadSuccess(adapter, reusableAdapter);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Nothing usable: stop handing out strategies, send the lose
                                // tracking for this load id, release every strategy and report
                                // ERROR_LOAD_AD_TIME_OUT to the listener.
                                if (strategyManager != null) {
                                    strategyManager.stopDispense();
                                }
                                sendHbLoseTracking(BannerAdController.this.adRequest, BannerAdController.this.strategyList,loadId);
                                notifyBidResultFail();
                                reportLoadFailure(WindMillError.ERROR_LOAD_AD_TIME_OUT,null);
                            }
                            break;
                        case 2000:
                            try {
                                Object object = msg.obj;
                                // Routed through adapterDidFailToLoadAd as a channel timeout, so
                                // the strategy counts toward the all-failed check like a real
                                // failure; that error code also keeps the source-status failure
                                // callback from firing.
                                if (object instanceof AdStrategy) {
                                    AdStrategy adStrategy = ((AdStrategy) object);
                                    WMAdapterError wMAdapterError = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                    adapterDidFailToLoadAd(null, adStrategy, wMAdapterError);
                                }
                            } catch (Throwable throwable) {
                                WMLogUtil.e("loadAd strategy name" + throwable.getMessage());
                            }
                            break;
                        // The tick reloads only when RefreshListener allows it. Otherwise
                        // refreshPending is set and no new tick is queued, so the next reload
                        // waits for onVisibilityChanged.
                        case refreshMessageWhat:
                            WMLogUtil.d("------------mRefreshTask------------" + System.currentTimeMillis());
                            if (refreshListener != null && refreshListener.isCanRefresh()) {
                                resetLoadState();
                            } else {
                                refreshPending = true;
                            }
                            break;
                    }
                }

            };
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when the banner view changes visibility. A hidden-to-shown change with a refresh
     * pending reloads at once, and both directions are reported as ad_show or ad_hide events.
     */
    public void onVisibilityChanged(final boolean isHideToShow, final View view) {
        WMLogUtil.d(isHideToShow + "-------------visibleChange------------" + view.hashCode() + ":" + view.getTag());

        if (isHideToShow && refreshPending) {
            resetLoadState();
        }

        AdStrategy strategy = null;
        // onLoadSuccess tags the banner view with its AdStrategy, so the strategy is read back
        // from the tag. A tag of another type throws ClassCastException, which is caught and
        // leaves the strategy null; the event is then still reported, just without load id or
        // ecpm.
        try {
            strategy = (AdStrategy) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AdStrategy finalStrategy = strategy;
        PointReporter.report(isHideToShow ? "ad_show" : "ad_hide", adRequest, finalStrategy,
                new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object target) {
                        if (target instanceof PointEntityWind) {
                            PointEntityWind entity = (PointEntityWind) target;
                            // The view's hash code is used as the offer id, the same value logged
                            // above.
                            entity.setOffer_id(String.valueOf(view.hashCode()));
                            if (finalStrategy != null) {
                                entity.setLoad_id(finalStrategy.getLoadId());
                                entity.setEcpm(String.valueOf(finalStrategy.getEcpm()));
                            }
                            if (strategyConfig != null) {
                                entity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                                entity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                            }
                        }
                    }
                });
    }

    /**
     * Starts the real load once the filters have passed. It marks the status loading and arms
     * message 1000 with the placement's configured timeout; a setting of 0 or less arms no overall
     * timeout. It then clears the last attempt's errors, strategies and ready map before
     * internalLoadAd, because the all-failed check compares adapterErrors with the size of
     * strategyList.
     */
    public void beginLoad(WindMillAdRequest adRequest) {
        this.adRequest = adRequest;
        this.placementId = adRequest.getPlacementId();
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(adRequest.getUserId());
        //开始倒计时
        long timeoutSetting = ConfigManager.getInstance().getTimeoutSetting(adRequest.getPlacementId());
        if (timeoutSetting > 0 && handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, 1000), timeoutSetting);
        }
        adapterErrors.clear();
        strategyList.clear();
        strategyMap.clear();

        internalLoadAd(adRequest);
    }

    /**
     * True only in ready status, and only when some strategy that is in strategyMap and not
     * destroyed has an adapter reporting ready for it; the first such match also sets
     * readyCallbackSent. Any exception yields false.
     */
    public boolean isReady() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return false;
            }

            for (AdStrategy strategy : strategyList) {
                if (!strategyMap.containsValue(strategy) || strategy.isDestroyed()) {
                    continue;
                }
                WMAdBaseAdapter adapter = getAdapter(strategy);
                if (adapter != null && adapter.isReady(strategy)) {
                    WMLogUtil.i(WMLogUtil.TAG, "isReady true " + strategy.getName() + " load Id " + loadId);
                    readyCallbackSent = true;
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    /**
     * Reports whether auto-refresh is on, not whether an ad is loaded.
     */
    @Override
    public boolean isReadyToLoad() {
        return refreshIntervalMs > 0;
    }

    /**
     * Entry point for user loads and refresh reloads alike. readyCallbackSent and hasHbConfig are
     * reset first so this attempt can send its own callbacks. Each rejection from checkLoadFilter
     * becomes a specific error through notifyLoadError, and only WindFilterKeepGoing reaches
     * beginLoad.
     */
    public void loadAd(WindMillAdRequest adRequest) {
        WMLogUtil.i(logTag + "------loadAd");
        readyCallbackSent = false;
        LoadFilterResult filterResult = checkLoadFilter(adRequest.isRefreshRequest(),adRequest);
        hasHbConfig = false;
        adRequest.isLoadToOut = false;
        switch (filterResult) {
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadError(WindMillError.ERROR_GDPR_DENIED);
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                // An empty app id is reported as not initialized; a non-empty one as an
                // initialization exception.
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    notifyLoadError(WindMillError.ERROR_NOT_INIT);
                } else {
                    notifyLoadError(WindMillError.ERROR_INIT_EXCEPTION);
                }
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterKeepGoing:
                WMLogUtil.i(logTag + "------WindFilterKeepGoing");
                beginLoad(adRequest);
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                notifyLoadError(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                //广告加载控制请求间隔时间限制
                notifyLoadError(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
        }
    }

    /**
     * Builds one AdInfo per strategy stored in strategyMap by onLoadSuccess. Returns null, not an
     * empty list, when the map is empty or building throws.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (strategyMap != null && strategyMap.size() > 0) {
                List<AdInfo> adInfoList = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry :
                        this.strategyMap.entrySet()) {
                    AdStrategy strategy = entry.getValue();
                    AdInfo adInfo = new AdInfo(strategy);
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
     * Performs one refresh. It marks the stored request as a refresh so results go to the
     * auto-refresh callbacks, reloads, clears refreshPending and queues the next tick after
     * refreshIntervalMs. It does nothing while refresh is off, and it queues the tick whatever the
     * reload's outcome.
     */
    public void resetLoadState() {
        if (refreshIntervalMs <= 0) {
            return;
        }
        if (adRequest != null) {
            adRequest.setRefreshRequest(true);
            loadAd(adRequest);
        }
        refreshPending = false;
        if (handler != null) {
            handler.removeMessages(refreshMessageWhat);
            handler.sendEmptyMessageDelayed(refreshMessageWhat, refreshIntervalMs);
        }
    }

    /**
     * Falls back to no status, empties strategyMap so isReady and getAdInfoList find nothing, and
     * releases every strategy in the current list.
     */
    protected void notifyBidResultFail() {
        adStatus = AdStatus.AdStatusNone;
        strategyMap.clear();
        if (strategyList != null) {
            for (AdStrategy strategy : strategyList) {
                strategy.release();
            }
        }
    }

    /**
     * 内部统一加载入口
     */
    private void internalLoadAd(WindMillAdRequest request) {
        // Each attempt gets a fresh load id. isPreload stays false until the manager reports its
        // strategies, and in that window adapter results go to preloadCallback or biddingListener
        // instead of the main ready flow.
        loadId = UUID.randomUUID().toString();
        adRequest = request;
        adRequest.setLoadId(loadId);
        isPreload = false;
        preloadCallback = null;
        hasReadyCallback = false;
        WMLogUtil.i("internalLoadAd loadStrategies loadId " + loadId);
        // The manager and its listener are built on the first load only and reused by every later
        // load, refreshes included.
        if (strategyManager == null) {
            strategyManager = new StrategyBidManager(this, new StrategyBidManager.StrategyListener() {
                @Override
                public void onStrategiesReady(List<AdStrategy> strategies, StrategyConfig config) {
                    WMLogUtil.i(logTag + "----onStrategySuccess--");
                    // Strategies are known: from here adapter results go through the main ready
                    // and failure flow, and the price callback is dropped.
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }

                    strategyList = strategies;
                    strategyConfig = config;
                    //策略加载后更新刷新时间
                    int interval = strategyConfig.refreshInterval;
                    if (interval < 0) {//关闭刷新
                        refreshIntervalMs = -1L;
                        handler.removeMessages(refreshMessageWhat);
                    } else {
                        if (((strategyConfig.refreshUnit == 0) && interval > 5) || ((strategyConfig.refreshUnit == 1)
                                && interval > 5000)) {
                            // A tick is queued again here only if refresh was already on with a
                            // different period; when refresh is first turned on, onLoadSuccess
                            // schedules the tick after a non-refresh success.
                            if (refreshIntervalMs != -1
                                    && refreshIntervalMs != strategyConfig.refreshInterval) {
                                handler.removeMessages(refreshMessageWhat);
                                handler.sendEmptyMessageDelayed(refreshMessageWhat, strategyConfig.refreshInterval);
                            }
                            refreshIntervalMs = strategyConfig.refreshInterval;
                        } else {//小于下限按5秒来
                            refreshIntervalMs = 5000;
                        }
                    }
                }

                @Override
                public void onStrategyLoadFailed(WindMillError errorCode, String userId, List<AdStrategy> failStrategies) {
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }

                    // When hasReadyCallback is set, this strategy failure is dropped and not
                    // reported.
                    if (hasReadyCallback) {
                        return;
                    }
                    notifyBidResultFail();
                    splitFailStrategies(failStrategies, request);
                    reportLoadFailure(errorCode, null);
                }

                // A strategy is starting. A preload strategy may already have a result, which
                // checkLoadStatus delivers. Others are created on the shared executor as task 3
                // when shouldInitAdapter says so, or else directly on this thread.
                @Override
                public void onStrategyStart(AdStrategy adStrategy) {
                    WMLogUtil.i(logTag + "----adapterLoadPassFilter--" + adStrategy.getName() + adStrategy.isPreloadStrategy());
                    if (adStrategy.isPreloadStrategy()) {
                        checkLoadStatus(adStrategy);
                    } else if (shouldInitAdapter(adStrategy)) {
                        scheduleAdapterTask(3, adStrategy);
                    } else {
                        initAndLoadAdapter(adStrategy);
                    }
                }

                // Same dispatch as onStrategyStart, except that backup strategies, like preload
                // ones, only have an existing result checked and are not started.
                @Override
                public void onStrategyComplete(AdStrategy adStrategy) {
                    WMLogUtil.i(logTag + "-----adapterLoadPassFilterBackup--" + adStrategy.getName());
                    if (adStrategy.isBackupStrategy() || adStrategy.isPreloadStrategy()) {
                        checkLoadStatus(adStrategy);
                        return;
                    }

                    if (shouldInitAdapter(adStrategy)) {
                        scheduleAdapterTask(3, adStrategy);
                    } else {
                        initAndLoadAdapter(adStrategy);
                    }
                }

                // Price request for a bidding strategy: keeps the callback so
                // adapterDidLoadBiddingPriceSuccess and failures can answer it, then loads with
                // isLoadAdPrice true, through executor task 2 when initialization is needed.
                @Override
                public void requestBackupBidding(AdStrategy adStrategy, StrategyBidManager.PriceCallback listener) {
                    WMLogUtil.i(logTag + "----adapterLoadBiddingPrice--");
                    biddingListener = listener;
                    if (shouldInitAdapter(adStrategy)) {
                        scheduleAdapterTask(2, adStrategy);
                    } else {
                        loadBiddingPrice(adStrategy, true);
                    }
                }

                // Supplies a strategy's bid parameters by creating its adapter and asking it, see
                // getWinInfo; null means none could be got.
                @Override
                public Map<String, String> getBidOptions(AdStrategy adStrategy) {
                    WMLogUtil.i(logTag + "----adapterLoadBiddingParameter--");

                    return getWinInfo(adStrategy);
                }

                // A strategy the manager rejects is failed through the normal failure path, so it
                // still counts toward the all-failed check.
                @Override
                public void onStrategyBidFailed(AdStrategy adStrategy, WindMillError errorCode) {
                    WMLogUtil.i(logTag + "----adapterLoadNoPassFilter--");
                    adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(errorCode.getErrorCode(), errorCode.getMessage()));
                }

                // Preload variant: keeps the preload callback and loads without asking for a
                // price, through executor task 1 when initialization is needed.
                @Override
                public void requestBackupBidding(AdStrategy adStrategy, PreloadManager.PreloadCallback listener) {
                    preloadCallback = listener;
                    WMLogUtil.i(logTag + "---adapterPreloadAd: " + shouldInitAdapter(adStrategy) + " " + adStrategy.getName());
                    if (shouldInitAdapter(adStrategy)) {
                        scheduleAdapterTask(1, adStrategy);
                    } else {
                        loadBiddingPrice(adStrategy, false);
                    }
                }
            });
        }
        // Starts the strategy fetch for this request; its results come back through the listener
        // above.
        strategyManager.loadStrategy(adRequest, this, handler);
    }

    /**
     * Show event: records scene, placement and ad id with FrequencyManager, sends the start
     * tracking and report, updates bid info with code 1 (the ready callback passes 0), then hands
     * onAdShown the AdInfo refreshed for this strategy.
     */
    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        FrequencyManager.getInstance().record(new FreEntity(adStrategy.getSceneId(), adRequest.getPlacementId(), adStrategy.getAdId()));
        sendTobidTracking("start",
                adStrategy, adRequest);
        PointReporter.report("start", adRequest, adStrategy,
                new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object target) {
                        if (target instanceof PointEntityWind) {
                            PointEntityWind entity = (PointEntityWind) target;
                            entity.setLoad_id(adStrategy.getLoadId());
                            entity.setEcpm(String.valueOf(adStrategy.getEcpm()));
                            entity.setSub_category(String.valueOf(adStrategy.getSubCategory()));
                            entity.setCurrency_coefficient(String.valueOf(adStrategy.getCoefficient()));
                            Float exchangeRate = adStrategy.getExchangeRate();
                            if (exchangeRate != null) {
                                entity.setExchange_rate(String.valueOf(exchangeRate));
                            }
                            if (strategyConfig != null) {
                                entity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                                entity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                            }
                            fillPlatformRequestId(adapter, entity);
                        }
                    }
                });

        AdEventTracker.getInstance().updateBidInfo(1, adRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        postToMain(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, adStrategy);
                if (adListener != null) {
                    adListener.onAdShown(adInfo);
                }
            }
        });
    }

    /**
     * Delivers a result the strategy already holds. A stored failure without an error object gets
     * a fallback ERROR_AD_ADAPTER_LOAD error; a strategy still loading is left alone, and its
     * result arrives later through the adapter callbacks.
     */
    private void checkLoadStatus(AdStrategy adStrategy) {
        if (adStrategy.isLoadSuccess()) {
            adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
        } else if (adStrategy.isLoadFailed()) {
            WMAdapterError preloadError = adStrategy.getPreloadError();
            if (preloadError == null) {
                preloadError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(getAdapter(adStrategy), adStrategy, preloadError);
        } else {
            // waiting
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + adStrategy.getName());
        }
    }

    /**
     * Load event: is_out_sdk is always "1" here, and execution_scene is "0" in the main phase
     * (isPreload true) and "1" before it. The options map sets is_minor and is_unpersonalized to
     * the inverse of the privacy flags, so an adult user gives is_minor "0".
     */
    private void reportLoadEvent(final AdStrategy adStrategy) {
        PointReporter.report("load", adRequest, adStrategy,
                new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object target) {
                        if (target instanceof PointEntityWind) {
                            PointEntityWind entity = (PointEntityWind) target;
                            entity.setLoad_id(loadId);
                            entity.setIs_out_sdk("1");
                            entity.setExecution_scene(isPreload ? "0" : "1");
                            if (strategyConfig != null) {
                                entity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                                entity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_minor", PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                            map.put("is_unpersonalized", PrivacyConfig.getInstance().isPersonalizedAllowed() ? "0" : "1");
                            entity.setOptions(map);
                        }
                    }
                });
    }

    /**
     * 直接创建adapter并加载
     *
     * @param adStrategy 要加载的策略
     */
    public boolean initAndLoadAdapter(AdStrategy adStrategy) {
        // Returns true only when a bidding strategy's adapter had already loaded and success was
        // delivered right here. Every other path returns false: a normal load whose result comes
        // later, and every failure, which is first routed through adapterDidFailToLoadAd.
        try {
            WMLogUtil.i("------------adapterInitAndLoad------------" + adStrategy.getName());
            // With no adapter class name for the strategy there is nothing to build; this is
            // reported as ERROR_NOT_FOUND_ADAPTER.
            String className = AdapterClassResolver.getAdapterClassName(adStrategy);
            if (TextUtils.isEmpty(className)) {
                adapterDidFailToLoadAd(null, adStrategy,
                        new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }
            WMAdBaseAdapter adapter = initAdapter(adRequest, adStrategy, className, this);

            if (adapter != null) {
                // A non-null result from checkAdapterVersion fails the strategy before anything is
                // reported or loaded.
                WMAdapterError wMAdapterError = checkAdapterVersion(adapter, adStrategy);
                if (wMAdapterError != null) {
                    adapterDidFailToLoadAd(adapter, adStrategy, wMAdapterError);
                    return false;
                }

                // The load id is stamped before the load event and S2s win tracking, so both carry
                // this attempt's id.
                adRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);

                reportLoadEvent(adStrategy);
                sendS2sWinTracking(adRequest, adStrategy, loadId);
                // A bidding strategy may have an adapter that already loaded during price loading;
                // that one is reused instead of loading again.
                if (adStrategy.isBidding()) {
                    //已经load成功的adapter直接复用
                    if (adapter.isLoadSuccess()) {
                        WMLogUtil.i("Load复用已经Load成功的的adapter:" + adStrategy.getName() + ":" + adStrategy.getAdId());
                        adapterDidLoadAdSuccessAd(adapter, adStrategy);
                        return true;
                    } else {
                        startAdapterLoad(adStrategy, adapter);
                    }
                } else {
                    startAdapterLoad(adStrategy, adapter);
                }
            } else {
                adapterDidFailToLoadAd(null, adStrategy,
                        new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            adapterDidFailToLoadAd(null, adStrategy,
                    new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
        return false;
    }

    /**
     * Creates the strategy's adapter, marks it created, announces bidding start to the
     * source-status listener and asks the adapter for bidding parameters; a null map is also
     * announced as bidding failure. Returns null when there is no class name, no adapter or an
     * exception.
     */
    public Map<String, String> getWinInfo(final AdStrategy adStrategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + adStrategy.getName());
            String className = AdapterClassResolver.getAdapterClassName(adStrategy);

            if (TextUtils.isEmpty(className)) {
                return null;
            }

            WMAdBaseAdapter adapter = initAdapter(adRequest, adStrategy, className, this);
            if (adapter != null) {
                adRequest.setLoadId(loadId);
                adStrategy.setAdapterCreated(true);
                adStrategy.setLoadId(loadId);
                WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceBiddingStart(adInfo);
                }
                Map<String, String> bean = adapter.loadBidding(activity, adRequest, adStrategy);
                if (bean == null) {
                    if (sourceStatusListener != null) {
                        sourceStatusListener.onAdSourceBiddingFailed(adInfo, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                    }
                }
                return bean;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 启动adapter加载，并设置该策略的超时消息
     *
     * @param adStrategy
     */
    private void startAdapterLoad(final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        // Replaces any pending timeout for this strategy, matched by object identity, with a new
        // one: the strategy's own timeout when nonzero, otherwise 15 000 ms. When it fires, the
        // handler fails the strategy as a channel timeout unless a result removed it first.
        handler.removeMessages(2000, adStrategy);
        Message message = Message.obtain(handler, 2000, adStrategy);

        if (adStrategy.getTimeout() != 0) {
            handler.sendMessageDelayed(message, adStrategy.getTimeout());
        } else {
            handler.sendMessageDelayed(message, strategyTimeoutMs);
        }
        adStrategy.setAdapterCreated(true);
        WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
        if (sourceStatusListener != null) {
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
            // Bidding strategies that loadBiddingPrice already added to loadedPlacements had their
            // start callbacks sent there, so they are not announced twice.
            if (adStrategy.isBidding()) {
                if (!loadedPlacements.contains(adStrategy.getUniqueKey())) {
                    sourceStatusListener.onAdSourceBiddingStart(adInfo);
                    sourceStatusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                sourceStatusListener.onAdSourceLoadStart(adInfo);
            }
        }

        // The adapter goes into AdapterPool before loading; onLoadSuccess and destroy recycle
        // adapters from it.
        AdapterPool.getInstance().add(adapter);
        postToMain(new Runnable() {
            @Override
            public void run() {
                // Loads without a price request (false); the result comes back through
                // adapterDidLoadAdSuccessAd or adapterDidFailToLoadAd.
                adapter.loadInnerAd(activity, null, adRequest, adStrategy, false);
            }
        });
    }

    /**
     * 获取某个渠道的出价
     *
     * @param isLoadAdPrice true：需要加载出价
     */
    public void loadBiddingPrice(final AdStrategy adStrategy, final boolean isLoadAdPrice) {
        // Failures before loading starts go through notifyLoadResult, so they reach the price
        // callback when isLoadAdPrice is true and the preload callback otherwise, and never the
        // main failure flow.
        try {
            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + adStrategy.getName() + ":" + isLoadAdPrice);
            String className = AdapterClassResolver.getAdapterClassName(adStrategy);

            if (TextUtils.isEmpty(className)) {
                notifyLoadResult(isLoadAdPrice, adStrategy,
                        new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return;
            }
            final WMAdBaseAdapter adapter = initAdapter(adRequest, adStrategy, className, BannerAdController.this);
            if (adapter != null) {
                reportLoadEvent(adStrategy);
                adRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setAdapterCreated(true);
                // Recording the key lets startAdapterLoad skip duplicate start callbacks if the
                // same strategy is later loaded for display.
                loadedPlacements.add(adStrategy.getUniqueKey());
                WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
                if (sourceStatusListener != null) {
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(adRequest);
                    if (isLoadAdPrice) {
                        sourceStatusListener.onAdSourceBiddingStart(adInfo);
                    }
                    sourceStatusListener.onAdSourceLoadStart(adInfo);
                }
                // For strategies that isSpecialChannel selects, loading and the loss notice go
                // through postToMain; the rest run on the calling thread, which may be the shared
                // executor.
                if (isSpecialChannel(adStrategy)) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadInnerAd(activity, null, adRequest, adStrategy, isLoadAdPrice);
                            notifyBiddingLoss(adStrategy, adapter);
                        }
                    });
                } else {
                    adapter.loadInnerAd(activity, null, adRequest, adStrategy, isLoadAdPrice);
                    notifyBiddingLoss(adStrategy, adapter);
                }
            } else {
                notifyLoadResult(isLoadAdPrice, adStrategy,
                        new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            notifyLoadResult(isLoadAdPrice, adStrategy,
                    new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
    }


    /**
     * Routes a pre-load failure by its purpose: price requests to biddingListener.onPriceFail,
     * preloads to preloadCallback.onLoadFailed with stage "ready"; with no callback set the
     * failure is dropped.
     */
    private void notifyLoadResult(boolean isLoadAdPrice, AdStrategy adStrategy, WMAdapterError wMAdapterError) {
        if (isLoadAdPrice) {
            if (biddingListener != null) {
                biddingListener.onPriceFail(adStrategy, wMAdapterError);
            }
        } else {
            if (preloadCallback != null) {
                preloadCallback.onLoadFailed(adStrategy, wMAdapterError, "ready");
            }
        }
    }

    /**
     * Runs an adapter task on the shared static executor, creating the executor when it is absent,
     * collected or shut down; the task code comes back through onLoadStrategy. Exceptions are
     * swallowed, so a task that cannot be submitted never starts.
     */
    private void scheduleAdapterTask(int what, AdStrategy adStrategy) {
        try {
            if (executorRef == null || null == executorRef.get() || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<ExecutorService>(createExecutor("tobid_banner"));
            }
            submitInitTask(executorRef.get(), what, adStrategy, adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Task codes sent from the strategy listener: 1 preloads without a price, 2 loads a bidding
     * price, 3 creates and loads for display; any other code does nothing.
     */
    @Override
    protected void onLoadStrategy(int what, AdStrategy adStrategy) {
        if (what == 1) {
            loadBiddingPrice(adStrategy, false);
        } else if (what == 2) {
            loadBiddingPrice(adStrategy, true);
        } else if (what == 3) {
            initAndLoadAdapter(adStrategy);
        }
    }

    /**
     * An error raised for one strategy by the strategy machinery, such as a preload timeout, goes
     * through the normal failure path with that strategy's adapter.
     */
    @Override
    public void onStrategyError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getName());
        adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
    }

    /**
     * Hands the failure to onLoadError with the manager's getWaterConfig value when a manager
     * exists, then delivers the error to the listener; exceptions are only printed.
     */
    private void reportLoadFailure(final WindMillError errorCode, AdStrategy adStrategy) {
        try {
            onLoadError(adStrategy, strategyManager != null ? strategyManager.getWaterConfig() : null, loadId, adRequest, errorCode);
            notifyLoadError(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivery needs a handler and a listener; without either, no error reaches the owner. Refresh
     * failures go to onAdAutoRefreshFail each time. Other failures reach onAdLoadError at most
     * once per attempt, guarded by hasHbConfig. Loading and interval rejections clear that flag
     * again and leave the overall timeout running; any other error cancels message 1000.
     */
    private void notifyLoadError(final WindMillError errorCode) {
        if (handler != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        if (adRequest != null && adRequest.isRefreshRequest()) {
                            adListener.onAdAutoRefreshFail(errorCode, placementId);
                        } else {
                            if (!hasHbConfig) {
                                hasHbConfig = true;
                                adListener.onAdLoadError(errorCode, placementId);
                            }
                            if (errorCode != null
                                    && (errorCode.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode()
                                    || errorCode.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
                                hasHbConfig = false;
                            } else {
                                handler.removeMessages(1000);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Success entry for every adapter. Before the main phase the result only goes to
     * preloadCallback.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

        WMLogUtil.i("adapterDidLoadAdSuccessAd() called with: strategy = [" + adStrategy.getName() + "] " + isPreload);
        if (!isPreload) {
            if (preloadCallback != null) {
                preloadCallback.onLoadSuccess(adStrategy, adapter);
            }
            return;
        }

        // Strategies outside the current list belong to an earlier attempt and are ignored.
        if (strategyList != null && !strategyList.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        // The strategy's own timeout is cancelled and it is marked ready. A backup waiting on
        // readiness, or a preload still waiting, only clears that flag and stops here.
        handler.removeMessages(2000, adStrategy);

        adStrategy.setAdapterReady(true);
        if (adStrategy.isBackupStrategy()) {
            if (adStrategy.isReadyBackup()) {
                adStrategy.setReadyBackup(false);
                return;
            }
        } else if (adStrategy.isPreloadStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onCancelTimer(adStrategy);
            }
            if (adStrategy.isWaitingPreload()) {
                adStrategy.setWaitingPreload(false);
                return;
            }
        }

        // isWhenSuccessCanReadyToOut decides whether this strategy may be delivered now; if not,
        // it stays ready for a later pick, for example by findReadyOnFailStrategy.
        if (!isWhenSuccessCanReadyToOut(strategyManager, adStrategy)) {
            return;
        }

        onLoadSuccess(adapter, adStrategy);
    }

    /**
     * Turns one strategy into the delivered ad. Only the first success while loading counts: it
     * stops dispensing, sets status ready, cancels the overall timeout, stores the strategy in
     * strategyMap and reports ready. A later success while already ready destroys the adapter held
     * for that strategy if it differs from this one; any other status ignores the call.
     */
    public void onLoadSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        if (adapter != null) {
            adStrategy.setReadyTime(adapter.getAdapterReadyTime());
        }
        if (strategyManager != null) {
            strategyManager.stopDispense();
        }

        if (adStatus == AdStatus.AdStatusReady) {
            WMLogUtil.d("has send notify videoAd load success, don't do again");
            WMAdBaseAdapter cAdapter = getAdapter(adStrategy);
            if (cAdapter != null && cAdapter != adapter) {
                WMLogUtil.i("controller destroy ready adAdapter " + cAdapter.getClass().getSimpleName());
                AdapterPool.getInstance().recycle(cAdapter);
                cAdapter.destroy();
            }
            return;
        } else if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.d("not do videoAd load ad");
            return;
        }
        adStatus = AdStatus.AdStatusReady;
        handler.removeMessages(1000);

        if (strategyMap != null) {
            strategyMap.put(adStrategy.getUniqueKey(), adStrategy);
        }

        onCallbackReady(adapter, adStrategy, adStrategy.getLoadId(), adRequest); //发送上报

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    sendWinNotify(adRequest, adStrategy);
                    // The view is tagged with its strategy for onVisibilityChanged. A refresh
                    // delivers onAdAutoRefreshed; a first load delivers onAdLoadSuccess, starts
                    // visibility checking and queues the first refresh tick when refresh is on.
                    View bannerView = adapter.getBannerView();
                    if (bannerView != null) {
                        bannerView.setTag(adStrategy);
                        adapter.updateAdStrategy(adStrategy);
                        if (adRequest != null && adRequest.isRefreshRequest()) {
                            adListener.onAdAutoRefreshed(adInfo, bannerView);
                        } else {
                            adListener.onAdLoadSuccess(bannerView, placementId);
                            if (refreshListener != null) {
                                refreshListener.checkVisibleStart();
                            }
                            if (handler != null && refreshIntervalMs > 0) {
                                handler.removeMessages(refreshMessageWhat);
                                handler.sendEmptyMessageDelayed(refreshMessageWhat, refreshIntervalMs);
                            }
                        }
                    } else {
                        // A ready adapter that returns no view turns into a load error.
                        WindMillError errorCode = WindMillError.ERROR_AD_REQUEST;
                        errorCode.setMessage("adapterDidLoadAdSuccessAd but adapter getBannerView is null");
                        notifyLoadError(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Cancels every handler message, including both timeouts and the refresh tick, then recycles
     * and destroys each strategy's adapter and cancels backup requests. adListener is nulled
     * before the destroy report, so callbacks already posted through postToMain find no listener
     * and send nothing.
     */
    public void destroy(boolean isHb) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (strategyList != null) {
            for (AdStrategy adStrategy : strategyList) {
                WMAdBaseAdapter adapter = getAdapter(adStrategy);
                if (adapter != null) {
                    WMLogUtil.i("controller destroy adAdapter " + adapter.getClass().getSimpleName());
                    AdapterPool.getInstance().recycle(adapter);
                    adapter.destroy();
                }
            }
        }
        if (strategyManager != null) {
            strategyManager.cancelBackupRequest();
        }

        hasHbConfig = false;
        adListener = null;

        reportDestroy(isHb, loadId, adRequest, null);

        clearAdapters();
    }

    /**
     * Click: reports the event with load id, currency coefficient and, when known, exchange rate,
     * then hands onAdClicked the AdInfo refreshed for this strategy.
     */
    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        PointReporter.report("click", adRequest, adStrategy,
                new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object target) {
                        if (target instanceof PointEntityWind) {
                            PointEntityWind entity = (PointEntityWind) target;
                            entity.setLoad_id(adStrategy.getLoadId());
                            entity.setCurrency_coefficient(String.valueOf(adStrategy.getCoefficient()));
                            Float exchangeRate = adStrategy.getExchangeRate();
                            if (exchangeRate != null) {
                                entity.setExchange_rate(String.valueOf(exchangeRate));
                            }
                            fillPlatformRequestId(adapter, entity);
                        }
                    }
                });

        postToMain(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, adStrategy);
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
            }
        });
    }

    /**
     * Close: reports the event with load id and platform request id, then calls onAdClosed with
     * the refreshed AdInfo.
     */
    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        PointReporter.report("close", adRequest, adStrategy,
                new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object target) {
                        if (target instanceof PointEntityWind) {
                            PointEntityWind entity = (PointEntityWind) target;
                            entity.setLoad_id(adStrategy.getLoadId());
                            fillPlatformRequestId(adapter, entity);
                        }
                    }
                });
        postToMain(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, adStrategy);
                if (adListener != null) {
                    adListener.onAdClosed(adInfo);
                }
            }
        });
    }

    /**
     * Left empty: this controller acts on none of the play-failure, play-end, skip or reward
     * adapter events.
     */
    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError wMAdapterError) {

    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, boolean rewardValid) {

    }

    /**
     * Forwards a bidding price to the callback set by requestBackupBidding; without one the price
     * is dropped.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy, String price) {
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + adStrategy.getName() + "], price = [" + price + "]");
        if (biddingListener != null) {
            biddingListener.onPriceSuccess(adStrategy, price);
        }
    }

    /**
     * Ready event: the source-status success callback is sent only for strategies with
     * notification enabled whose adapter this controller did not mark as created. A ready report
     * and bid info with code 0 follow, and exceptions are printed and swallowed.
     */
    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getName() + "] ");
            WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
            if (sourceStatusListener != null && adStrategy.isNotifyEnabled() && !adStrategy.isAdapterCreated()) {
                adStrategy.setNotified(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                sourceStatusListener.onAdSourceLoadSuccess(adInfo);
            }

            PointReporter.report("ready", adRequest, adStrategy,
                    new PointReporter.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object target) {
                            if (target instanceof PointEntityWind) {
                                PointEntityWind entity = (PointEntityWind) target;
                                entity.setLoad_id(adStrategy.getLoadId());
                                entity.setExecution_scene(isPreload ? "0" : "1");
                                if (strategyConfig != null) {
                                    entity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                                    entity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                                }
                                fillPlatformRequestId(adapter, entity);
                            }
                        }
                    });

            AdEventTracker.getInstance().updateBidInfo(0, adRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failure entry for every adapter and timeout. Before the main phase, the error only goes to
     * the price or preload callback, plus the source-status listener, and the method stops.
     */
    @Override
    public void adapterDidFailToLoadAd(final WMAdBaseAdapter adapter, final AdStrategy adStrategy, WMAdapterError wMAdapterError) {
        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + adStrategy.getName() + "], error = [" + wMAdapterError + "]");
        if (!isPreload) {
            if (adStrategy.isBidding()) {
                if (biddingListener != null) {
                    biddingListener.onPriceFail(adStrategy, wMAdapterError);
                }
            } else if (adStrategy.isPreloadStrategy()) {
                if (preloadCallback != null) {
                    preloadCallback.onLoadFailed(adStrategy, wMAdapterError, "ready");
                }
            }
            WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
            if (sourceStatusListener != null && adStrategy.isNotifyEnabled() && !adStrategy.isAdapterCreated()
                    && wMAdapterError.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                adStrategy.setNotified(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                sourceStatusListener.onAdSourceLoadFailed(adInfo, wMAdapterError);
            }
            return;
        }

        WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
        if (sourceStatusListener != null && adStrategy.isNotifyEnabled() && !adStrategy.isAdapterCreated()
                && wMAdapterError.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
            adStrategy.setNotified(true);
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
            sourceStatusListener.onAdSourceLoadFailed(adInfo, wMAdapterError);
        }
        // The error is reported only while the strategy is not yet marked failed, so a timeout
        // after a real failure is not reported a second time.
        if (!adStrategy.isLoadFailed()) {
            reportError(adStrategy, "ready", wMAdapterError.getErrorCode(),wMAdapterError.getExternalErrorCode(),wMAdapterError.getMessage());
        }
        // Strategies outside the current list belong to an earlier attempt and are ignored once
        // reported.
        if (strategyList != null && !strategyList.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }
        handler.removeMessages(2000, adStrategy);

        // Recorded under name-adId, so two strategies with the same name and ad id share one
        // entry.
        adapterErrors.put(adStrategy.getName() + "-" + adStrategy.getAdId(), wMAdapterError);
        adStrategy.setLoadResult(true, wMAdapterError);

        if (adStrategy.isBackupStrategy()) {
            if (adStrategy.isReadyBackup()) {
                adStrategy.setReadyBackup(false);
                return;
            }
        } else if (adStrategy.isPreloadStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onCancelTimer(adStrategy);
            }
            if (adStrategy.isWaitingPreload()) {
                adStrategy.setWaitingPreload(false);
                return;
            }
        }

        // A failure may let an already loaded strategy be delivered, which findReadyOnFailStrategy
        // picks; otherwise the manager is told, so it can move on to the next strategy.
        AdStrategy readyStrategy = findReadyOnFailStrategy(strategyManager, adStrategy);
        if (readyStrategy != null) {
            adapterDidLoadAdSuccessAd(getAdapter(readyStrategy), readyStrategy);
            return;
        }

        if (strategyManager != null) {
            strategyManager.notifyStrategyLoaded(adStrategy);
        }

        // Example: with three strategies, the third distinct failure makes the map size 3, and if
        // the status is still loading the load ends as ERROR_AD_NO_FILL with getFailureReport as
        // its message, after both timeout kinds are cancelled.
        if (adapterErrors.keySet().size() == strategyList.size() && adStatus == AdStatus.AdStatusLoading) {//所有策略加载完毕
            notifyBidResultFail();
            handler.removeMessages(2000);
            handler.removeMessages(1000);
            WindMillError errorCode = WindMillError.ERROR_AD_NO_FILL;
            errorCode.setMessage(getFailureReport());
            reportLoadFailure(errorCode, adStrategy);
        }
    }

    /**
     * Error event: uses the strategy's load id when it has one, else the controller's current
     * loadId.
     */
    private void reportError(final AdStrategy adStrategy, final String event_type, int errorCode, String external_action, final String message) {
        PointReporter.report("error", event_type, adRequest, adStrategy, errorCode, external_action, message, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object target) {
                if (target instanceof PointEntityWind) {
                    PointEntityWind entity = (PointEntityWind) target;
                    entity.setExecution_scene(isPreload ? "0" : "1");
                    if (adStrategy != null && !TextUtils.isEmpty(adStrategy.getLoadId())) {
                        entity.setLoad_id(adStrategy.getLoadId());
                    } else {
                        entity.setLoad_id(loadId);
                    }
                }
            }
        });
    }

    /**
     * Callbacks to the banner's owner; the controller calls them through postToMain.
     */
    public interface BannerAdListener {

        void onAdLoadError(WindMillError windMillError, String placementId);

        void onAdLoadSuccess(View bannerView, String placementId);

        void onAdClicked(AdInfo adInfo);

        void onAdClosed(AdInfo adInfo);

        void onAdShown(AdInfo adInfo);

        void onAdAutoRefreshFail(WindMillError windMillError, String placementId);

        void onAdAutoRefreshed(AdInfo adInfo, View bannerView);
    }

    /**
     * Supplied by the banner's owner: isCanRefresh gates each refresh tick, and checkVisibleStart
     * is called after the first non-refresh success.
     */
    public interface RefreshListener {
        boolean isCanRefresh();

        void checkVisibleStart();
    }
}

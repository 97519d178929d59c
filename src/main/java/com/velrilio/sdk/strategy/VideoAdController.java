/*
 * Runs one placement's video ad through loading, readiness checks, showing and reward, and acts as
 * the connector that adapters call back into. loadAd either answers at once from a still-fresh
 * ready ad or runs the load filters. startLoad then arms the overall timeout, and internalLoadAd
 * hands the request to a StrategyBidManager, whose StrategyListener callbacks start, price or
 * replay strategies. Adapter results feed adapterDidLoadAdSuccessAd and adapterDidFailToLoadAd:
 * the first accepted success makes the load ready, and a full set of failures ends it as no-fill.
 * showAd picks the first ready strategy, and the play, click, reward and close callbacks report
 * points and forward to the listeners.
 */
package com.velrilio.sdk.strategy;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowInsets;

import com.obbezo.sdk.CommonNative;
import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.json.JSONSerializer;
import com.obbezo.sdk.common.models.AdStatus;
import com.obbezo.sdk.crashmonitor.CrashMonitor;
import com.android.volley.VolleyError;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.common.AdEventReporter;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.aa.AdLoadManager;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdController extends AdLoadManager implements WMAdConnector {
    /**
     * Receives load success or failure for manual loads; release sets it to null so that late
     * results are dropped.
     */
    private VideoLoadListener loadListener;
    /**
     * Receives click, play, reward and close events; it is nulled in release, so callbacks
     * arriving after that do nothing.
     */
    private VideoShowListener showListener;
    /**
     * Callback for backup preload results; it is stored by requestBackupBidding and cleared at the
     * start of every internalLoadAd.
     */
    private PreloadManager.PreloadCallback preloadListener;
    /**
     * Callback for bidding price results; it is set by the price variant of requestBackupBidding
     * and dropped once strategies are ready or have failed.
     */
    private StrategyBidManager.PriceCallback biddingListener;
    /**
     * Default per-strategy load timeout in milliseconds (15 * 1000 = 15000). notifyWinResult uses
     * it only when the strategy's own timeout is 0.
     */
    private long loadTimeout = 15 * 1000;
    private WindMillAdRequest adRequest;
    /**
     * Carries two kinds of message: what 1000 is the timeout for the whole load, and what 2000 is
     * the timeout for one strategy, with that strategy as obj. Because of that obj,
     * removeMessages(2000, strategy) cancels a single strategy's timer.
     */
    private Handler timeoutHandler;
    /**
     * A fresh random UUID is assigned for each load in internalLoadAd. It is stamped onto the
     * request, onto the strategies and onto every reported point, and it keys the reward cache.
     */
    private String loadId = "";
    private String logTag = "WMVideoAdController";
    private final String placementId;

    /**
     * Static and weak, so one executor is shared by all controllers. postAdapterTask creates a new
     * one when the old one was collected or shut down.
     */
    private static WeakReference<ExecutorService> executorRef;

    /**
     * Set on the first reward callback of a load and cleared in startLoad, so the server reward is
     * attempted once per load. reportShowEvent reads it to send a reward that arrived before the
     * show check finished.
     */
    private boolean rewardChecked;
    /**
     * Set in the show runnable and cleared in loadAd. adapterDidStartPlayingAd adds event 600 only
     * when the play was started through showAd.
     */
    private boolean showInvoked = false;
    /**
     * Taken from the scene_id and scene_desc keys of showAd's customJsons, and attached to the
     * click, close, reward and start points.
     */
    private String sceneId, sceneDesc;

    /**
     * Wall-clock time in milliseconds when the load became ready; 0 means there is no ready ad to
     * reuse. loadAd compares it with the strategy cache window.
     */
    private long readyTime;
    /**
     * Cleared on each load; onStrategyLoadFailed returns early while it is true.
     */
    private boolean ignoreStrategyFail;
    private int retryCount = 0;

    /**
     * Builds the empty strategy collections and fixes placementId from the first request. If
     * creating the handler throws, the exception is swallowed and timeoutHandler stays null.
     */
    public VideoAdController(WindMillAdRequest request, VideoLoadListener listener, VideoShowListener showListener) {
        this.loadListener = listener;
        this.showListener = showListener;
        strategyList = new ArrayList<>();
        strategyMap = new HashMap<>();
        adapterErrors = new HashMap<>();
        adRequest = request;
        placementId = request.getPlacementId();
        readyTime = 0;

        try {
            // Bound to the SDK's own looper, so both timeout kinds are handled there and not on
            // the main thread.
            timeoutHandler = new Handler(WindMillAd.sharedAds().getTobidHandlerLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // whole load timed out
                        case 1000: {
                            if (adStatus == AdStatus.AdStatusLoading) {
                                WMLogUtil.e("-----loadAd--Timeout----" + loadId);
                                StrategyBidManager n = strategyManager;
                                dispatchStrategies(n);
                                AdStrategy strategy = getReusableStrategy();
                                if (strategy != null) {
                                    strategy.setTimeoutState(1);
                                    if (strategy.getLoadType() == 1) {
                                        // Wait mode 1 starts or reuses the adapter;
                                        // initAndLoadAdapter returns true only when an
                                        // already-loaded adapter was passed on as a success. Wait
                                        // mode 0 accepts a load that has already finished.
                                        if (strategy.getWaitMode() == 1) {
                                            if (initAndLoadAdapter(strategy)) {
                                                return;
                                            }
                                        } else if (strategy.getWaitMode() == 0) {
                                            if (strategy.isLoadFinished()) {
                                                adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                                return;
                                            }
                                        }
                                    } else {
                                        if (strategy.isPreload()) {
                                            if (strategy.isLoadFinished()) {
                                                // The serial-waiting flag is cleared first;
                                                // otherwise adapterDidLoadAdSuccessAd would only
                                                // consume the flag and return without going ready.
                                                strategy.setSerialWaiting(false);
                                                adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                                return;
                                            }
                                        } else {
                                            // A non-preload strategy whose adapter already loaded
                                            // goes straight to onAdapterLoadSuccess, skipping the
                                            // isWhenSuccessCanReadyToOut gate.
                                            WMAdBaseAdapter adapter = getAdapter(strategy);
                                            if (adapter != null && adapter.isLoadSuccess()) {
                                                onAdapterLoadSuccess(adapter, strategy);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Nothing could be rescued: no further strategies are dispensed,
                                // bid-loss tracking is sent for the list, state is reset, and a
                                // time-out load error is reported.
                                if (strategyManager != null) {
                                    strategyManager.stopDispense();
                                }
                                sendHbLoseTracking(adRequest, strategyList, loadId);
                                resetLoadState();
                                onLoadError(WindMillError.ERROR_LOAD_AD_TIME_OUT, null);
                            }
                            break;
                        }
                        // a single channel load timed out
                        case 2000: {
                            try {
                                if (msg.obj instanceof AdStrategy) {
                                    AdStrategy strategy = (AdStrategy) msg.obj;
                                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                    adapterDidFailToLoadAd(null, strategy, error);
                                }

                            } catch (Throwable e) {
                                WMLogUtil.e("loadAd strategy name" + e.getMessage());
                            }
                            break;
                        }
                    }
                }
            };
        } catch (Exception e) {

        }

    }

    /**
     * Reports a click point carrying scene, load id, currency coefficient and the optional
     * exchange rate, then refreshes adInfo and notifies the show listener.
     */
    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy) {
        PointReporter.report("click", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntityBase) {
                if (pointEntityBase instanceof PointEntityWind) {
                    PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                    windEntity.setScene_id(sceneId);
                    windEntity.setScene_desc(sceneDesc);
                    windEntity.setLoad_id(loadId);
                    windEntity.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (null != exchangeRate) {
                        windEntity.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    fillPlatformRequestId(adapter, windEntity);
                }
            }
        });
        // adInfo is refreshed before the listener runs so that it describes the clicked strategy.
        // The listener runs on the UI thread when an activity is known, and on the calling thread
        // otherwise.
        updateAdInfo(adRequest, strategy);
        if (showListener != null) {
            if (WindMillAd.sharedAds().getActivity() != null) {
                WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListener.onVideoAdClicked(adInfo);
                    }
                });
            } else {

                showListener.onVideoAdClicked(adInfo);
            }

        }
    }

    /**
     * Undoes showAd's pooling of this adapter, adds event 1000 and reports a close point.
     * readyTime is zeroed so that the next loadAd cannot reuse the closed ad from the cache.
     */
    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        AdapterPool.getInstance().remove(adapter);

        AdEventReporter.addEvent(1000, adRequest, strategy, NativeCryptoHelper.loadIdRecords);
        readyTime = 0;
        PointReporter.report("close", adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntityBase) {
                if (pointEntityBase instanceof PointEntityWind) {
                    PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                    windEntity.setLoad_id(loadId);
                    windEntity.setScene_id(sceneId);
                    windEntity.setScene_desc(sceneDesc);
                    fillPlatformRequestId(adapter, windEntity);
                }
            }
        });
        // Both the adInfo refresh and the listener run inside the posted runnable, so adInfo is
        // read on the main thread just before onVideoAdClosed.
        postToMain(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, strategy);
                if (showListener != null) {
                    showListener.onVideoAdClosed(adInfo);
                }
            }
        });
    }

    /**
     * Central failure sink for strategy loads. Before onStrategiesReady or onStrategyLoadFailed
     * sets isPreload, failures belong to bidding or preload work and go to those callbacks.
     * Afterwards the failure is recorded against the current waterfall and may promote another
     * strategy or end the load as no-fill.
     */
    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, final AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + strategy.getStrategyName() + "], error = [" + error + "]");
        if (!isPreload) {
            if (strategy.isBidding()) {
                if (biddingListener != null) {
                    biddingListener.onPriceFail(strategy, error);
                }
            } else if (strategy.isPreload()) {
                if (preloadListener != null) {
                    preloadListener.onLoadFailed(strategy, error, "ready");
                }
            }
            WMAdSourceStatusListener sourceListener = getSourceStatusListener();
            // Source-status failure callbacks are skipped when bidding is in progress for the
            // strategy or when the error is the per-channel timeout. Reported strategies are
            // flagged with setSourceStatusReported.
            if (sourceListener != null && strategy.isSourceStatusEnabled() && !strategy.isBiddingInProgress() && (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode())) {
                strategy.setSourceStatusReported(true);
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(adRequest);
                sourceListener.onAdSourceLoadFailed(adInfo, error);
            }
            return;
        }
        WMAdSourceStatusListener sourceListener = getSourceStatusListener();
        if (sourceListener != null && strategy.isSourceStatusEnabled() && !strategy.isBiddingInProgress() && (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode())) {
            strategy.setSourceStatusReported(true);
            AdInfo adInfo = new AdInfo(strategy);
            adInfo.fillData(adRequest);
            sourceListener.onAdSourceLoadFailed(adInfo, error);
        }

        // No error point is reported when the strategy is marked as preload-failed.
        if (!strategy.isPreloadFailed()) {
            reportErrorEvent(strategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
        }
        // A callback for a strategy that is not in the current list comes from an earlier load; it
        // is ignored so that it cannot count towards this load's failures.
        if (strategyList != null && !strategyList.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }
        timeoutHandler.removeMessages(2000, strategy);
        // Errors are keyed by name plus third-party placement id, so a repeated failure of the
        // same strategy overwrites its entry instead of adding one. Example: a list of three whose
        // keys A-1, B-2 and C-3 have all failed gives size 3 == 3, which ends the load.
        adapterErrors.put(strategy.getStrategyName() + "-" + strategy.getThirdPlacementId(), error);
        strategy.setLoadError(true, error);

        // For a strategy still flagged as waiting, this failure only clears the flag and stops;
        // the outcome stays recorded through setLoadError for a later status check.
        if (strategy.isParallelType()) {
            if (strategy.isParallelWaiting()) {
                strategy.setParallelWaiting(false);
                return;
            }
        } else if (strategy.isPreload()) {
            // For a preload strategy, its pending timer is cancelled through the preload callback
            // before the waiting check.
            if (preloadListener != null) {
                preloadListener.onCancelTimer(strategy);
            }
            if (strategy.isSerialWaiting()) {
                strategy.setSerialWaiting(false);
                return;
            }
        }

        // findReadyOnFailStrategy may return another strategy that this failure makes eligible to
        // show; that strategy goes down the normal success path instead of the failure ending the
        // load.
        AdStrategy readyFromFail = findReadyOnFailStrategy(strategyManager, strategy);
        if (readyFromFail != null) {
            adapterDidLoadAdSuccessAd(getAdapter(readyFromFail), readyFromFail);
        } else {
            StrategyBidManager n = strategyManager;
            if (n != null) {
                n.notifyStrategyLoaded(strategy);
            }
            // No-fill is declared only when every strategy in the list has an error entry and the
            // load is still in the loading state. Both timeout kinds are cancelled so that no
            // later timeout fires a second failure.
            if (adapterErrors.keySet().size() == strategyList.size() && adStatus == AdStatus.AdStatusLoading) {
                readyTime = 0;

                resetLoadState();
                timeoutHandler.removeMessages(2000);
                timeoutHandler.removeMessages(1000);
                WindMillError noFillError = WindMillError.ERROR_AD_NO_FILL;
                // The no-fill message is replaced with the failure report collected from the
                // strategies.
                noFillError.setMessage(getFailureReport());
                onLoadError(noFillError, strategy);
            }
        }
    }

    /**
     * Serializes a single-entry map of strategy name to adapter error as the play-error message,
     * reports a play error point, and notifies the show listener on the main thread. If
     * serialization throws, the exception's message is used instead.
     */
    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy, WMAdapterError error) {
        try {
            WindMillError windError = WindMillError.ERROR_AD_PLAY;
            HashMap<String, Object> failMap = new HashMap<>();
            failMap.put(adStrategy.getStrategyName(), error);
            String errMsg = JSONSerializer.Serialize(failMap);
            windError.setMessage(errMsg);
            reportErrorEvent(adStrategy, "play", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
            notifyPlayError(windError);
        } catch (Exception e) {
            WindMillError windError = WindMillError.ERROR_AD_PLAY;
            windError.setMessage(e.getMessage());
            notifyPlayError(windError);
            e.printStackTrace();
        }
    }

    /**
     * An adapter reporting that its ad is ready: this fires source-status success, reports a ready
     * point with load model and concurrency, and records bid info of type 0. It does not change
     * adStatus; adapterDidLoadAdSuccessAd decides that.
     */
    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, final AdStrategy strategy) {
        try {
            WMAdSourceStatusListener sourceListener = getSourceStatusListener();
            if (sourceListener != null && strategy.isSourceStatusEnabled() && !strategy.isBiddingInProgress()) {
                strategy.setSourceStatusReported(true);
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(adRequest);
                sourceListener.onAdSourceLoadSuccess(adInfo);
            }
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + strategy.getStrategyName() + "] ");
            PointReporter.report("ready", adRequest, strategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object pointEntityBase) {
                    if (pointEntityBase instanceof PointEntityWind) {
                        PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                        windEntity.setLoad_id(loadId);
                        windEntity.setExecution_scene(isPreload ? "0" : "1");
                        StrategyConfig sconfig = strategyConfig;
                        if (sconfig != null) {
                            windEntity.setLoad_model(String.valueOf(sconfig.loadModel));
                            windEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(adapter, windEntity);
                    }
                }
            });

            AdEventTracker.getInstance().updateBidInfo(0, adRequest.getPlacementId(), strategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of the failure sink. Before strategies are delivered (isPreload false), successes
     * only go to the preload callback. Afterwards, stale strategies are ignored, the strategy's
     * timer is cancelled, it is marked loaded, waiting flags are consumed, and it reaches
     * onAdapterLoadSuccess only if isWhenSuccessCanReadyToOut allows.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, final AdStrategy strategy) {
        WMLogUtil.i("---adapterDidLoadAdSuccessAd() called with: strategy = [" + strategy.getStrategyName() + "] " + isPreload);
        if (!isPreload) {
            if (preloadListener != null) {
                preloadListener.onLoadSuccess(strategy, adapter);
            }
            return;
        }
        if (strategyList != null && !strategyList.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        timeoutHandler.removeMessages(2000, strategy);
        // Marked loaded before the waiting checks, so a success consumed by a waiting flag is
        // still visible to later status checks.
        strategy.setAdapterLoaded(true);
        WMLogUtil.i(logTag + "---adapterDidLoadAdSuccessAd isParallelType " + strategy.isParallelType() + " " + strategy.isPreload());
        if (strategy.isParallelType()) {
            if (strategy.isParallelWaiting()) {
                strategy.setParallelWaiting(false);
                return;
            }
        } else if (strategy.isPreload()) {
            if (preloadListener != null) {
                preloadListener.onCancelTimer(strategy);
            }
            if (strategy.isSerialWaiting()) {
                strategy.setSerialWaiting(false);
                return;
            }
        }
        // The strategy manager may hold this success back; when it does, the strategy stays marked
        // loaded but the load does not go ready yet.
        if (!isWhenSuccessCanReadyToOut(strategyManager, strategy)) {
            return;
        }
        onAdapterLoadSuccess(adapter, strategy);
    }

    /**
     * Price results are only forwarded to the bidding callback; pricing does not change the load
     * state here.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, final AdStrategy strategy, String price) {
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + strategy.getStrategyName() + "], price = [" + price + "]");
        if (biddingListener != null) {
            biddingListener.onPriceSuccess(strategy, price);
        }
    }

    /**
     * Skip events produce no point and no listener callback.
     */
    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, final AdStrategy strategy) {

    }

    /**
     * Refreshes adInfo and forwards play end on the UI thread when an activity exists. Exceptions
     * are only logged, so a listener that throws on the calling thread does not escape.
     */
    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        try {
            WMLogUtil.i(logTag + "---PlayEnd strategy = " + adStrategy + (showListener != null) + " " + (WindMillAd.sharedAds().getActivity() != null));
            updateAdInfo(adRequest, adStrategy);
            if (showListener != null) {
                if (WindMillAd.sharedAds().getActivity() != null) {
                    WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WMLogUtil.i(logTag + "---PlayEnd onVideoAdPlayEnd getActivity ");
                            showListener.onVideoAdPlayEnd(adInfo);
                        }
                    });
                } else {
                    WMLogUtil.i(logTag + "---PlayEnd onVideoAdPlayEnd ");
                    showListener.onVideoAdPlayEnd(adInfo);
                }
            }
        } catch (Exception e) {
            WMLogUtil.i(logTag + "---PlayEnd  e " + e.getMessage());
        }
    }

    /**
     * Handles a reward: it picks the transaction id, records the result, reports event 800 and a
     * reward point, attempts the server reward once per load, then notifies the show listener.
     * isReward is stored on the strategy, while the WMRewardInfo passed on is built with true.
     */
    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, final AdStrategy strategy, boolean isReward) {
        try {
            WMLogUtil.d("---adapterDidRewardAd() called with: strategy = [" + strategy.getStrategyName() + "], isReward = [" + isReward + "] isCheck: " + adRequest.ischeckCheat(loadId));
            String platFormTransId = getRewardTransId(adapter);
            // The adapter's own transaction id wins. A "transId" entry in the custom data copied
            // from showAd's customJsons is used only when the adapter returns none.
            if (TextUtils.isEmpty(platFormTransId)) {
                if (strategy.getCustomData() != null && strategy.getCustomData().containsKey("transId")) {
                    platFormTransId = (String) strategy.getCustomData().get("transId");
                }
            }

            final String platformTransId = platFormTransId;
            strategy.setRewardResult(isReward);
            AdEventReporter.addEvent(800, adRequest, strategy, NativeCryptoHelper.loadIdRecords);
            PointReporter.report("reward", adRequest, strategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object pointEntityBase) {
                    if (pointEntityBase instanceof PointEntityWind) {
                        PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                        windEntity.setScene_id(sceneId);
                        windEntity.setScene_desc(sceneDesc);
                        windEntity.setLoad_id(loadId);

                        if (!TextUtils.isEmpty(platformTransId)) {
                            windEntity.setPlatform_trans_id(platformTransId);
                        }
                        // For channel 16, the reward_action is taken from the custom data and
                        // falls back to "0"; it is set only when custom data exists.
                        if (strategy.getChannelId() == 16) {
                            if (strategy.getCustomData() != null) {
                                Object rewardAction = strategy.getCustomData().get("rewardAction");
                                if (rewardAction != null) {
                                    windEntity.setReward_action(String.valueOf(rewardAction));
                                } else {
                                    windEntity.setReward_action("0");
                                }
                            }
                        }
                        fillPlatformRequestId(adapter, windEntity);
                    }
                }
            });
            AdCheckResult checkResult;
            // The AdCheckResult cached by createShowRecord at play start is reused; if it is
            // missing, a new one is built. The reward is sent at once when the show check has
            // finished (status 1) or when the strategy has no check (checkMask 0). Otherwise
            // reportShowEvent sends it when its request completes, because rewardChecked is now
            // true.
            if (!rewardChecked) {
                rewardChecked = true;
                try {
                    checkResult = RewardCheckCache.getInstance().get(loadId);
                    if (checkResult == null) {
                        checkResult = createShowRecord(strategy);
                    }
                    adRequest.ischeckCheat(loadId);
                    if (checkResult != null) {
                        if (checkResult.getStatus() == 1 || strategy.getCheckMask() == 0) {
                            reportServerReward(checkResult, strategy, adapter);
                        }
                    }
                } catch (Exception e) {
                    WMLogUtil.e(logTag + "---adapterDidRewardAd server reward e " + e.getMessage());
                }
            }

            updateAdInfo(adRequest, strategy);
            if (showListener != null) {
                // The user id comes from the current request, and the custom data is attached only
                // when showAd supplied some.
                final WMRewardInfo wmRewardInfo = new WMRewardInfo(true, loadId, platformTransId, adRequest.getUserId());
                if (strategy.getCustomData() != null) {
                    wmRewardInfo.setCustomData(strategy.getCustomData());
                }
                if (WindMillAd.sharedAds().getActivity() != null) {
                    WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showListener.onVideoAdReward(adInfo, wmRewardInfo);
                        }
                    });
                } else {
                    showListener.onVideoAdReward(adInfo, wmRewardInfo);
                }
            }
        } catch (Exception e) {
            WMLogUtil.e(logTag + "---adapterDidRewardAd e " + e.getMessage());
        }
    }

    /**
     * Play start: records frequency, sends start tracking and events 600 (only after showAd) and
     * 700, and builds the show record. It sends the server show check when one is required, takes
     * the strategy out of the ready map, reports points and bid info, and notifies the listener.
     */
    @Override
    public void adapterDidStartPlayingAd(final WMAdBaseAdapter adapter, final AdStrategy strategy) {
        try {
            WMLogUtil.i(logTag + "---StartPlay strategy = " + (showListener != null) + " " + (WindMillAd.sharedAds().getActivity() != null));
            FrequencyManager.getInstance().record(new FreEntity(strategy.getChannelId(), adRequest.getPlacementId(), strategy.getThirdPlacementId()));
            sendTobidTracking("start", strategy, adRequest);
            if (showInvoked) {
                AdEventReporter.addEvent(600, adRequest, strategy, NativeCryptoHelper.loadIdRecords);
            }

            AdEventReporter.addEvent(700, adRequest, strategy, NativeCryptoHelper.loadIdRecords);
            // Building the record also caches it in RewardCheckCache under the strategy's load id,
            // where adapterDidRewardAd looks for it.
            AdCheckResult checkResult = createShowRecord(strategy);
            // A show check is sent only when checkMask is non-zero and an impression URL exists;
            // with checkMask 0 the reward path sends its request without waiting.
            if (strategy.getCheckMask() != 0) {
                if (checkResult != null && !TextUtils.isEmpty(checkResult.getImpUrl())) {
                    adRequest.ischeckCheat(loadId);
                    reportShowEvent(checkResult, strategy, adapter);
                }
            }

            // Removing the strategy from strategyMap means a started ad is not offered again by
            // getReadyAdapter or getAdInfoList.
            if (strategyMap.containsKey(strategy.getUniqueKey())) {
                strategyMap.remove(strategy.getUniqueKey());
            }
            reportAdEvent(adapter, "start", strategy);
            AdEventTracker.getInstance().updateBidInfo(1, adRequest.getPlacementId(), strategy, getRequestId(adapter));
            fillAdInfo(adRequest, strategy);

            WMLogUtil.i(logTag + "---StartPlay onVideoAdPlayStart 000 ");
            if (showListener != null) {
                // The flag is read before it is set, so the first start passes false and any later
                // start of the same strategy passes true as isReplay.
                final boolean playStarted = strategy.isPlayStarted();
                if (!playStarted) {
                    strategy.setPlayStarted(true);
                }
                if (WindMillAd.sharedAds().getActivity() != null) {
                    WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WMLogUtil.i(logTag + "---StartPlay onVideoAdPlayStart getActivity ");
                            showListener.onVideoAdPlayStart(adInfo, playStarted);
                        }
                    });
                } else {
                    WMLogUtil.i(logTag + "---StartPlay onVideoAdPlayStart  ");

                    showListener.onVideoAdPlayStart(adInfo, playStarted);
                }
            }
        } catch (Exception e) {
            WMLogUtil.i(logTag + "---StartPlay e = " + e.getMessage());
        }
    }

    /**
     * Builds the JSON body shared by the show and reward server requests, from the request, the
     * strategy and client metadata. thirdCodePrice is added only when non-empty. For channel 22,
     * an adnNetworkRitId found in the extra map is added as thirdRealPlacementId. A JSONException
     * is rethrown unchecked.
     */
    private JSONObject buildRequestJson(AdStrategy strategy) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", adRequest.getUserId());
            json.put("placementId", adRequest.getPlacementId());
            json.put("ecpm", strategy.getEcpm());
            json.put("loadId", strategy.getLoadId());

            json.put("channelId", strategy.getChannelId());
            json.put("thirdAppId", strategy.getThirdAppId());
            json.put("thirdPlacementId", strategy.getThirdPlacementId());
            json.put("sdkVersion", "4.4.20");
            json.put("gameVersion", ClientMetadata.getInstance().getAppVersion());
            json.put("mask", strategy.getMask());
            json.put("timestamp", strategy.getTimestamp());
            json.put("checkMask", strategy.getCheckMask());
            json.put("uid", ClientMetadata.getUid());
            if (!TextUtils.isEmpty(strategy.getThirdCodePrice())) {
                json.put("thirdCodePrice", strategy.getThirdCodePrice());
                WMLogUtil.d("WMJsonRequest-----pecm- " + strategy.getThirdCodePrice());
            }
            json.put("custom", JSONSerializer.Serialize(adRequest.getOptions()));

            if (strategy.getChannelId() == 22) {
                if (null != strategy.getExtraMap()) {
                    Object ritId = strategy.getExtraMap().get("adnNetworkRitId");
                    if (null != ritId) {
                        json.put("thirdRealPlacementId", String.valueOf(ritId));

                    }
                }

            }

            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns null for any ad type other than 1 and for a null strategy or request. Otherwise it
     * caches the new record under the strategy's load id, replacing any earlier one. That key
     * equals the controller's loadId because the load paths stamp loadId onto the strategy.
     */
    private AdCheckResult createShowRecord(AdStrategy strategy) {
        if (strategy == null || adRequest == null || adRequest.getAdType() != 1) {
            return null;
        }
        JSONObject jsonObject = buildRequestJson(strategy);
        AdCheckResult checkResult = new AdCheckResult(jsonObject, strategy.getImpUrlBase(), strategy.getClickUrlBase());
        checkResult.clickUrl = strategy.clickUrl;
        RewardCheckCache.getInstance().put(strategy.getLoadId(), checkResult);
        return checkResult;
    }

    /**
     * Replays an outcome that an earlier preload or parallel load already reached into the success
     * or failure sink. A strategy that is still loading is left alone, and its adapter callback
     * arrives later. A missing preload error is replaced with a generic adapter-load error.
     */
    private void checkLoadStatus(AdStrategy strategy) {
        if (strategy.isLoadFinished()) {
            adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
        } else if (strategy.isPreloadFailed()) {
            WMAdapterError error = strategy.getPreloadError();
            if (error == null) {
                error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getStrategyName());

        }
    }

    /**
     * Reports the load point with is_out_sdk "1" and execution_scene "0" when isPreload is set or
     * "1" otherwise. The privacy options use inverted flags: is_minor is "1" when the user is not
     * an adult, and is_unpersonalized is "1" when personalization is not allowed.
     */
    private void reportLoadEvent(final AdStrategy adStrategy) {
        PointReporter.report("load", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntityBase) {
                if (pointEntityBase instanceof PointEntityWind) {
                    PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                    windEntity.setLoad_id(loadId);
                    windEntity.setIs_out_sdk("1");
                    windEntity.setExecution_scene(isPreload ? "0" : "1");
                    StrategyConfig sconfig = strategyConfig;
                    if (sconfig != null) {
                        windEntity.setLoad_model(String.valueOf(sconfig.loadModel));
                        windEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }

                    Map<String, String> options = new HashMap<>();
                    options.put("is_minor",
                            PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                    options.put("is_unpersonalized",
                            PrivacyConfig.getInstance().isPersonalizedAllowed() ? "0" : "1");
                    windEntity.setOptions(options);
                }
            }
        });

    }

    /**
     * Runs the load filter and records whether this is an auto load. Clearing hasHbConfig re-arms
     * notifyLoadFail's once-per-load latch. Only WindFilterKeepGoing starts a load; every other
     * named result becomes a specific load failure. An unlisted result does nothing, so no
     * callback follows.
     */
    private void dispatchFilterResult(WindMillAdRequest adRequest, boolean isAutoLoad) {

        LoadFilterResult result = checkLoadFilter(isAutoLoad, adRequest);
        isPreloading = isAutoLoad;
        hasHbConfig = false;
        switch (result) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                startLoad(adRequest, isAutoLoad);
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                // An empty app id means the SDK was never initialized; otherwise the init filter
                // is reported as an init exception.
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    notifyLoadFail(WindMillError.ERROR_NOT_INIT);
                } else {
                    notifyLoadFail(WindMillError.ERROR_INIT_EXCEPTION);
                }
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadFail(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFail(WindMillError.ERROR_GDPR_DENIED);
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null unless the load is ready and the ready map is non-empty, and also when an
     * exception is thrown. Otherwise it returns one AdInfo per unexpired ready strategy, in
     * HashMap order. The list is empty when every ready strategy has expired.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            }
            if (strategyMap != null && strategyMap.size() > 0) {
                List<AdInfo> infos = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry : strategyMap.entrySet()) {
                    AdStrategy strategy = entry.getValue();
                    if (!strategy.isExpired()) {
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(adRequest);
                        infos.add(adInfo);
                    }
                }
                return infos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Enters the loading state before anything else, so that callbacks and the whole-load timeout
     * see Loading. The timeout is armed only when the placement's configured value is above 0;
     * with 0, only strategy outcomes can end the load. Errors and the strategy list are cleared so
     * that failure counting starts fresh.
     */
    public void startLoad(WindMillAdRequest adRequest, final boolean isAutoLoad) {
        adStatus = AdStatus.AdStatusLoading;

        ClientMetadata.setUserId(adRequest.getUserId());
        long adLoadTimeout = ConfigManager.getInstance().getTimeoutSetting(adRequest.getPlacementId());
        if (adLoadTimeout > 0) {
            timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 1000), adLoadTimeout);
        }

        adapterErrors.clear();
        strategyList.clear();

        readyTime = 0;

        isPreloading = isAutoLoad;
        rewardChecked = false;
        if (this.adRequest != null) {
            this.adRequest.setRefreshRequest(isAutoLoad);
        }
        internalLoadAd(adRequest);
    }

    /**
     * Shows the first ready ad. It records window insets on API 23 and above and pools every
     * adapter, which close and release remove again. It picks the strategy through getReadyAdapter
     * and runs the adapter's show on the main thread. Failures become play errors, and any
     * exception is swallowed.
     */
    public void showAd(final Activity activity, final HashMap<String, String> customJsons) {
        try {
            if (activity != null && Build.VERSION.SDK_INT >= 23) {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    ClientMetadata.getInstance().setWindInsets(windowInsets);
                }
            }
            if (getAdapterMap() != null) {
                for (WMAdBaseAdapter info : getAdapterMap().values()) {
                    AdapterPool.getInstance().add(info);
                }
            }
            getReadyAdapter(new ReadyAdapterListener() {
                @Override
                public void onReadyAdapter(final WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
                    if (adapter != null) {
                        // The status moves to Playing and readyTime to 0 before the show runs, so
                        // a loadAd during playback neither sees a ready ad nor reuses the cache.
                        adStatus = AdStatus.AdStatusPlaying;
                        readyTime = 0;
                        adStrategy.reset();
                        // scene_id and scene_desc feed later points. A copy of customJsons becomes
                        // the strategy's custom data, which the reward path reads, and the entries
                        // are merged into the request options.
                        if (customJsons != null) {
                            sceneId = customJsons.get("scene_id");
                            sceneDesc = customJsons.get("scene_desc");
                            adStrategy.setCustomData(new HashMap<String, Object>(customJsons));
                            try {
                                if (null != adRequest && null != adRequest.getOptions()) {
                                    adRequest.getOptions().putAll(customJsons);
                                }
                            } catch (Exception e) {
                                WMLogUtil.i("------getReadyAdapter--putAll: " + e);
                            }
                        }
                        reportAdEvent(null, "vopen", adStrategy);
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // Set inside the runnable just before showing, so the start
                                // callback that follows sees it and adds event 600.
                                showInvoked = true;
                                AdEventReporter.addEvent(500, adRequest, adStrategy, NativeCryptoHelper.loadIdRecords);
                                adapter.showInnerAd(activity, null, adStrategy);
                            }
                        });
                    } else {
                        WindMillError latestError = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                        reportErrorEvent(null, "play", latestError.getErrorCode(), "", latestError.getMessage());
                        notifyPlayError(latestError);
                    }
                }

                @Override
                public void onReadyFail(final WindMillError latestError) {
                    reportErrorEvent(null, "play", latestError.getErrorCode(), "", latestError.getMessage());
                    notifyPlayError(latestError);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Returns to no status, empties the ready map, zeroes readyTime and resets every strategy in
     * the list. It is used on the whole-load timeout, on the all-failed no-fill and on strategy
     * load failure.
     */
    protected void resetLoadState() {
        adStatus = AdStatus.AdStatusNone;
        strategyMap.clear();
        readyTime = 0;
        if (strategyList != null) {
            for (AdStrategy strategy : strategyList) {
                strategy.reset();
            }
        }
    }

    /**
     * Checks whether a loaded, unexpired and ready ad is available.
     *
     * @return true if a ready ad exists
     */
    public boolean notifyBidResultFail() {
        // Walks strategyList in order and accepts the first strategy that is in the ready map, not
        // expired, passes the network filter and whose adapter reports ready. It sets
        // readyCallbackSent on a hit. When nothing qualifies, it reports an all-not-ready error
        // point.
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return false;
            }
            for (AdStrategy strategy : strategyList) {
                WindMillError error = WaterfallFilter.checkNetworkFilter(strategy);
                WMLogUtil.d(WMLogUtil.TAG, strategy.getStrategyName() + "------------isReady(isExpired)------------" + strategy.isExpired());
                if (strategyMap.containsValue(strategy)
                        && !strategy.isExpired()
                        && error == null) {
                    WMAdBaseAdapter adapter = getAdapter(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        readyCallbackSent = true;
                        return true;
                    }
                }
            }
            reportErrorEvent(null, "ready", WindMillError.ERROR_ALLAD_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports a generic point named by pointCategory. It uses the strategy's own load id, so a
     * point for an ad loaded under an earlier load keeps that load's id, along with scene, ecpm,
     * sub-category, currency data and load model.
     */
    private void reportAdEvent(final WMAdBaseAdapter adapter, final String pointCategory, final AdStrategy strategy) {
        PointReporter.report(pointCategory, adRequest, strategy, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntityBase) {
                if (pointEntityBase instanceof PointEntityWind) {
                    PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                    windEntity.setLoad_id(strategy.getLoadId());
                    windEntity.setScene_id(sceneId);
                    windEntity.setScene_desc(sceneDesc);
                    windEntity.setEcpm(String.valueOf(strategy.getEcpm()));
                    windEntity.setSub_category(String.valueOf(strategy.getSubCategory()));
                    windEntity.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (null != exchangeRate) {
                        windEntity.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    StrategyConfig sconfig = strategyConfig;
                    if (sconfig != null) {
                        windEntity.setLoad_model(String.valueOf(sconfig.loadModel));
                        windEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    fillPlatformRequestId(adapter, windEntity);
                }
            }
        });
    }

    /**
     * Returns true only when an already-loaded adapter is reused and passed on as a success. It
     * returns false on any failure and when a fresh load was started, whose outcome arrives later
     * through the adapter callbacks.
     */
    public boolean initAndLoadAdapter(final AdStrategy adStrategy) {
        try {
            final WMAdBaseAdapter adAdapter;
            // This log line calls notifyBidResultFail, so starting an adapter can also set
            // readyCallbackSent or report a not-ready error point.
            WMLogUtil.i("-----adapterInitAndLoad------" + adStrategy.getStrategyName() + " id: " + adStrategy.getChannelId() + " " + notifyBidResultFail());

            String className = AdapterClassResolver.getAdapterClassName(adStrategy);
            if (TextUtils.isEmpty(className)) {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }
            adAdapter = initAdapter(adRequest, adStrategy, className, this);
            if (adAdapter != null) {
                WMAdapterError statusError = checkAdapterVersion(adAdapter, adStrategy);
                if (statusError != null) {
                    adapterDidFailToLoadAd(adAdapter, adStrategy, statusError);
                    return false;
                }
                // The current loadId is stamped onto the request and the strategy before the load
                // point and win tracking, so both carry this load's id.
                adRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                reportLoadEvent(adStrategy);
                sendS2sWinTracking(adRequest, adStrategy, loadId);
                // The adapter counts as stale when the strategy has a ready timeout and the
                // adapter became ready longer ago than that. Example: readyTimeout 30000, adapter
                // ready 45000 ms ago, gives 45000 > 30000, so it is stale.
                boolean adapterReadyTimeout = (adStrategy.getReadyTimeout() > 0) && (System.currentTimeMillis() - adAdapter.getAdapterReadyTime() > adStrategy.getReadyTimeout());
                WMLogUtil.i(logTag + (System.currentTimeMillis() - adAdapter.getAdapterReadyTime()) + "-----adapterInitAndLoad---" + adStrategy.getReadyTimeout());
                // A bidding strategy whose adapter is loaded but stale fails with a request error
                // instead of being reloaded; an adapter that is not loaded starts a new load.
                if (adStrategy.isBidding()) {
                    if (adAdapter.isLoadSuccess()) {
                        if (!adapterReadyTimeout) {
                            adStrategy.getChannelId();
                            WMLogUtil.i("---HB\u5e7f\u544a\u6e90Load\u590d\u7528\u5df2\u7ecfready\u7684adapter:" + adStrategy.getStrategyName() + ":" + adStrategy.getThirdPlacementId());
                            adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                            return true;
                        } else {
                            WMAdapterError statusErrors = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "HB\u5e7f\u544a\u6e90\u52a0\u8f7d\u540e\u867d\u7136\u5904\u4e8eReady\u72b6\u6001,\u4f46\u662f\u5df2\u8fc7\u671f");
                            adapterDidFailToLoadAd(adAdapter, adStrategy, statusErrors);
                        }
                    } else {
                        WMLogUtil.i("HB\u5e7f\u544a\u6e90\u52a0\u8f7d\u540e\u4f46\u662f\u4e0d\u662fReady\u72b6\u6001:" + adStrategy.getStrategyName() + ":" + adStrategy.getThirdPlacementId());
                        notifyWinResult(adStrategy, adAdapter);
                    }
                } else {
                    // A non-bidding strategy reuses a fresh loaded adapter by replaying ready and
                    // then success; if the adapter is stale or not loaded, a new load starts.
                    if (adAdapter.isLoadSuccess() && !adapterReadyTimeout) {
                        if (adStrategy.getChannelId() == 16) {
                            adStrategy.innerLoading = true;
                            adAdapter.isGdtLoadSuc = true;
                        }

                        WMLogUtil.i("Load\u590d\u7528\u5df2\u7ecfready\u7684adapter:" + adStrategy.getStrategyName() + ":" + adStrategy.getThirdPlacementId());
                        adapterDidLoadAdReady(adAdapter, adStrategy);
                        adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                        return true;
                    } else {
                        notifyWinResult(adStrategy, adAdapter);
                    }

                }
            } else {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }
        } catch (Throwable error) {
            // Any Throwable during setup becomes a request-error failure for this strategy.
            adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), error.getMessage()));
        }
        return false;
    }

    /**
     * Public load entry. If a ready ad exists and became ready within the strategy cache window,
     * success is reported at once without loading. Otherwise the filters decide. Example: cache
     * 1800000 ms and ready 600000 ms ago gives 600000 < 1800000, so the ad is reused. A readyTime
     * of 0 makes the difference huge, which forces a new load.
     */
    public void loadAd(WindMillAdRequest request, boolean isAutoLoad) {
        boolean isReady = notifyBidResultFail();
        showInvoked = false;
        WMLogUtil.i(logTag + "------loadAd--\u662f\u5426\u5b58\u5728ready\u5e7f\u544a:" + isReady);
        readyCallbackSent = false;
        WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------\u662f\u5426\u5b58\u5728ready\u5e7f\u544a:" + isReady);
        if (isReady) {
            long strategyCacheMs = ConfigManager.getInstance().getStrategyCacheMs();
            boolean isReadyCached = (System.currentTimeMillis() - readyTime) < strategyCacheMs;
            WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------\u5df2ready\u5e7f\u544a\u662f\u5426\u5728\u6709\u6548\u671f:" + strategyCacheMs);
            if (isReadyCached) {
                // The request is still recorded through onLoadRequest, and success is posted to
                // the main thread like a normal load.
                onLoadRequest(request);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onVideoAdLoadSuccess(placementId);
                        }
                    }
                });
            } else {
                dispatchFilterResult(request, isAutoLoad);
            }
        } else {
            dispatchFilterResult(request, isAutoLoad);
        }
    }

    /**
     * Checks status, the strategy list and the ready map, then returns the first usable strategy
     * in list order, reporting a play error point for each ready candidate that is expired,
     * filtered out or not ready. The final failure uses the filter result of the last strategy
     * walked, or not-ready when that result is null.
     */
    public void getReadyAdapter(ReadyAdapterListener listener) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (listener != null) listener.onReadyFail(WindMillError.ERROR_AD_NOT_READY);
            return;
        }

        if (strategyList.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (listener != null) listener.onReadyFail(WindMillError.ERROR_NULL_STRATEGY);
            return;
        }

        if (strategyMap.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (listener != null) listener.onReadyFail(WindMillError.ERROR_AD_NOT_READY);
            return;
        }

        WindMillError latestError = null;
        for (AdStrategy strategy : strategyList) {
            latestError = WaterfallFilter.checkNetworkFilter(strategy);
            if (!strategyMap.containsValue(strategy)) {
                continue;
            }
            if (strategy.isExpired() || latestError != null) {
                WindMillError playError = latestError != null ? latestError : WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                reportErrorEvent(strategy, "play", playError.getErrorCode(), "", playError.getMessage());
                continue;
            }
            WMAdBaseAdapter adapter = getAdapter(strategy);
            if (adapter == null || !adapter.isReady(strategy)) {
                WindMillError playError = WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY;
                reportErrorEvent(strategy, "play", playError.getErrorCode(), "", playError.getMessage());
                continue;
            }
            WMLogUtil.i(WMLogUtil.TAG, "getReadyAdapter isReady true " + strategy.getStrategyName() + " load Id " + loadId);
            if (listener != null) {
                listener.onReadyAdapter(adapter, strategy);
                return;
            }
        }

        if (listener != null) {
            if (latestError != null) {
                listener.onReadyFail(latestError);
            } else {
                listener.onReadyFail(WindMillError.ERROR_AD_NOT_READY);
            }
        }
    }

    /**
     * With a non-null listener, each getReadyAdapter call ends in exactly one of these two
     * callbacks.
     */
    interface ReadyAdapterListener {
        void onReadyAdapter(WMAdBaseAdapter adapter, AdStrategy strategy);

        void onReadyFail(WindMillError error);
    }

    /**
     * Starts a real adapter load. It replaces any earlier timer for this strategy with one using
     * the strategy's timeout, or 15000 ms when that is 0. It marks bidding in progress, which
     * suppresses source-status load callbacks, sends source-status start events, and loads on the
     * main thread with the current activity.
     */
    private void notifyWinResult(AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        timeoutHandler.removeMessages(2000, adStrategy);
        Message timeoutMsg = Message.obtain(timeoutHandler, 2000, adStrategy);
        if (adStrategy.getLoadTimeout() != 0) {
            timeoutHandler.sendMessageDelayed(timeoutMsg, adStrategy.getLoadTimeout());
        } else {
            timeoutHandler.sendMessageDelayed(timeoutMsg, loadTimeout);
        }

        final WMAdSourceStatusListener listener = getSourceStatusListener();
        adStrategy.setBiddingInProgress(true);
        if (listener != null) {
            final AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
            if (adStrategy.isBidding()) {
                // For bidding strategies, start events are skipped when loadBiddingPrice already
                // sent them for this unique key, so listeners do not see the same start twice.
                if (!loadedPlacements.contains(adStrategy.getUniqueKey())) {
                    listener.onAdSourceBiddingStart(adInfo);
                    listener.onAdSourceLoadStart(adInfo);
                }
            } else {
                listener.onAdSourceLoadStart(adInfo);
            }
        }

        postToMain(new Runnable() {
            @Override
            public void run() {
                WMLogUtil.i("------loadInnerAd: " + adStrategy.innerLoading + " " + adStrategy.getThirdPlacementId());
                adStrategy.innerLoading = false;
                adapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, adRequest, adStrategy, false);
                notifyBiddingLoss(adStrategy, adapter);
            }
        });
    }

    /**
     * Collects bid tokens for a strategy: it initializes the adapter, stamps loadId, marks bidding
     * in progress, fires bidding start and asks the adapter for its tokens. Null tokens are
     * reported as a bidding failure except for channel 13. It returns null when no adapter class
     * or adapter exists, or when anything throws.
     */
    public Map<String, String> getWinInfo(AdStrategy adStrategy) {
        try {
            WMLogUtil.i("---adapterLoadBidToken- " + adStrategy.getStrategyName());
            final WMAdBaseAdapter adAdapter;
            String className = AdapterClassResolver.getAdapterClassName(adStrategy);

            if (TextUtils.isEmpty(className)) {
                return null;
            }
            adAdapter = initAdapter(adRequest, adStrategy, className, this);
            if (adAdapter != null) {
                adRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setBiddingInProgress(true);
                WMAdSourceStatusListener listener = getSourceStatusListener();
                final AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(adRequest);
                if (listener != null) {

                    listener.onAdSourceBiddingStart(adInfo);
                }
                Map<String, String> tokens = adAdapter.loadBidding(WindMillAd.sharedAds().getActivity(), adRequest, adStrategy);

                if (tokens == null && listener != null && adStrategy.getChannelId() != 13) {
                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null");
                    listener.onAdSourceBiddingFailed(adInfo, error);
                }
                return tokens;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs adapter setup on the shared background executor. The type values are the ones
     * onLoadStrategy handles: 1 for a preload price, 2 for a bidding price, 3 for init-and-load.
     * Any exception is swallowed, so the task is then dropped.
     */
    private void postAdapterTask(int type, AdStrategy adStrategy) {
        try {
            if (executorRef == null || executorRef.get() == null || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<>(createExecutor("tobid_video"));
            } else {
                if (executorRef.get().isShutdown()) {
                    executorRef = new WeakReference<>(createExecutor("tobid_video"));
                }
            }
            submitInitTask(executorRef.get(), type, adStrategy, adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Routes a setup failure of a price or preload request straight to the matching callback; it
     * does not go through adapterDidFailToLoadAd.
     */
    private void notifyLoadError(boolean isPrice, final AdStrategy strategy, WMAdapterError error) {
        if (isPrice) {
            if (biddingListener != null) {
                biddingListener.onPriceFail(strategy, error);
            }
        } else {
            if (preloadListener != null) {
                preloadListener.onLoadFailed(strategy, error, "ready");
            }
        }
    }

    /**
     * Base for the server show request point: current load id and empty options.
     */
    private void resetPointEntity(Object object) {
        if (object instanceof PointEntityWind) {
            PointEntityWind wind = (PointEntityWind) object;
            wind.setLoad_id(loadId);
            wind.setOptions(new HashMap<String, String>());
        }
    }

    /**
     * Starts a price load (isPrice true) or a preload backup load (false). It records the
     * strategy's unique key in loadedPlacements so that notifyWinResult later skips the duplicate
     * start events. Results come back through the adapter callbacks, and setup failures go through
     * notifyLoadError.
     */
    public void loadBiddingPrice(final AdStrategy adStrategy, final boolean isPrice) {
        try {
            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + adStrategy.getStrategyName() + " " + adStrategy.getChannelId() + ":" + isPrice);
            final WMAdBaseAdapter adAdapter;
            String className = AdapterClassResolver.getAdapterClassName(adStrategy);

            if (TextUtils.isEmpty(className)) {
                notifyLoadError(isPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return;
            }
            adAdapter = initAdapter(adRequest, adStrategy, className, this);

            if (adAdapter != null) {
                reportLoadEvent(adStrategy);
                adRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setBiddingInProgress(true);
                loadedPlacements.add(adStrategy.getUniqueKey());
                WMAdSourceStatusListener sourceStatusListener = getSourceStatusListener();
                if (sourceStatusListener != null) {

                    AdInfo info = new AdInfo(adStrategy);
                    info.fillData(adRequest);
                    if (isPrice) {
                        sourceStatusListener.onAdSourceBiddingStart(info);
                    }
                    sourceStatusListener.onAdSourceLoadStart(info);
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        adAdapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, adRequest, adStrategy, isPrice);
                    }
                });
            } else {
                notifyLoadError(isPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            notifyLoadError(isPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));

        }
    }

    /**
     * Sends the server reward request, built from the shared request JSON plus networkAdType and
     * the adapter's transaction id. The cached check result is removed on both success and error,
     * so a later reward builds a fresh one.
     */
    private void reportServerReward(final AdCheckResult checkResult, final AdStrategy strategy, final WMAdBaseAdapter adapter) {
        String url = checkResult.getRewardUrl();
        JSONObject body = buildRequestJson(strategy);
        try {
            // subAdType 1 takes precedence, giving "5"; otherwise networkAdType 2 or 4 is copied,
            // and anything else stays "1". Example: subAdType 1 with networkAdType 2 sends "5".
            String networkAdType = "1";
            if (strategy.getSubAdType() == 1) {
                networkAdType = "5";
            } else if (strategy.getNetworkAdType() == 2) {
                networkAdType = "2";
            } else if (strategy.getNetworkAdType() == 4) {
                networkAdType = "4";
            }
            body.put("networkAdType", networkAdType);
        } catch (Exception e) {
        }
        WMLogUtil.d("-------JsonSend---reward-000: " + url);
        // When cheat checking is on for this load id, the stored URL is Base64-decoded and passed
        // to NativeCryptoHelper to get the URL that is actually used.
        if (adRequest.ischeckCheat(strategy.getLoadId())) {
            url = NativeCryptoHelper.decodeRewardUrl(Base64.decode(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        WMLogUtil.d("-------JsonSend---reward-: " + url);
        String thirdTransId = getRewardTransId(adapter);
        String requestData;
        if (body != null) {
            if (!TextUtils.isEmpty(thirdTransId)) {
                try {
                    body.put("thirdTransId", thirdTransId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            requestData = body.toString();
        } else {
            requestData = "";
        }
        if (!TextUtils.isEmpty(requestData) && !TextUtils.isEmpty(url)) {
            try {
                // Common parameters are appended after '?' when the URL has no query yet, and
                // after '&' when it already has one.
                String requestUrl = (url.indexOf('?') == -1) ? url + "?" + ConfigManager.buildCommonParams() : url + "&" + ConfigManager.buildCommonParams();
                PointReporter.report("server_reward_request", adRequest, strategy, object -> resetRewardPointEntity(object));
                JsonRequestSender.send(requestUrl, requestData, 2, checkResult.clickUrl, adRequest, new JsonRequestSender.JsonRequestCallback() {
                    @Override
                    public void onSuccess() {
                        WMLogUtil.d("WMJsonRequest------------onSuccess");
                        PointReporter.report("server_reward_response", adRequest, strategy, o -> fillRewardSuccessExtra(o));
                        RewardCheckCache.getInstance().remove(loadId);
                    }

                    private void fillRewardSuccessExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind windPoint = (PointEntityWind) object;
                            windPoint.setLoad_id(loadId);
                            Map<String, String> options = new HashMap<>();
                            options.put("result", "1");
                            windPoint.setOptions(options);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        WMLogUtil.d("WMJsonRequest------------onErrorResponse:" + error.toString());
                        PointReporter.report("server_reward_response", adRequest, strategy, o -> fillRewardErrorExtra(error, o));
                        RewardCheckCache.getInstance().remove(loadId);
                    }

                    private void fillRewardErrorExtra(VolleyError error, Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind windPoint = (PointEntityWind) object;
                            windPoint.setLoad_id(loadId);
                            Map<String, String> options = new HashMap<>();
                            options.put("result", "0");
                            options.put("failure_reasons", error.toString());
                            windPoint.setOptions(options);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports an error point of the given event type, stamped with the current load id and the
     * execution scene taken from isPreload.
     */
    private void reportErrorEvent(AdStrategy strategy, String eventType, int errorCode, String externalErrorCode, String msg) {
        PointReporter.reportError("error", eventType, adRequest, strategy, errorCode, externalErrorCode, msg, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntityBase) {
                if (pointEntityBase instanceof PointEntityWind) {
                    PointEntityWind windEntity = (PointEntityWind) pointEntityBase;
                    windEntity.setLoad_id(loadId);
                    windEntity.setExecution_scene(isPreload ? "0" : "1");
                }
            }
        });
    }

    /**
     * Starts a new load cycle. It keeps the previous load id as orginLoadId on the old request,
     * assigns a fresh UUID, adopts the new request and clears preload state. It creates the
     * StrategyBidManager once per controller, then loads strategies, waiting for config first when
     * the ad type is 1.
     */
    private void internalLoadAd(WindMillAdRequest request) {
        if (!TextUtils.isEmpty(this.adRequest.getLoadId())) {
            this.adRequest.orginLoadId = this.adRequest.getLoadId();
        }
        String newLoadId = loadId = UUID.randomUUID().toString();
        this.adRequest = request;
        request.setLoadId(newLoadId);
        // With isPreload false, adapter results go to the price and preload callbacks until
        // onStrategiesReady or onStrategyLoadFailed sets it.
        isPreload = false;
        preloadListener = null;
        ignoreStrategyFail = false;
        WMLogUtil.i("internalLoadAd loadStrategies loadId " + loadId);
        if (strategyManager == null) {
            strategyManager = new StrategyBidManager(this, new StrategyBidManager.StrategyListener() {
                @Override
                public void requestBackupBidding(AdStrategy strategy, PreloadManager.PreloadCallback listener) {
                    WMLogUtil.i(logTag + "-------adapterPreloadAd-");
                    preloadListener = listener;
                    if (shouldInitAdapter(strategy)) {
                        postAdapterTask(1, strategy);
                    } else {
                        loadBiddingPrice(strategy, false);
                    }
                }

                @Override
                public void onStrategyStart(AdStrategy strategy) {
                    if (WMLogUtil.isEnableLog) {
                        WMLogUtil.i(logTag + "---adapterLoadPassFilter: " + strategy.getStrategyName() + " id: "
                                + strategy.getThirdPlacementId() + strategy.isPreload() + " " + shouldInitAdapter(strategy));
                    }
                    if (strategy.isPreload()) {
                        checkLoadStatus(strategy);
                    } else if (shouldInitAdapter(strategy)) {
                        postAdapterTask(3, strategy);
                    } else {
                        initAndLoadAdapter(strategy);
                    }
                }

                @Override
                public void onStrategyComplete(AdStrategy strategy) {
                    if (WMLogUtil.isEnableLog) {
                        WMLogUtil.i(logTag + "-------adapterLoadPassFilterBackup--: " + strategy.getStrategyName());
                    }
                    if (!strategy.isParallelType() && !strategy.isPreload()) {
                        if (shouldInitAdapter(strategy)) {
                            postAdapterTask(3, strategy);
                        } else {
                            initAndLoadAdapter(strategy);
                        }
                    } else {
                        checkLoadStatus(strategy);
                    }
                }

                @Override
                public void requestBackupBidding(AdStrategy strategy, StrategyBidManager.PriceCallback listener) {
                    WMLogUtil.i(logTag + "-------adapterLoadBiddingPrice-");
                    biddingListener = listener;
                    if (shouldInitAdapter(strategy)) {
                        postAdapterTask(2, strategy);
                    } else {
                        loadBiddingPrice(strategy, true);
                    }
                }

                @Override
                public Map<String, String> getBidOptions(AdStrategy strategy) {
                    if (WMLogUtil.isEnableLog) {
                        WMLogUtil.i(logTag + "-----adapterLoadBiddingParameter--" + strategy.getStrategyName());
                    }
                    return getWinInfo(strategy);
                }

                @Override
                public void onStrategyBidFailed(AdStrategy strategy, WindMillError windMillError) {
                    WMLogUtil.i(logTag + "-------adapterLoadNoPassFilter--");
                    adapterDidFailToLoadAd(null, strategy,
                            new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage()));
                }

                @Override
                public void onStrategiesReady(List<AdStrategy> adStrategyList, StrategyConfig config) {
                    WMLogUtil.i(logTag + "-------onStrategySuccess-");
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }
                    strategyList = adStrategyList;
                    strategyConfig = config;
                }

                @Override
                public void onStrategyLoadFailed(WindMillError error, String failPlacementId, List<AdStrategy> failList) {
                    WMLogUtil.i(logTag + "------onStrategyFail " + (failList != null ? failList.size() : 0));
                    isPreload = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }
                    if (ignoreStrategyFail) {
                        return;
                    }
                    resetLoadState();
                    splitFailStrategies(failList, request);
                    onLoadError(error, null);
                }
            });
        }
        if (this.adRequest.getAdType() == 1) {
            try {
                WMLogUtil.i("----isEnableLog configUrl ");
                if (ConfigManager.getConfigUrl().contains("ads.example")) {
                    WMLogUtil.i("----isEnableLog CommonNative.CpXNki " + ConfigManager.getConfigUrl());
                    CommonNative.CpXNki();
                }
            } catch (Exception e) {
            }
            // The listener is keyed by load id and removed on either outcome. On success with
            // checkCheat enabled and API 24 or higher, the load id is marked for cheat checks and
            // registered, which makes show and reward URLs go through NativeCryptoHelper. A config
            // error still loads strategies, only without those extras.
            ConfigManager.addListener(this.adRequest.getLoadId(), new ConfigManager.ConfigListener() {
                @Override
                public void onSuccess(SdkConfig sdkConfigResponse) {
                    if (sdkConfigResponse != null) {
                        CommonConfig commonConfig = sdkConfigResponse.commonConfig;
                        if (commonConfig != null && commonConfig.checkCheat && Build.VERSION.SDK_INT >= 24) {
                            adRequest.checkCheatMap.put(loadId, Boolean.TRUE);
                            NativeCryptoHelper.registerLoadId(adRequest.getLoadId());
                        }
                    }
                    ConfigManager.removeListener(adRequest.getLoadId());
                    strategyManager.loadStrategy(adRequest, VideoAdController.this, timeoutHandler);
                    if (ConfigManager.getInstance().getActiveConfig().crashMonitorEnabled) {
                        CrashMonitor.XkLmNp(CrashHandler.getInstance());
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    WMLogUtil.i("-----init---onErrorResponse " + (volleyError != null));
                    ConfigManager.removeListener(adRequest.getLoadId());
                    strategyManager.loadStrategy(adRequest, VideoAdController.this, timeoutHandler);
                }
            });
        } else {
            strategyManager.loadStrategy(this.adRequest, this, timeoutHandler);
        }
    }

    /**
     * Play errors reach the show listener on the main thread with this controller's placementId.
     */
    private void notifyPlayError(final WindMillError error) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayError(error, placementId);
                }
            }
        });
    }

    /**
     * Dispatches the background task types: 1 is a preload price, 2 a bidding price, 3
     * init-and-load; any other type is ignored.
     */
    @Override
    protected void onLoadStrategy(int type, AdStrategy strategy) {
        if (type == 1) {
            loadBiddingPrice(strategy, false);
        } else if (type == 2) {
            loadBiddingPrice(strategy, true);
        } else if (type == 3) {
            initAndLoadAdapter(strategy);
        }
    }

    /**
     * A preload timeout is sent into the failure sink with the strategy's current adapter.
     */
    @Override
    public void onStrategyError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getStrategyName());
        adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
    }

    /**
     * Reports the load error with the waterfall config, then notifies listeners. Any exception is
     * printed and swallowed, so a throw while reporting also skips the listener.
     */
    private void onLoadError(final WindMillError error, AdStrategy strategy) {
        try {
            StrategyBidManager n = strategyManager;
            onLoadError(strategy, n != null ? n.getWaterConfig() : null, loadId, adRequest, error);
            notifyLoadFail(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasHbConfig acts as a latch so that only one failure is delivered per load. For manual
     * loads, rejections for an active load or a too-short interval reopen the latch and keep the
     * whole-load timeout armed; any other error cancels it. Auto loads go to autoLoadListener on
     * the calling thread. A null handler on a manual load delivers nothing.
     */
    private void notifyLoadFail(final WindMillError error) {
        if (error != null) {
            WMLogUtil.i("---LoadFail--mIsAutoLoad " + hasHbConfig + error.getErrorCode() + " " + error.getMessage());
        }
        if (!hasHbConfig) {
            hasHbConfig = true;
            if (timeoutHandler != null && !isPreloading) {
                if (error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode()
                        || error != null
                        && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode()) {
                    hasHbConfig = false;
                } else {
                    timeoutHandler.removeMessages(1000);
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onVideoAdLoadFail(error, placementId);
                        }
                    }
                });
            } else if (isPreloading) {
                AutoAdLoadListener listener = autoLoadListener;
                if (listener != null) {
                    listener.onAutoAdLoadFail(error, placementId);
                }
            }
        }
    }

    /**
     * Sends the server show check for ad type 1 using the cached request body, the decoded URL
     * when cheat checking is on, and the transaction id. On either outcome the check is marked
     * done (status 1), and a reward that already arrived is sent then, so the show request always
     * comes before the reward.
     */
    private void reportShowEvent(final AdCheckResult checkResult, final AdStrategy strategy, final WMAdBaseAdapter adapter) {
        if (checkResult == null || adRequest == null || adRequest.getAdType() != 1) return;
        try {
            JSONObject body = checkResult.getCheckBody();
            String url = checkResult.getImpUrl();
            if (adRequest.ischeckCheat(strategy.getLoadId())) {
                byte[] resB = Base64.decode(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                url = NativeCryptoHelper.decodeShowUrl(resB);
            }
            WMLogUtil.d("-------JsonSend: impUrl " + url);

            url.contains("?");
            String requestData = "";
            if (body != null) {

                String thirdTansId = getRewardTransId(adapter);
                if (!TextUtils.isEmpty(thirdTansId)) {
                    body.put("thirdTransId", thirdTansId);
                }
                requestData = body.toString();

            }

            if (!TextUtils.isEmpty(requestData) && !TextUtils.isEmpty(url)) {
                String requestUrl = (url.indexOf('?') == -1) ? url + "?" + ConfigManager.buildCommonParams() : url + "&" + ConfigManager.buildCommonParams();
                PointReporter.report("server_show_request", adRequest, strategy, object -> resetPointEntity(object));

                JsonRequestSender.send(requestUrl, requestData, 1, checkResult.clickUrl, adRequest, new JsonRequestSender.JsonRequestCallback() {
                    @Override
                    public void onSuccess() {
                        WMLogUtil.d("WMJsonRequest------------onSuccess");
                        PointReporter.report("server_show_response", adRequest, strategy, o -> fillSuccessExtra(o));
                        checkResult.setStatus(1);
                        if (rewardChecked) {
                            reportServerReward(checkResult, strategy, adapter);
                        }
                    }

                    private void fillSuccessExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind windPoint = (PointEntityWind) object;
                            windPoint.setLoad_id(loadId);
                            Map<String, String> options = new HashMap<>();
                            options.put("result", "1");
                            windPoint.setOptions(options);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        WMLogUtil.d("WMJsonRequest------------onErrorResponse:" + error.toString());
                        PointReporter.report("server_show_response", adRequest, strategy, o -> fillErrorExtra(error, o));
                        checkResult.setStatus(1);
                        if (rewardChecked) {
                            reportServerReward(checkResult, strategy, adapter);
                        }
                    }

                    private void fillErrorExtra(VolleyError error, Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind windPoint = (PointEntityWind) object;
                            windPoint.setLoad_id(loadId);
                            Map<String, String> options = new HashMap<>();
                            options.put("result", "0");
                            options.put("failure_reasons", error.toString());
                            windPoint.setOptions(options);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Puts every successful strategy into the ready map, including ones that succeed after the
     * load is ready, and stops dispensing further strategies. Only the first move from Loading to
     * Ready records readyTime, cancels the whole-load timeout, adds event 400 and fires the ready
     * callbacks.
     */
    public void onAdapterLoadSuccess(WMAdBaseAdapter adapter, final AdStrategy strategy) {
        if (adapter != null) {
            strategy.setAdapterReadyTime(adapter.getAdapterReadyTime());
        }
        StrategyBidManager n = strategyManager;
        if (n != null) {
            n.stopDispense();
        }
        if (strategyMap != null) {
            strategyMap.put(strategy.getUniqueKey(), strategy);
        }
        // A later success only adds a candidate to the ready map; listeners were already told.
        if (adStatus == AdStatus.AdStatusReady) {
            WMLogUtil.d("has send notify videoAd load success, don't do again");
            return;
        }
        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.d("not do videoAd load ad");
            return;
        }
        adStatus = AdStatus.AdStatusReady;
        timeoutHandler.removeMessages(1000);
        readyTime = System.currentTimeMillis();
        AdEventReporter.addEvent(400, adRequest, strategy, NativeCryptoHelper.loadIdRecords);

        onCallbackReady(adapter, strategy, loadId, adRequest);

        WMLogUtil.i(logTag + "--mIsAutoLoad:LoadAdSuccess " + isPreloading + " " + (autoLoadListener != null));
        // Manual loads hear of success through loadListener on the main thread; auto loads use
        // autoLoadListener on the calling thread.
        if (!isPreloading) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onVideoAdLoadSuccess(placementId);
                    }
                }
            });

        } else if (null != autoLoadListener) {
            autoLoadListener.onAutoAdLoadSuccess(placementId);
        }
    }

    /**
     * Base for the server reward request point: current load id and empty options.
     */
    private void resetRewardPointEntity(Object object) {
        if (object instanceof PointEntityWind) {
            PointEntityWind wind = (PointEntityWind) object;
            wind.setLoad_id(loadId);
            wind.setOptions(new HashMap<String, String>());
        }
    }

    /**
     * Callbacks for manual loads, delivered on the main thread through postToMain; auto loads
     * report through autoLoadListener instead.
     */
    public interface VideoLoadListener {
        void onVideoAdLoadSuccess(String placementId);

        void onVideoAdLoadFail(WindMillError error, String placementId);
    }

    /**
     * Show-side callbacks. isReplay is true when the strategy had already started playing once
     * before.
     */
    public interface VideoShowListener {
        void onVideoAdClicked(AdInfo adInfo);

        void onVideoAdPlayStart(AdInfo adInfo, boolean isReplay);

        void onVideoAdPlayEnd(AdInfo adInfo);

        void onVideoAdPlayError(WindMillError error, String placementId);

        void onVideoAdClosed(AdInfo adInfo);

        void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo);
    }

    /**
     * Cancels both timeout kinds and destroys and unpools every adapter in the list. It cancels
     * backup requests and drops all listeners, so later adapter callbacks reach no listener. Then
     * it re-arms the failure latch, reports destroy and clears the adapters.
     */
    public void release(boolean isNotifyExpired) {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if (strategyList != null) {
            for (AdStrategy strategy : strategyList) {
                WMAdBaseAdapter adapter = getAdapter(strategy);
                if (adapter != null) {
                    WMLogUtil.i("---controller destroy adAdapter " + adapter.getClass().getSimpleName());
                    AdapterPool.getInstance().remove(adapter);
                    adapter.destroy();
                }
            }
        }

        StrategyBidManager n = strategyManager;
        if (n != null) {
            n.cancelBackupRequest();
        }
        loadListener = null;
        showListener = null;
        setSourceStatusListener((WMAdSourceStatusListener) null);
        hasHbConfig = false;

        reportDestroy(isNotifyExpired, loadId, adRequest, null);
        clearAdapters();
    }

}

/*
 * Turns one ad load request into an ordered list of ad strategies and hands that list to a
 * dispenser. loadStrategy resets the per-request state, gets a strategy response from a bundled
 * asset, the waterfall cache or a network request, and passes it to strategyCallback. A
 * first-stage success sorts the strategies into ctcStrategyList (client bid type 1),
 * stsStrategyList (other header bidding) and normalStrategyList. Client-side prices are collected
 * on the main-looper biddingHandler under a timeout through priceCallback, then sent in a bidding
 * request or ranked locally. The final list reaches dispenseStrategies, and because all callbacks
 * share these lists and maps, loadStrategy must run first for each request.
 */
package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.json.JSONSerializer;
import com.obbezo.sdk.common.models.HeaderBidding;
import com.obbezo.sdk.common.network.Networking;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.aa.AdLoadManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class StrategyBidManager {

    /**
     * Receiver for what this manager produces: load failures, the ready list, per-strategy price
     * requests and the options for server-side bid entries; each call made from this class is
     * guarded by a null check.
     */
    public interface StrategyListener {

        public void onStrategyBidFailed(AdStrategy strategy, WindMillError error);

        /**
         * Gets the placement id of the current request; the list holds the failing strategies
         * passed to onStrategyError, or is null when dispensing finds nothing to load.
         */
        public void onStrategyLoadFailed(WindMillError error, String placementId, List<AdStrategy> adChannels);

        public void onStrategiesReady(List<AdStrategy> strategies, StrategyConfig config);

        public void onStrategyComplete(AdStrategy strategy);

        public void onStrategyStart(AdStrategy strategy);

        /**
         * Asks for a client-side price for one strategy; the answer must come back through the
         * given callback, and it only counts if it arrives before the bidding timeout.
         */
        public void requestBackupBidding(AdStrategy strategy, StrategyBidManager.PriceCallback listener);

        /**
         * Same request with a PreloadManager callback; this class hands the listener to
         * PreloadManager and does not call this overload itself.
         */
        public void requestBackupBidding(AdStrategy strategy, PreloadManager.PreloadCallback listener);

        /**
         * Supplies the options for the bid entry of a header-bidding strategy whose client bid
         * type is not 1; a null result leaves the entry without options.
         */
        public Map<String, String> getBidOptions(AdStrategy strategy);
    }

    /**
     * Outcome of one client-side bid; the instance used here is priceCallback, which counts
     * results in bidResults until each ctc strategy has answered or the timeout fires.
     */
    public interface PriceCallback {

        public void onPriceSuccess(AdStrategy adStrategy, String price);

        public void onPriceFail(AdStrategy adStrategy, WMAdapterError error);

        /**
         * Takes no strategy, because it covers every ctc strategy that has not answered yet.
         */
        public void onPriceTimeout(WMAdapterError error);
    }


    /**
     * Handed to the request classes and to StrategyResponseHandler.deliverStrategy, and also
     * called directly here for local failures and for the locally ranked stage-2 list.
     */
    public interface StrategyRequestCallback {


        void onStrategyError(List<AdStrategy> failAdStrategyList, AdStrategy adStrategy, int code, String msg);

        /**
         * A stage of 0 or 1 is a first-stage result that may still need bidding; any other stage,
         * such as 2 from a bidding round, skips classification and goes to dispensing.
         */
        void onStrategySuccess(int stage, List<AdStrategy> adStrategies, StrategyConfig strategyConfig, StrategyResponse strategyResponse);
    }

    private StrategyListener strategyListener;
    /**
     * Source of the ad-source status listener; it may be null, and each use checks it first.
     */
    private AdLoadManager adController;
    /**
     * Request of the current load, set by loadStrategy; several callbacks read its placement id
     * and load id without a null check, so loadStrategy must run before them.
     */
    private WindMillAdRequest adRequest;
    /**
     * Built in dispenseStrategies from strategyConfig.dispenseType; the start, stop, notify and
     * list methods forward to it and do nothing while it is null.
     */
    private WaterfallFilter dispenser;
    /**
     * Bid entries for the second request: one per server-side strategy at classification and one
     * per client-side price that arrived in time; when it is empty, sendNextStrategyRequest
     * dispenses locally instead of calling the server.
     */
    private List<HeaderBidding> biddingList = new ArrayList<>();
    /**
     * Header-bidding strategies with client bid type 1, priced on the device through
     * priceCallback.
     */
    private List<AdStrategy> ctcStrategyList = new ArrayList<>();
    /**
     * Header-bidding strategies of any other client bid type, priced by the server from their
     * biddingList entries.
     */
    private List<AdStrategy> stsStrategyList = new ArrayList<>();
    /**
     * Strategies whose hb is not 1; they never bid, and they form the base list for local ranking
     * and for backup preloading.
     */
    private List<AdStrategy> normalStrategyList = new ArrayList<>();
    /**
     * Client-side outcome per strategy: true for a price, false for a failure. The round is
     * complete when its size equals the size of ctcStrategyList, and a strategy that answers twice
     * is counted once because put replaces its entry.
     */
    private Map<AdStrategy, Boolean> bidResults = new HashMap<>();
    private StrategyConfig strategyConfig;
    private List<AdStrategy> strategyList;
    /**
     * Raw first-stage response; it is sent back with the bidding request and passed on with the
     * locally ranked stage-2 list.
     */
    private StrategyResponse waterConfig;
    /**
     * Set once the bidding timeout fires; later prices and failures are then dropped, apart from
     * the source-status notice sent at the start of onPriceFail.
     */
    private boolean priceTimeout = false;
    /**
     * Reason each strategy dropped out, keyed by channel name, a dash and placement id, so a later
     * error for the same pair replaces the earlier one; serialized into the no-fill message.
     */
    private Map<String, WMAdapterError> strategyErrors = new HashMap<>();
    /**
     * Stage of the last success as text, added to the aggregate strategy report.
     */
    private String strategyStage;
    /**
     * Created only when the config enables backup and normal strategies exist; each finished
     * client bid tells it to load a backup, and the strategies it has loaded replace their matches
     * in a later-stage list.
     */
    private PreloadManager backupManager;
    /**
     * Process-wide flag set on any strategy success and never cleared in this class.
     */
    public static boolean strategyLoaded = false;

    /**
     * Group id of the last success per placement id; an empty group id leaves the earlier entry in
     * place.
     */
    public static Map<String, String> placementGroupIds = new HashMap<>();

    /**
     * Strategy id of the last success per placement id.
     */
    public static Map<String, String> lastStrategyIds = new HashMap<>();

    /**
     * Placements whose bundled asset strategy has already been delivered, so the asset is used at
     * most once per placement while the process lives.
     */
    private static Map<String, Boolean> preloadedPlacements = new HashMap<>();

    /**
     * Runs the client-side bidding round on the main looper: message 1 starts the round and
     * message 2 closes it as timed out.
     */
    private Handler biddingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Defaults to 3000 ms; a non-zero biddingTimeout from the config replaces it.
                    int headerBiddingTimeout = 3000;
                    if (strategyConfig != null && strategyConfig.biddingTimeout != 0) {
                        headerBiddingTimeout = strategyConfig.biddingTimeout;
                    }
                    if (ctcStrategyList != null && ctcStrategyList.size() > 0) {
                        // The flag is reset before the timer is armed so the new round accepts
                        // results, and removing pending 2 messages leaves a single timeout for the
                        // round.
                        priceTimeout = false;
                        biddingHandler.removeMessages(2);
                        biddingHandler.sendEmptyMessageDelayed(2, headerBiddingTimeout);
                        // Cleared before any price request goes out, so the completion count for
                        // this round starts at zero.
                        bidResults.clear();
                        for (AdStrategy adStrategy : ctcStrategyList) {
                            if (strategyListener != null) {
                                strategyListener.requestBackupBidding(adStrategy, priceCallback);
                            }
                        }

                    } else {
                        // With no client-side strategy the round ends at once through the timeout
                        // path, which finds nothing missing and goes on to
                        // sendNextStrategyRequest.
                        biddingHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    // Each strategy still missing at this point gets the channel load time-out
                    // error.
                    if (priceCallback != null) {
                        priceCallback.onPriceTimeout(new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
                    }
                    break;
            }
        }
    };

    private PriceCallback priceCallback = new PriceCallback() {
        @Override
        public void onPriceSuccess(AdStrategy strategy, String price) {
            WMLogUtil.d(WMLogUtil.TAG, priceTimeout + "--------P" +
                    "riceSuccess---------" + price);
            // A price that arrives after the timeout is dropped entirely: it is not recorded,
            // reported or added to biddingList.
            if (priceTimeout)
                return;

            if (strategy != null) {
                // Both the bid price and the price take the raw value; splitBidResults may later
                // overwrite both with the converted price.
                strategy.setBidPrice(price);
                strategy.setPrice(price);
            }


            if (adController != null) {
                WMAdSourceStatusListener adListener = adController.getSourceStatusListener();
                if (adListener != null) {
                    // Backup strategies get no source-status notice.
                    if (!strategy.isBackupStrategy()) {
                        AdInfo adInfo = new AdInfo((strategy));
                        adInfo.fillData(adRequest);
                        adListener.onAdSourceBiddingSuccess(adInfo);
                    }
                }
            }
            // Fills in the currency, exchange rate and coefficient before the report below reads
            // them and before splitBidResults multiplies them into the price.
            applyCurrencyRate(strategy);
            if (adRequest != null) {
                PointReporter.report("bid_c2c", adRequest, strategy, new PointReporter.PointExtraCallback() {
                    @Override
                    public void onAddExtra(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            PointEntityWind node = (PointEntityWind) obj;
                            node.setLoad_id(adRequest.getLoadId());
                            // hb_response 1 marks a returned price; reportBidFailure sends 0 for a
                            // failure or timeout.
                            node.setHb_response("1");
                            node.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                            Float rateValue = strategy.getExchangeRate();
                            if (rateValue != null) {
                                node.setExchange_rate(String.valueOf(rateValue));
                            }
                            if (strategy.getAdStrategyError() != null) {
                                node.setHb_id(strategy.getAdStrategyError().getHbId());
                            }
                        }
                    }
                });
            }
            // The preload manager is told about each finished client bid, whether it succeeded,
            // failed in time or was cut off by the timeout.
            if (backupManager != null) {
                backupManager.loadBackupStrategy(strategy);
            }
            bidResults.put(strategy, true);
            // The entry carries the raw price as an option plus the strategy's currency;
            // applyCurrencyRate does not change the price, so the server gets the unconverted
            // value.
            Map<String, String> options = new HashMap<>();
            options.put("price", price);
            HeaderBidding.Builder bidBuilder = new HeaderBidding.Builder();
            bidBuilder.channel_id(strategy.getChannelId());
            bidBuilder.options(options);
            bidBuilder.cur(strategy.getCurrency());
            bidBuilder.p_id(strategy.getPlacementId());
            biddingList.add(bidBuilder.build());

            // The last answer cancels the timeout and moves on; for example, with three ctc
            // strategies the third recorded result triggers the next step.
            if (bidResults.size() == ctcStrategyList.size()) {
                biddingHandler.removeMessages(2);
                sendNextStrategyRequest();
            }
        }

        @Override
        public void onPriceFail(AdStrategy strategy, WMAdapterError errorCode) {
            WMLogUtil.d(WMLogUtil.TAG, priceTimeout + "--------PriceFail---------" + errorCode.toString());

            // Unlike the success path, the source-status notice goes out even after the timeout,
            // because the timeout check comes later.
            if (adController != null) {
                WMAdSourceStatusListener adListener = adController.getSourceStatusListener();
                if (adListener != null) {
                    if (!strategy.isBackupStrategy()) {
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(adRequest);
                        adListener.onAdSourceBiddingFailed(adInfo, errorCode);
                    }
                }
            }
            if (priceTimeout)
                return;

            AdStrategy strategyKey = strategy;
            // The failure is reported and stored in strategyErrors before the completion check, so
            // its text is there if dispensing ends in no fill.
            reportBidFailure(strategyKey, errorCode);
            if (backupManager != null) {
                backupManager.loadBackupStrategy(strategyKey);
            }
            bidResults.put(strategyKey, false);
            strategyErrors.put(strategyKey.getChannelName() + "-" + strategyKey.getPlacementId(), errorCode);
            if (bidResults.size() == ctcStrategyList.size()) {
                biddingHandler.removeMessages(2);
                sendNextStrategyRequest();
            }
        }

        @Override
        public void onPriceTimeout(WMAdapterError errorCode) {
            WMLogUtil.d(WMLogUtil.TAG, ctcStrategyList.size() + "--------PriceTimeOut---------" + bidResults.size());
            // Setting the flag first makes any answer still in flight be ignored.
            priceTimeout = true;
            // Each ctc strategy without a result gets the timeout error, a failure report and a
            // backup load, but no bidResults entry; for example, if two of three answered, only
            // the third is marked.
            if (bidResults.size() < ctcStrategyList.size()) {
                for (int k = 0; k < ctcStrategyList.size(); k++) {
                    AdStrategy strategyKey = ctcStrategyList.get(k);
                    if (!bidResults.keySet().contains(strategyKey)) {
                        strategyErrors.put(strategyKey.getChannelName() + "-" + strategyKey.getPlacementId(), errorCode);
                        reportBidFailure(strategyKey, errorCode);
                        if (backupManager != null) {
                            backupManager.loadBackupStrategy(strategyKey);
                        }
                    }
                }
            }
            // Moves on whether or not any price came in; biddingList then holds only the
            // server-side entries and the prices that arrived in time.
            sendNextStrategyRequest();
        }
    };

    /**
     * The request and all per-load state come later, from loadStrategy.
     */
    public StrategyBidManager(AdLoadManager baseAdController, StrategyListener strategyListener) {
        adController = baseAdController;
        this.strategyListener = strategyListener;
    }

    /**
     * Builds a JSON array of single-entry objects, one per error key, mapping the key to the
     * error's text; it returns null if serialization throws, and dispenseStrategies then leaves
     * the no-fill message unchanged.
     */
    private String serializeStrategyErrors() {
        try {
            ArrayList<Map<String, String>> errorArray = new ArrayList<>();
            // Iterates a copy of the key set, so a change to the map during the loop does not
            // break it.
            CopyOnWriteArraySet<String> keySetCopy = new CopyOnWriteArraySet(strategyErrors.keySet());
            for (String key : keySetCopy) {
                WMAdapterError error = strategyErrors.get(key);
                if (error != null) {
                    Map<String, String> errorMap = new HashMap<>();
                    errorMap.put(key, error.toString());
                    errorArray.add(errorMap);
                }
            }
            return JSONSerializer.Serialize(errorArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private StrategyRequestCallback strategyCallback = new StrategyRequestCallback() {
        @Override
        public void onStrategyError(List<AdStrategy> failAdStrategyList, AdStrategy adStrategy, int code, String msg) {
            WMLogUtil.e("----StrategyRequest-----onErrorResponse---:" + code + " msg: " + msg + " ");
            List<AdStrategy> failClosedLoopList = new ArrayList<>();
            try {
                if (!failAdStrategyList.isEmpty()) {
                    for (int k = 0; k < failAdStrategyList.size(); k++) {
                        AdStrategy adStrategyFail = failAdStrategyList.get(k);
                        if (adStrategyFail.getChannelId() == 16 && adStrategyFail.getAdStrategyError() != null) {
                            failClosedLoopList.add(adStrategyFail);
                        }
                    }
                }
            } catch (Exception e) {
                //ignore
            }
            // The shared error value takes the server code and message before it goes to the
            // listener.
            WindMillError windMillError = WindMillError.ERROR_STRATEGY_REQUEST;
            windMillError.setMessage("error_code:" + code + " msg:" + msg);
            PointReporter.report("error", "load", adRequest, adStrategy, code, "", msg, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object obj) {
                    if (obj instanceof PointEntityWind) {
                        PointEntityWind node = (PointEntityWind) obj;
                        node.setIs_success("0");
                        node.setIs_out_sdk("0");
                    }
                }
            });

            // Handles each header-bidding strategy the server rejected: one with bid status 1 is
            // reported to the source listener as a bidding failure, and one that carries an error
            // and is not on channel 16 has its loss tracking URLs sent.
            if (failAdStrategyList != null && failAdStrategyList.size() > 0) {
                for (int j = 0; j < failAdStrategyList.size(); j++) {
                    AdStrategy failAdStrategy = failAdStrategyList.get(j);
                    if (failAdStrategy != null && failAdStrategy.isHeaderBidding()) {

                        if (adController != null && failAdStrategy.getBidStatus() == 1) {
                            WMAdSourceStatusListener adListener = adController.getSourceStatusListener();
                            if (adListener != null) {
                                AdStrategy.AdStrategyError adStrategyError = failAdStrategy.getAdStrategyError();
                                // Starts from code 0 and a default message; the strategy's own
                                // error code and message replace them when present.
                                WMAdapterError adapterError = new WMAdapterError(0, "获取价格失败，未知错误");
                                if (adStrategyError != null) {
                                    adapterError.setErrorCode(adStrategyError.errorCode);
                                    adapterError.setMessage(adStrategyError.errorMessage);
                                }
                                AdInfo adInfo = new AdInfo(failAdStrategy);
                                adInfo.fillData(adRequest);
                                adListener.onAdSourceBiddingFailed(adInfo, adapterError);
                            }
                        }

                        if (failAdStrategy.getAdStrategyError() != null && failAdStrategy.getChannelId() != 16) {
                            WMLogUtil.i("--------WMStrategyManager---sendTracking ");
                            LossTracker.sendTracking(failAdStrategy.getAdStrategyError().getTrackingUrls(), "lose", failAdStrategy, adRequest);
                        }
                    }
                }
            }
            if (backupManager != null) {
                // The preload manager's backup index is reset before the listener hears of the
                // failure.
                backupManager.resetBackupIndex();
            }

            if (strategyListener != null) {
                // adRequest must be set here, since its placement id is read without a check.
                strategyListener.onStrategyLoadFailed(windMillError, adRequest.getPlacementId(), failAdStrategyList);
            }
        }

        @Override
        public void onStrategySuccess(int stage, List<AdStrategy> adStrategies, StrategyConfig strategyConfig, StrategyResponse strategyResponse) {
            WMLogUtil.d(WMLogUtil.TAG, "----StrategyRequest--onSuccess--type--" + stage);

            // Keeps the stage, config, list and raw response in fields, because
            // sendNextStrategyRequest and the local ranking read them later.
            strategyStage = String.valueOf(stage);
            StrategyBidManager.this.strategyConfig = strategyConfig;
            strategyList = adStrategies;
            waterConfig = strategyResponse;

            // On a stage-2 result, the bidding data of each strategy that took part in the client
            // round is copied to every returned strategy with the same placement id, so the
            // returned copies keep the client-side data.
            if (bidResults != null && !bidResults.isEmpty() && stage == 2) {
                for (AdStrategy strategyPriceKey : bidResults.keySet()) {
                    for (int subIndex = 0; subIndex < adStrategies.size(); subIndex++) {
                        if (strategyPriceKey.getPlacementId().equals(adStrategies.get(subIndex).getPlacementId())) {
                            adStrategies.get(subIndex).setBiddingData(strategyPriceKey.getBiddingData());
                        }
                    }
                }
            }
            if (strategyConfig != null) {
                // Fail strategies from the config that use header bidding and have bid status 1
                // are reported as bidding failures, with the same default error as
                // onStrategyError.
                List<AdStrategy> strategies = strategyConfig.getFailStrategies();
                for (AdStrategy strategy : strategies) {
                    if (strategy.isHeaderBidding() && strategy.getBidStatus() == 1) {
                        if (adController != null) {
                            WMAdSourceStatusListener adListener = adController.getSourceStatusListener();
                            if (adListener != null) {
                                AdStrategy.AdStrategyError adStrategyError = strategy.getAdStrategyError();
                                WMAdapterError adapterError = new WMAdapterError(0, "获取价格失败，未知错误");
                                if (adStrategyError != null) {
                                    adapterError.setErrorCode(adStrategyError.errorCode);
                                    adapterError.setMessage(adStrategyError.errorMessage);
                                }
                                AdInfo adInfo = new AdInfo(strategy);
                                adInfo.fillData(adRequest);
                                adListener.onAdSourceBiddingFailed(adInfo, adapterError);
                            }
                        }
                    }
                }


            }

            strategyLoaded = true;
            // Process-wide records of the last success, kept per placement id.
            lastStrategyIds.put(adRequest.getPlacementId(), strategyConfig.strategyId);
            if (!TextUtils.isEmpty(strategyConfig.groupId)) {
                StrategyBidManager.placementGroupIds.put(adRequest.getPlacementId(), strategyConfig.groupId);
            }
            // A positive load timeout is saved in shared preferences under the placement id plus
            // ConfigManager.timeoutSuffix.
            if (strategyConfig.loadTimeout > 0) {
                SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext()).edit().putInt(adRequest.getPlacementId() + ConfigManager.timeoutSuffix, strategyConfig.loadTimeout).apply();
            }
            // First stage: classify every strategy and start whatever bidding the result needs.
            if (stage == 0 || stage == 1) {
                if (strategyList != null) {
                    Iterator<AdStrategy> strategyIterator = strategyList.iterator();
                    while (strategyIterator.hasNext()) {
                        AdStrategy waterfallStrategy = strategyIterator.next();
                        // An hb 1 strategy that WaterfallFilter rejects is reported, removed from
                        // strategyList through the iterator and recorded in strategyErrors, so it
                        // never bids.
                        if (waterfallStrategy.getHb() == 1) {
                            WindMillError windMillError = WaterfallFilter.getStrategyError(waterfallStrategy);
                            if (windMillError != null) {
                                PointReporter.report("error", "load", adRequest, waterfallStrategy, windMillError.getErrorCode(), "", windMillError.getMessage(), new PointReporter.PointExtraCallback() {
                                    @Override
                                    public void onAddExtra(Object obj) {
                                        if (obj instanceof PointEntityWind) {
                                            PointEntityWind node = (PointEntityWind) obj;
                                            node.setExecution_scene("1");
                                        }
                                    }
                                });
                                strategyIterator.remove();
                                WMAdapterError strategyError=new WMAdapterError(windMillError.getErrorCode(),windMillError.getMessage());
                                strategyErrors.put(waterfallStrategy.getChannelName() + "-" + waterfallStrategy.getPlacementId(),strategyError);
                                continue;
                            }
                            // Client bid type 1 joins the device round; any other type joins
                            // stsStrategyList, and it gets a biddingList entry only when a
                            // listener exists to supply options.
                            if (waterfallStrategy.getClientBidType() == 1) {
                                ctcStrategyList.add(waterfallStrategy);
                            } else {
                                stsStrategyList.add(waterfallStrategy);
                                if (strategyListener != null) {
                                    Map<String, String> options = strategyListener.getBidOptions(waterfallStrategy);
                                    HeaderBidding.Builder bidBuilder = new HeaderBidding.Builder();
                                    bidBuilder.channel_id(waterfallStrategy.getChannelId());
                                    bidBuilder.p_id(waterfallStrategy.getPlacementId());
                                    if (options != null) {
                                        bidBuilder.options(options);
                                    }
                                    biddingList.add(bidBuilder.build());
                                }
                            }

                        } else {
                            normalStrategyList.add(waterfallStrategy);
                        }
                    }
                }

                WMLogUtil.d(WMLogUtil.TAG, "ctcStrategyList:" + ctcStrategyList.size() + ":stsStrategyList:" + stsStrategyList.size() + ":normalStrategyList:" + normalStrategyList.size() + ":biddingList:" + biddingList.size());
                if (strategyList != null) {
                    // Every strategy in the list, bidding or not, is stamped with the current
                    // operation bid type.
                    for (int i = 0; i < strategyList.size(); i++) {

                        AdStrategy adStrategy = strategyList.get(i);

                        if (adStrategy != null) {
                            adStrategy.setSdkOperationBidType(getSdkOperationBidType());
                        }

                    }

                }
                // With no bidding strategy at all, the list is dispensed as it is.
                if (ctcStrategyList.size() == 0 && stsStrategyList.size() == 0) {
                    dispenseStrategies(strategyList, true);
                } else {

                    // Client-side strategies start the device round; server-side strategies alone
                    // skip it and go straight to the bidding request.
                    if (ctcStrategyList.size() > 0) {
                        biddingHandler.sendEmptyMessage(1);

                    } else {
                        sendNextStrategyRequest();
                    }
                    // Backup preloading starts alongside bidding over the normal list, and the ctc
                    // list is passed in too.
                    if (strategyConfig.backupEnabled) {
                        if (normalStrategyList.size() > 0) {
                            backupManager = new PreloadManager(adController, normalStrategyList, ctcStrategyList, strategyConfig.backupConfig, strategyListener, adRequest);
                            backupManager.loadInitialStrategies();

                        }

                    }

                }
            } else {
                // Any later stage: strategies the preload manager has already loaded replace their
                // matches before dispensing.
                if (backupManager != null) {
                    backupManager.resetBackupIndex();
                    Map<String, AdStrategy> backupStrategies = backupManager.getLoadedStrategies();
                    if (backupStrategies != null && backupStrategies.size() > 0) {
                        // Iterating a copy lets strategyList be changed; each swap removes one
                        // item and inserts one at the same index j, so the indexes stay aligned.
                        // For example, [A, B, C] with B preloaded as B2 becomes [A, B2, C].
                        List<AdStrategy> allStrategy = new ArrayList<>(strategyList);
                        for (int j = 0; j < allStrategy.size(); j++) {
                            AdStrategy adStrategy = allStrategy.get(j);
                            if (backupStrategies.containsKey(adStrategy.getStrategyKey())) {
                                AdStrategy backupStrategy = backupStrategies.get(adStrategy.getStrategyKey());
                                if (backupStrategy != null) {
                                    // The preloaded strategy takes the price, bid price and
                                    // bidding data of the returned strategy it replaces.
                                    backupStrategy.setBidPrice(adStrategy.getBidPrice());
                                    backupStrategy.setPrice(adStrategy.getPrice());
                                    backupStrategy.setBiddingData(adStrategy.getBiddingData());

                                    if (strategyList.contains(adStrategy)) {
                                        strategyList.remove(adStrategy);
                                        strategyList.add(j, backupStrategy);
                                    }
                                }
                            }
                        }

                    }
                }
                // isLoad false, because sendNextStrategyRequest already recorded this request
                // before the bidding call.
                dispenseStrategies(strategyList, false);
            }
        }
    };

    /**
     * Second step after bidding. A non-empty biddingList goes to the server unless local ranking
     * takes over; an empty one means no price and no server-side entry, so bid type 1 strategies
     * other than channel 16 are dropped and the rest are dispensed.
     */
    public void sendNextStrategyRequest() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------sendNextStrategyRequest---------" + biddingList.size() + ":" + bidResults.size() + ":" + stsStrategyList.size());

        if (biddingList.size() > 0) {
            // When local ranking applies, it has already delivered or dispensed the list, so no
            // network request is made.
            if (isInterruptNextStrategyRequest())
                return;
            RequestExtrasProvider.getInstance().recordRequest(adRequest);
            try {
                // Without a request queue the load fails with a network error and a null list.
                if (Networking.getRequestQueue() == null) {
                    strategyCallback.onStrategyError(null, null, WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
                    return;
                }
                // The bidding request carries the first-stage response and the collected entries,
                // and its result comes back through strategyCallback.
                BiddingStrategyRequest request = new BiddingStrategyRequest(ConfigManager.getInstance().getWaterfallUrl(), waterConfig, adRequest, strategyCallback);
                request.setHeaderBiddings(biddingList);
                Networking.getRequestQueue().add(request);

            } catch (Throwable e) {
                // Any failure while building or queuing the request becomes a strategy request
                // error.
                strategyCallback.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), e.getMessage());
            }
        } else {
            if (strategyList != null) {
                WMLogUtil.d(WMLogUtil.TAG, "---------------sendNextStrategyRequest-----before----" + strategyList.size());
                Iterator<AdStrategy> strategyIterator = strategyList.iterator();
                while (strategyIterator.hasNext()) {
                    AdStrategy waterfallStrategy = strategyIterator.next();
                    // Bid type 1 strategies cannot be ranked without a price, so they are removed
                    // here, while channel 16 ones are kept in the list.
                    if (waterfallStrategy.getBidType() == 1) {
                        if (waterfallStrategy.getChannelId() != 16) {
                            strategyIterator.remove();
                        }else{
                            WMLogUtil.d(WMLogUtil.TAG, "---sendNextStrategyRequest-----after--adStrategy---hashCode: "+waterfallStrategy.hashCode());
                        }
                    }
                }
                WMLogUtil.d(WMLogUtil.TAG, "------sendNextStrategyRequest-----after----" + strategyList.size()+" ----hash: "+strategyList.hashCode());

                // isLoad true records the request before dispensing.
                dispenseStrategies(strategyList, true);
            }

        }
    }

    /**
     * Ranks the client-side prices on the device instead of calling the server. It applies only
     * when there are no server-side strategies, the ad type is 2, operation bidding is enabled,
     * exchange rates exist and at least one client result came in, and it returns true once it has
     * taken over.
     */
    private boolean isInterruptNextStrategyRequest() {
        boolean isInterrupt = false;
        try {
            if (stsStrategyList.size() == 0 && adRequest.getAdType() == 2) {
                if (strategyConfig.sdkOperationBidEnabled && strategyConfig.exchangeRates.size() > 0 && bidResults.size() > 0) {
                    Map<String, List<AdStrategy>> groupResults = splitBidResults();
                    List<AdStrategy> successList = groupResults.get("success");
                    List<AdStrategy> failList = groupResults.get("fail");
                    WMLogUtil.d(WMLogUtil.TAG, "-------------isInterruptNextStrategyRequest---------------" + successList + ":" + failList);
                    // No price passed the filters, so only the normal list is dispensed, each
                    // strategy with fill status 0.
                    if (successList == null || successList.size() <= 0) {
                        List<AdStrategy> allList = new CopyOnWriteArrayList<>();
                        allList.addAll(normalStrategyList);
                        for (int i = 0; i < allList.size(); i++) {
                            AdStrategy adStrategy = allList.get(i);
                            adStrategy.setFillStatus(0);
                        }
                        dispenseStrategies(allList, true);
                        isInterrupt = true;
                    } else {

                        // successList comes back sorted by comparatorByPrice, and its first item
                        // is taken as the winner; the other successes move to failList, and every
                        // strategy there gets fill status 1.
                        AdStrategy firstAdStrategy = successList.get(0);
                        if (successList.remove(firstAdStrategy)) {
                            if (failList != null) {
                                failList.addAll(successList);
                                for (int i = 0; i < failList.size(); i++) {
                                    AdStrategy adStrategy = failList.get(i);
                                    adStrategy.setFillStatus(1);
                                }
                            }

                        }
                        if (normalStrategyList.size() > 0) {
                            List<AdStrategy> allList = new CopyOnWriteArrayList<>();
                            allList.addAll(normalStrategyList);
                            // The winner is placed by price into a copy of the normal list; for
                            // example, normal prices 10, 8 and 5 with a winner at 7 give 10, 8, 7,
                            // 5.
                            int insertPos = findInsertPosition(firstAdStrategy, allList);
                            allList.add(insertPos, firstAdStrategy);

                            for (int i = 0; i < allList.size(); i++) {
                                AdStrategy adStrategy = allList.get(i);
                                adStrategy.setFillStatus(0);
                            }
                            if (strategyCallback != null) {
                                // The losers become the config's fail strategies, which
                                // onStrategySuccess reports as bidding failures when their bid
                                // status is 1, and the list is delivered as stage 2 without a
                                // network call.
                                strategyConfig.setFailStrategies(failList);
                                strategyCallback.onStrategySuccess(2, allList, strategyConfig, waterConfig);
                                isInterrupt = true;
                            }

                        } else {
                            // With no normal strategies, the winner alone forms the list.
                            if (strategyCallback != null) {
                                List<AdStrategy> allList = new ArrayList<>();
                                firstAdStrategy.setFillStatus(0);
                                allList.add(firstAdStrategy);
                                strategyConfig.setFailStrategies(failList);
                                strategyCallback.onStrategySuccess(2, allList, strategyConfig, waterConfig);
                                isInterrupt = true;
                            }

                        }

                    }
                } else {
                    isInterrupt = false;
                }

            } else {
                isInterrupt = false;
            }

        } catch (Throwable e) {
            // An exception returns the value set so far, which stays false unless a branch had
            // finished, so the caller then sends the bidding request.
            e.printStackTrace();
        }
        return isInterrupt;
    }

    /**
     * Reports a failed or timed-out client bid as bid_c2c with hb_response 0, adding the error
     * code and message as options once the currency fields are filled.
     */
    private void reportBidFailure(AdStrategy adStrategy, WMAdapterError error) {
        applyCurrencyRate(adStrategy);
        if (adRequest != null) {
            PointReporter.report("bid_c2c", adRequest, adStrategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object obj) {
                    if (obj instanceof PointEntityWind) {
                        PointEntityWind node = (PointEntityWind) obj;
                        node.setLoad_id(adRequest.getLoadId());
                        node.setHb_response("0");
                        node.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                        Float rateValue = adStrategy.getExchangeRate();
                        if (rateValue != null) {
                            node.setExchange_rate(String.valueOf(rateValue));
                        }
                        if (error != null) {
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("error_code", String.valueOf(error.getErrorCode()));
                            errorMap.put("error_message", error.getMessage());
                            node.setOptions(errorMap);
                        }


                    }
                }
            });
        }

    }

    /**
     * Fills the currency, exchange rate and coefficient that splitBidResults multiplies into the
     * price. Channel ids 1 and 37 default to USD with coefficient 100, id 31 to USD with 100000,
     * and any other id to CNY with 1; only that last group falls back to a rate of 1 when the
     * config has none. An exception, such as from a null strategyConfig, is printed and leaves the
     * fields as set so far.
     */
    private void applyCurrencyRate(AdStrategy strategy) {

        if (strategy != null) {
            try {
                double currencyValue = strategy.getConfiguredCoefficient();
                // For example, a configured -4 gives 1 / 4 = 0.25; a zero coefficient passes
                // through here and is replaced by the channel default below.
                if (currencyValue < 0d) {
                    // a negative coefficient stands for its reciprocal
                    currencyValue = 1d / Math.abs(currencyValue);
                }
                if (strategy.getChannelId() == 1 || strategy.getChannelId() == 37) {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.USD);
                    }
                    // The rate may be null when the config has no entry for the currency;
                    // splitBidResults then puts the strategy in the fail list.
                    strategy.setExchangeRate(strategyConfig.exchangeRates.get(strategy.getCurrency()));
                    if (currencyValue == 0d) {
                        currencyValue = 100d;
                    }
                    strategy.setCurrencyCoefficient(currencyValue);
                } else if (strategy.getChannelId() == 31) {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.USD);
                    }
                    strategy.setExchangeRate(strategyConfig.exchangeRates.get(strategy.getCurrency()));
                    if (currencyValue == 0d) {
                        currencyValue = 100000d;
                    }
                    strategy.setCurrencyCoefficient(currencyValue);
                } else {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.CNY);
                    }
                    Float exchangeRate = strategyConfig.exchangeRates.get(strategy.getCurrency());
                    if (exchangeRate == null || exchangeRate == 0f) {
                        strategy.setExchangeRate(1f);
                    } else {
                        strategy.setExchangeRate(exchangeRate);
                    }
                    if (currencyValue == 0d) {
                        currencyValue = 1d;
                    }
                    strategy.setCurrencyCoefficient(currencyValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Both prices are parsed as doubles, so a non-numeric price throws, and splitBidResults
     * catches it. The result is -1, ordering item1 first, when item1 is priced higher, or equal to
     * item2 while item2 is on a channel other than 9 or 999; every other case returns 0.
     */
    private Comparator<AdStrategy> comparatorByPrice = new Comparator<AdStrategy>() {
        @Override
        public int compare(AdStrategy item1, AdStrategy item2) {

            double price1 = 0l;
            double price2 = 0l;
            price1 = Double.parseDouble(item1.getPrice());
            price2 = Double.parseDouble(item2.getPrice());
            if (price1 < price2) {
                return 0;
            } else if (price1 == price2) {
                if (item2.getChannelId() == 9 || item2.getChannelId() == 999) {
                    return 0;
                } else {
                    return -1;
                }

            } else {
                return -1;
            }
        }
    };

    /**
     * Marks a report entry with execution scene 1; used for the currency filter report.
     */
    private static void flagExecutionScene(Object o) {
        if (o instanceof PointEntityWind) {
            ((PointEntityWind) o).setExecution_scene("1");
        }
    }

    /**
     * Marks a report entry with execution scene 1; used for the price filter report.
     */
    private static void markExecutionScene(Object o) {
        if (o instanceof PointEntityWind) {
            ((PointEntityWind) o).setExecution_scene("1");
        }
    }

    /**
     * Converts each successful client-side price to price times exchange rate times coefficient
     * and splits the results. A price below the bid floor or equal to zero fails with the price
     * filter error, a missing rate fails with the currency filter error, and the rest succeed and
     * are sorted. Bids marked false in bidResults appear in neither list.
     */
    public Map<String, List<AdStrategy>> splitBidResults() {
        Map<String, List<AdStrategy>> groupedStrategies = new HashMap<>();
        List<AdStrategy> successList = new ArrayList<>();
        List<AdStrategy> failList = new ArrayList<>();
        groupedStrategies.put("success", successList);
        groupedStrategies.put("fail", failList);
        if (strategyConfig != null) {
            Map<String, Float> exchangeRates = strategyConfig.exchangeRates;
            if (exchangeRates != null && exchangeRates.size() > 0) {
                try {
                    for (Map.Entry<AdStrategy, Boolean> bidEntry : bidResults.entrySet()) {
                        if (bidEntry.getValue()) {
                            AdStrategy adStrategy = bidEntry.getKey();
                            Float exchangeRate = adStrategy.getExchangeRate();
                            double headerBiddingConfig = adStrategy.getCurrencyCoefficient();
                            WMLogUtil.d(WMLogUtil.TAG, "----------getCtcBidSuccessList----------" + exchangeRate + ":" + headerBiddingConfig + ":" + adStrategy.getPrice());
                            if (exchangeRate != null && exchangeRate != 0f) {
                                // For example, a price of 0.5 at rate 2.0 with coefficient 100
                                // gives 100.0; the converted value replaces both the price and the
                                // bid price in place.
                                Double newPrice = Double.parseDouble(adStrategy.getPrice()) * exchangeRate * headerBiddingConfig;
                                adStrategy.setPrice(String.valueOf(newPrice));
                                adStrategy.setBidPrice(String.valueOf(newPrice));
                                if (newPrice < adStrategy.getBidFloor() || newPrice == 0d) {
                                    failList.add(adStrategy);
                                    WindMillError windMillError = WindMillError.ERROR_AD_BID_PRICE_FILTER;
                                    PointReporter.report("error", "load", adRequest, adStrategy, windMillError.getErrorCode(), "", windMillError.getMessage(), (pointEntityBase) -> markExecutionScene(pointEntityBase));
                                    WMAdapterError strategyError=new WMAdapterError(windMillError.getErrorCode(),windMillError.getMessage());
                                    // The filter error is stored under the same
                                    // channel-and-placement key as bidding errors, so it replaces
                                    // any earlier entry for that strategy.
                                    strategyErrors.put(adStrategy.getChannelName() + "-" + adStrategy.getPlacementId(),strategyError);
                                } else {
                                    successList.add(adStrategy);
                                }
                            } else {
                                failList.add(adStrategy);
                                WindMillError windMillError = WindMillError.ERROR_AD_BID_CURRENCY_FILTER;
                                PointReporter.report("error", "load", adRequest, adStrategy, windMillError.getErrorCode(), "", windMillError.getMessage(), (pointEntityBase) -> flagExecutionScene(pointEntityBase));
                                WMAdapterError strategyError=new WMAdapterError(windMillError.getErrorCode(),windMillError.getMessage());
                                strategyErrors.put(adStrategy.getChannelName() + "-" + adStrategy.getPlacementId(),strategyError);
                            }

                        }
                    }
                    // Sorting happens only after every entry has been classified.
                    if (successList.size() > 0) {
                        Collections.sort(successList, comparatorByPrice);
                    }
                } catch (Exception e) {
                    // A parse failure stops classification, and entries already placed stay in
                    // their lists.
                    e.printStackTrace();
                }
            }

        }

        return groupedStrategies;
    }

    /**
     * Returns the index where adStrategy's price fits below a higher neighbour and at or above a
     * lower one, reading the list as sorted high to low. With prices 10, 8 and 5, a price of 7
     * gives 2, a price of 3 gives 3 (the end), and 12 or 10 give 0 because no slot matches. An
     * empty list or a parse error also gives 0.
     */
    public int findInsertPosition(AdStrategy adStrategy, List<AdStrategy> adStrategies) {
        int insertPos = -1;
        try {
            for (int i = 0; i < adStrategies.size(); i++) {
                AdStrategy strategy = adStrategies.get(i);
                // The last item has no lower neighbour, so a lower price goes right after it.
                if (i == adStrategies.size() - 1) {
                    if (Double.parseDouble(adStrategy.getPrice()) < Double.parseDouble(strategy.getPrice())) {
                        insertPos = i;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    AdStrategy nextStrategy = adStrategies.get(i + 1);
                    if (Double.parseDouble(adStrategy.getPrice()) < Double.parseDouble(strategy.getPrice()) && Double.parseDouble(adStrategy.getPrice()) >= Double.parseDouble(nextStrategy.getPrice())) {
                        insertPos = i;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertPos + 1;
    }

    /**
     * Queues a first-stage StrategyRequest with the cached sign or an empty one, after reporting
     * aggregate strategy flag 1; any failure reaches strategyCallback as a strategy error with
     * null lists.
     */
    private void sendFirstStrategyRequest(String sign, AdLoadManager adController) {
        try {
            if (adController != null) {
                adController.reportAggregateStrategy(adRequest, "1");
            }
            WMLogUtil.d(WMLogUtil.TAG, "---------------sendFirstStrategyRequest---------" + sign);
            if (Networking.getRequestQueue() == null) {
                strategyCallback.onStrategyError(null, null, WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
                return;
            }
            StrategyRequest request = new StrategyRequest(ConfigManager.getInstance().getStrategyReportUrl(), sign, adRequest, strategyCallback);

            Networking.getRequestQueue().add(request);
        } catch (Throwable e) {
            strategyCallback.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Queues a StrategyRequest3 with a null callback, so its answer does not come back to this
     * manager; a missing queue returns silently, and other errors only print a stack trace.
     */
    private void sendBackStrategyRequest(String sign) {
        try {
            WMLogUtil.d(WMLogUtil.TAG, "---------------sendBackStrategyRequest---------" + sign);
            if (Networking.getRequestQueue() == null) {
                return;
            }
            StrategyRequest3 request = new StrategyRequest3(ConfigManager.getInstance().getStrategyReportUrl(), sign, adRequest, 1, null);

            Networking.getRequestQueue().add(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the aggregate strategy response, then either starts a dispenser over the list or,
     * for a null or empty list, ends the load with a no-fill error whose message is the serialized
     * strategyErrors.
     */
    private void dispenseStrategies(List<AdStrategy> strategies, boolean isLoad) {

        try {
            if (isLoad) {
                // isLoad true records the request with RequestExtrasProvider; the later-stage path
                // passes false because the bidding step already recorded it.
                RequestExtrasProvider.getInstance().recordRequest(adRequest);
            }
            PointReporter.report("respond_aggre_strategy", adRequest, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object obj) {
                    if (obj instanceof PointEntityWind) {
                        PointEntityWind node = (PointEntityWind) obj;
                        if (strategyConfig != null) {
                            node.setGroup_id(strategyConfig.groupId);
                            node.setTraffic_weight(String.valueOf(strategyConfig.trafficWeight));
                            if (strategyConfig.enableAbTest) {
                                node.setAb_test(String.valueOf(strategyConfig.abTestValue));
                            }

                        }
                        node.setIs_success("1");
                        node.setLoad_id(adRequest.getLoadId());
                        node.setSdk_operation_bid_type(String.valueOf(getSdkOperationBidType()));
                        if (!TextUtils.isEmpty(strategyStage)) {
                            node.setStrategy_stage(strategyStage);
                        }

                        // Config extra options are merged into any options already on the entry,
                        // replacing values with equal keys.
                        if (strategyConfig != null && strategyConfig.extraOptions != null) {
                            Map<String, String> options = node.getOptions();
                            if (options != null) {
                                options.putAll(strategyConfig.extraOptions);
                                node.setOptions(options);
                            } else {
                                node.setOptions(strategyConfig.extraOptions);
                            }

                        }
                        // Tracker extras are best effort; a failure here does not stop the report.
                        try {
                            if (AdEventTracker.getInstance().getExtraParams() != null) {
                                String eventTrackerJson = JSONSerializer.Serialize(AdEventTracker.getInstance().getExtraParams());
                                if (!TextUtils.isEmpty(eventTrackerJson)) {
                                    node.setCustom_info(eventTrackerJson);
                                }
                            }
                            String adPos = adRequest.getPlacementId();
                            if (!TextUtils.isEmpty(adPos) && AdEventTracker.getInstance().getPlacementStrategy(adPos) != null) {
                                String eventTrackerJson = JSONSerializer.Serialize(AdEventTracker.getInstance().getPlacementStrategy(adPos));
                                if (!TextUtils.isEmpty(eventTrackerJson)) {
                                    node.setAd_position_custom_info(eventTrackerJson);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strategies != null && strategies.size() > 0) {
            // Each strategy's index becomes its position in the final list.
            for (int i = 0; i < strategies.size(); i++) {
                AdStrategy strategy = strategies.get(i);
                strategy.setIndex(i);
                WMLogUtil.i("----executeDispense id " + strategy.getPlacementId());
                if (adController != null) {
                    // Each header-bidding strategy that made the final list is reported to the
                    // source listener as a bidding success, when both the controller and the
                    // listener exist.
                    if (strategy.isHeaderBidding()) {
                        WMAdSourceStatusListener adListener = adController.getSourceStatusListener();
                        if (adListener != null) {
                            AdInfo adInfo = new AdInfo(strategy);
                            adInfo.fillData(adRequest);
                            adListener.onAdSourceBiddingSuccess(adInfo);
                        }

                    }
                }
            }
            if (strategyListener != null) {
                strategyListener.onStrategiesReady(strategies, strategyConfig);
            }

            // Dispense types 0, 1 and 2 build their own dispenser; any other value leaves the
            // previous dispenser, possibly null, and startDispense then acts on that.
            switch (strategyConfig.dispenseType) {
                case 0:
                    dispenser = new WaterfallDispenser(strategyListener, strategies, strategyConfig.parallelCount);
                    break;
                case 1:
                    dispenser = new PriorityDispenser(strategyListener, strategies, strategyConfig.parallelCount);
                    break;
                case 2:
                    dispenser = new BiddingDispenser(strategyListener, strategies);
                    break;
            }

            startDispense();

        } else {
            WindMillError windMillError;
            windMillError = WindMillError.ERROR_AD_NO_FILL;
            // The shared no-fill error takes the collected errors as its message when there are
            // any.
            String errorMsg = serializeStrategyErrors();
            if (!TextUtils.isEmpty(errorMsg)) {
                windMillError.setMessage(errorMsg);
            }
            PointReporter.report("error", "load", adRequest, null, windMillError.getErrorCode(), "", windMillError.getMessage(), new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object obj) {
                    if (obj instanceof PointEntityWind) {
                        PointEntityWind node = (PointEntityWind) obj;
                        node.setIs_out_sdk("0");
                        node.setExecution_scene("0");
                    }
                }
            });
            if (strategyListener != null) {
                // A null list tells the listener there are no failing strategies to pass on.
                strategyListener.onStrategyLoadFailed(windMillError, adRequest.getPlacementId(), null);
            }
        }

    }

    /**
     * Returns 1 only when there are client-side strategies but no server-side ones, the ad type is
     * 2, operation bidding is enabled and exchange rates exist; otherwise it returns 0. These
     * match the conditions under which isInterruptNextStrategyRequest ranks locally, apart from
     * its need for bid results.
     */
    public int getSdkOperationBidType() {
        int sdkOperationBidType = 0;
        try {
            if (stsStrategyList != null && stsStrategyList.size() == 0) {
                if (adRequest != null && adRequest.getAdType() == 2) {
                    if (strategyConfig != null && strategyConfig.sdkOperationBidEnabled) {
                        Map<String, Float> exchangeRates = strategyConfig.exchangeRates;
                        if (exchangeRates != null && exchangeRates.size() > 0) {
                            if (ctcStrategyList != null && ctcStrategyList.size() > 0) {
                                sdkOperationBidType = 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkOperationBidType;
    }

    /**
     * Starts a load: resets all per-request state, reports pending network inits, then takes the
     * strategy from a bundled asset, the waterfall cache or the network. The given handler gets
     * message 1000 as the load timeout, after a delay chosen by scheduleTimeout, which may send
     * none.
     */
    public void loadStrategy(WindMillAdRequest adRequest, AdLoadManager adController, Handler handler) {

        this.adRequest = adRequest;
        biddingList.clear();
        bidResults.clear();
        ctcStrategyList.clear();
        stsStrategyList.clear();
        normalStrategyList.clear();
        strategyErrors.clear();
        priceTimeout = false;
        waterConfig = null;
        backupManager = null;
        if (adRequest != null) {
            // AdEventTracker loads the bid info for this placement id.
            AdEventTracker.getInstance().loadBidInfo(adRequest.getPlacementId());
        }
        reportPlatformInit(adRequest);
        StrategyResponse strategyResponse = null;
        StrategyConfig strategyConfig = null;
        // The bundled asset is used only when asset names exist, init_status is 1, the placement
        // has not used its asset yet, and an asset named after the placement id plus .pb is
        // present.
        if (AdEventTracker.getInstance().getAssetFileNames() != null && AdEventTracker.getInstance().getAssetFileNames().size() > 0) {
            String status = SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext()).getString("init_status", "");
            if (!TextUtils.isEmpty(status) && status.equals("1") && preloadedPlacements.get(adRequest.getPlacementId()) == null) {
                if (AdEventTracker.getInstance().getAssetFileNames().contains(adRequest.getPlacementId() + ".pb")) {
                    InputStream inputStream = null;
                    try {
                        if (adController != null) {
                            // Flag 0 is reported for a strategy taken locally; the network path
                            // reports 1.
                            adController.reportAggregateStrategy(adRequest, "0");
                        }
                        inputStream = ClientMetadata.getInstance().getContext().getAssets().open(AdEventTracker.getInstance().getLocalStrategyAssetPath() + File.separator + adRequest.getPlacementId() + ".pb");
                        // The asset is decoded into a StrategyResponse and wrapped as a successful
                        // WaterfallResponse with the client uid and an empty sign, so it goes
                        // through the same delivery as a server reply.
                        strategyResponse = StrategyResponse.ADAPTER.decode(inputStream);
                        WaterfallResponse waterfallResponse = new WaterfallResponse.WaterfallResponseBuilder().setCode(0).setErrorMessage("").setUid(ClientMetadata.getUid()).setSign("").setWaterfall(strategyResponse).build();
                        strategyConfig = StrategyResponseHandler.deliverStrategy(0, waterfallResponse, adRequest, strategyCallback);
                        // The placement is marked only after decoding and delivery succeed, so a
                        // failed asset can be tried again on a later load.
                        preloadedPlacements.put(adRequest.getPlacementId(), true);
                        if (adRequest.getAdType() == 2 && waterfallResponse.waterfall.strategyRealtimeRefresh) {
                            sendBackStrategyRequest(waterfallResponse.sign);
                        }
                        // the bundled strategy was delivered, so no cached or remote request follows
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        WMLogUtil.i(WMLogUtil.TAG, "-----LoadStrategy--finally--");
                        // finally runs on both the return and an exception, so the timeout is
                        // scheduled once either way, with the config's load timeout when delivery
                        // produced a config and the default otherwise. After an exception, the
                        // code falls through to the cache and network steps below without
                        // scheduling again.
                        scheduleTimeout(adRequest.getAdType() == 2, true, handler, strategyConfig != null ? strategyConfig.loadTimeout : 0L);
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // The paths without the asset schedule with isPre false, which sets the
                    // default delay only when the placement has no timeout setting.
                    scheduleTimeout(adRequest.getAdType() == 2, false, handler, 0);
                }
            } else {
                scheduleTimeout(adRequest.getAdType() == 2, false, handler, 0);
            }
        } else {
            scheduleTimeout(adRequest.getAdType() == 2, false, handler, 0);
        }

        // The cached entry holds a WaterfallResponse under value and a Boolean under key.
        Map<String, Object> waterfallData = WaterfallCache.getInstance().loadCache(adRequest.getPlacementId());
        if (waterfallData != null) {
            WaterfallResponse waterfallResponse = (WaterfallResponse) waterfallData.get("value");
            if (waterfallResponse != null) {
                Boolean isHit = (Boolean) waterfallData.get("key");
                // A true key sends a network request with the cached sign; otherwise the cached
                // response is delivered locally as stage 0.
                if (isHit != null && isHit) {
                    sendFirstStrategyRequest(waterfallResponse.sign, adController);
                } else {
                    if (adController != null) {
                        adController.reportAggregateStrategy(adRequest, "0");
                    }
                    StrategyResponseHandler.deliverStrategy(0, waterfallResponse, adRequest, strategyCallback);
                    // For ad type 2 with realtime refresh on, a background request is also sent
                    // with the cached sign.
                    if (adRequest.getAdType() == 2) {
                        StrategyResponse _StrategyResponse = waterfallResponse.waterfall;
                        if (_StrategyResponse != null && _StrategyResponse.strategyRealtimeRefresh) {
                            sendBackStrategyRequest(waterfallResponse.sign);
                        }
                    }
                }

            } else {
                // With no usable cache, a first request goes out with an empty sign.
                sendFirstStrategyRequest("", adController);
            }
        } else {
            sendFirstStrategyRequest("", adController);
        }

    }

    /**
     * Reports one platform_aggre_init event per pending network init, then clears the shared
     * NetworkInitializer list, so a later load reports only inits added after this one. Errors are
     * swallowed.
     */
    private void reportPlatformInit(WindMillAdRequest adRequest) {
        try {
            List<WMNetworkConfig.WMInnerAdnInit> adnInits = NetworkInitializer.innerAdnInits;
            if (adnInits != null && adnInits.size() > 0) {
                List<WMNetworkConfig.WMInnerAdnInit> initList = new ArrayList<>();
                // A copy is iterated, and the shared list is cleared only after every event has
                // been queued.
                initList.addAll(adnInits);
                for (int index = 0; index < initList.size(); index++) {
                    WMNetworkConfig.WMInnerAdnInit adnInit = initList.get(index);
                    PointReporter.report("platform_aggre_init", adRequest, null, new PointReporter.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object obj) {
                            if (obj instanceof PointEntityWind) {
                                PointEntityWind node = (PointEntityWind) obj;
                                node.setAggr_channel_id(String.valueOf(adnInit.getAdnId()));
                                node.setLoad_id(adRequest.getLoadId());
                                node.setAggr_appid(adnInit.getAppId());
                                node.setNetwork_version(adnInit.getVersion());
                            }
                        }
                    });
                }
                adnInits.clear();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Schedules message 1000 on the caller's handler. For a bundled strategy (isPre) the delay is
     * decodeTimeout when positive; otherwise, and on the other paths when the placement's timeout
     * setting is 0, it is 5000 ms for ad type 2 (passed as isSplash) and 45000 ms for any other
     * type. A non-zero setting sends nothing here.
     */
    private void scheduleTimeout(boolean isSplash, boolean isPre, Handler handler, long decodeTimeout) {
        WMLogUtil.i(WMLogUtil.TAG, "-----LoadStrategy--sendEmptyMessageDelayed-- isSplash: " + isSplash + " " + decodeTimeout);
        long settingTimeout = ConfigManager.getInstance().getTimeoutSetting(adRequest.getPlacementId());
        if (isPre) {
            if (decodeTimeout > 0) {
                handler.sendEmptyMessageDelayed(1000, decodeTimeout);
            } else {
                long defaultTimeout = 45000;
                if (isSplash) {
                    defaultTimeout = 5000;
                }
                handler.sendEmptyMessageDelayed(1000, defaultTimeout);
            }
        } else {
            if (settingTimeout == 0) {
                long defaultTimeout = 45000;
                if (isSplash) {
                    defaultTimeout = 5000;
                }
                handler.sendEmptyMessageDelayed(1000, defaultTimeout);
            }
        }
    }

    /**
     * Cancels the preload manager's pending timeouts; it has no effect before a manager is
     * created.
     */
    public void cancelBackupRequest() {
        if (backupManager != null) {
            backupManager.cancelAllTimeouts();
        }

    }

    /**
     * Returns null until a dispenser has been built.
     */
    public List<AdStrategy> getDispenseStrategyList() {
        if (dispenser != null) {
            return dispenser.getStrategies();
        }
        return null;
    }

    public StrategyResponse getWaterConfig() {
        return waterConfig;
    }

    public StrategyConfig getStrategyConfig() {
        return strategyConfig;
    }

    /**
     * Returns the live list, not a copy; loadStrategy clears it on the next load.
     */
    public List<AdStrategy> getNormalStrategyList() {
        return normalStrategyList;
    }

    public StrategyListener getStrategyListener() {
        return strategyListener;
    }

    /**
     * Returns the live map; loadStrategy and each new bidding round clear it.
     */
    public Map<AdStrategy, Boolean> getBidResults() {
        return bidResults;
    }

    /**
     * Returns the live error map; loadStrategy clears it on the next load.
     */
    public Map<String, WMAdapterError> getErrorMap() {
        return strategyErrors;
    }

    /**
     * Also called by dispenseStrategies right after the dispenser is built.
     */
    public void startDispense() {
        if (dispenser != null) {
            dispenser.loadStrategies();
        }
    }

    /**
     * Clears the dispenser's strategies, while the dispenser itself stays set.
     */
    public void stopDispense() {
        if (dispenser != null) {
            dispenser.clearStrategies();
        }
    }


    /**
     * Passes a strategy to the current dispenser; it is dropped when none exists.
     */
    public void notifyStrategyLoaded(AdStrategy adStrategy) {
        if (dispenser != null) {
            dispenser.addStrategy(adStrategy);
        }
    }
}

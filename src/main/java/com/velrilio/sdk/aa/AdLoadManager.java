package com.velrilio.sdk.aa;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obbezo.sdk.common.json.JSONSerializer;
import com.obbezo.sdk.common.models.AdStatus;
import com.obbezo.sdk.common.track.AdTracker;
import com.obbezo.sdk.common.track.BaseMacroCommon;
import com.obbezo.sdk.common.track.TrackManager;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.point.PointEntityWMTrack;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.strategy.*;
import com.velrilio.sdk.utils.EncodeUtil;
import com.velrilio.sdk.utils.MUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdLoadManager {

    /**
     * Static, so every manager instance shares one counter per placement id; entries are created
     * lazily in checkLoadFilter and none is removed in this class.
     */
    private static HashMap<String, LoadCounter> placementCounters = new HashMap<>();
    private WMAdSourceStatusListener sourceStatusListener;
    public AdInfo adInfo;
    public Map<String, AdStrategy> strategyMap;
    public List<AdStrategy> strategyList;
    /**
     * Read by getFailureReport; if it is still null there, the resulting exception is caught and
     * the report comes back as an empty string.
     */
    public Map<String, WMAdapterError> adapterErrors;
    /**
     * checkLoadFilter rejects a new load while this is AdStatusLoading.
     */
    public AdStatus adStatus = AdStatus.AdStatusNone;
    /**
     * isPreload makes dispatchStrategies do nothing and marks load errors with execution scene "0"
     * instead of "1".
     */
    public boolean isPreloading = false;
    public boolean isPreload = false;
    /**
     * Set at the very start of onCallbackReady, before the callbackEnabled check, so it is true
     * even when the ready notifications are suppressed.
     */
    public boolean hasReadyCallback = false;
    public boolean hasHbConfig = false;
    public AutoAdLoadListener autoLoadListener;
    /**
     * Adapters keyed by AdStrategy.getAdapterKey(); initAdapter fills it after the SDK init call
     * returns, and getAdapter is the only lookup, so strategies sharing a key share one adapter.
     */
    private final Map<String, WMAdBaseAdapter> adapterMap = new HashMap<>();
    /**
     * Cleared on every resetLoadState; nothing else in this class reads it.
     */
    protected HashSet<String> loadedPlacements = new HashSet<>();
    /**
     * Points at the entry of placementCounters for the last request seen by checkLoadFilter or
     * onLoadRequest; reportAggregateStrategy dereferences it without a null check.
     */
    public LoadCounter loadCounter;
    public StrategyConfig strategyConfig;
    /**
     * Strategies whose ecpm is empty or truncates to 0 or less in splitFailStrategies;
     * sendLoseNotify or sendBidNotifications sends each a no-ad notice, removes it from
     * strategyList and clears this list.
     */
    public List<AdStrategy> pendingLossStrategies = new ArrayList();
    /**
     * Strategies whose ecpm truncates to a positive int in splitFailStrategies;
     * sendBidNotifications sends them loss results, then removes them from strategyList and clears
     * this list.
     */
    private List<AdStrategy> preBidStrategies = new ArrayList<>();
    public StrategyBidManager strategyManager;
    /**
     * Winner recorded by onCallbackReady; notifyBiddingLoss uses its ecpm as the price a late
     * channel-16 bidder lost to.
     */
    protected AdStrategy readyStrategy;
    /**
     * Counts requests rejected for an empty placement id, which cannot be tied to a counter;
     * checkLoadFilter adds it to the next counter's loadCount on every call until resetLoadState
     * zeroes it, and reportAggregateStrategy reports it as the empty-placement filter count.
     */
    private int filterCount = 0;

    /**
     * Set only when callbacks are enabled in onCallbackReady; notifyWinLoss then takes the first
     * list entry as the reference winner instead of the second, and notifyBiddingLoss acts only
     * once it is true.
     */
    protected boolean readyCallbackSent = false;

    /**
     * With no strategyConfig yet, header bidding counts as off.
     */
    public boolean isHbEnabled() {
        if (strategyConfig != null) {
            return strategyConfig.hbEnabled;
        }
        return false;
    }

    public abstract List<AdInfo> getAdInfoList();


    //获取可以服用的Strategy
    public AdStrategy getReusableStrategy() {
        if (strategyConfig != null && strategyConfig.enabled && strategyList != null && strategyList.size() > 0) {
            AdStrategy adStrategy;
            WMAdBaseAdapter adAdapter;
            for (int count = 0; count < strategyList.size(); count++) {
                adStrategy = strategyList.get(count);
                if (adStrategy.getHbType() == 1) {
                    adAdapter = getAdapter(adStrategy);
                    if (null != adAdapter && adAdapter.isLoadSuccess()) {
                        WMLogUtil.i("超时复用已经Bidding成功的的adapter:" + adStrategy.getPlatformName() + ":" + adStrategy.getPlacementId());
                        return adStrategy;
                    }
                } else {
                    if (adStrategy.isPreLoad()) {
                        if (adStrategy.isLoaded()) {

                            WMLogUtil.i("超时复用已经PreLoad成功的的adapter:" + adStrategy.getPlatformName() + ":" + adStrategy.getPlacementId());
                            return adStrategy;
                        }
                    } else {
                        if (adStrategy.isLoaded()) {

                            WMLogUtil.i("超时复用已经Load成功的的adapter:" + adStrategy.getPlatformName() + ":" + adStrategy.getPlacementId());
                            return adStrategy;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void clearAdapters() {
        if (adapterMap != null) {
            adapterMap.clear();
        }
    }

    /**
     * The key is an adapter key as used in adapterMap; an empty key is ignored so no entry is
     * touched.
     */
    public void removeInitFailAdapter(String key) {
        if (adapterMap != null && !TextUtils.isEmpty(key)) {
            WMLogUtil.d(WMLogUtil.TAG, "clearInitFailAdapter:" + key);
            adapterMap.remove(key);
        }
    }

    /**
     * Answers true only when the SDK says this channel id (as a string) needs init and the id is
     * at most 39 but not 27, or exactly 999. Examples: 16 gives true, 27 gives false, 40 gives
     * false, 999 gives true; when isNeedInit is false every id gives false.
     */
    protected boolean shouldInitAdapter(AdStrategy strategy) {
        String channelId = strategy.getChannelId() + "";
        if (WindMillAd.sharedAds().isNeedInit(channelId)) {
            int channelCls = strategy.getChannelId();
            return 27 != channelCls && ((channelCls <= 39) || channelCls == 999);
        }
        return false;
    }

    //getAdapter
    public WMAdBaseAdapter getAdapter(AdStrategy adStrategy) {
        if (adStrategy != null && adapterMap != null) {
            WMAdBaseAdapter mpAdapter = adapterMap.get(adStrategy.getAdapterKey());
            if (mpAdapter != null) {
                return mpAdapter;
            }
        }
        return null;
    }

    //Summary Strategy Error
    public String getFailureReport() {

        try {
            List<Map<String, String>> report = new ArrayList<>();

            Set<String> set = new CopyOnWriteArraySet<>(adapterErrors.keySet());

            for (String key : set) {
                WMAdapterError adapterError = adapterErrors.get(key);
                if (adapterError != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put(key, adapterError.toString());
                    report.add(map);
                }
            }

            if (strategyManager != null) {
                Map<String, WMAdapterError> errorMap = strategyManager.getErrorMap();
                if (errorMap != null && !errorMap.isEmpty()) {
                    Set<String> fail = new CopyOnWriteArraySet<>(errorMap.keySet());

                    for (String key : fail) {
                        WMAdapterError item = errorMap.get(key);
                        if (item != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put(key, item.toString());
                            report.add(map);
                        }
                    }
                }

            }

            return JSONSerializer.Serialize(report);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    //Strategy Error Callback
    public void onStrategyError(AdStrategy adStrategy, WMAdapterError error) {

    }

    /**
     * Default answer is false; subclasses may override it.
     */
    public boolean isReadyToLoad() {
        return false;
    }


    //Counter Load Count
    public void onLoadRequest(WindMillAdRequest adRequest) {

        if (null != adRequest) {
            loadCounter = placementCounters.get(adRequest.getPlacementId());

            if (null != loadCounter) {
                loadCounter.loadCount++;
            }
        }
    }

    //Fill Ad Info
    public void fillAdInfo(WindMillAdRequest adRequest, AdStrategy adStrategy) {
        adInfo = new AdInfo(adStrategy);
        adInfo.fillData(adRequest);
    }

    //Ad Source Status Listener
    public void setSourceStatusListener(WMAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }


    //Send Win Notify
    public void sendWinNotify(WindMillAdRequest adRequest, AdStrategy adStrategy) {
        Map<String, Object> map = getWinInfo(adStrategy);
        if (adStrategy.getHbInfo() != null) {
            String s2sWinSendUrl = adStrategy.getHbInfo().getWinUrl();
            if (16 == adStrategy.getChannelId()) {
                int winPrice = 0;
                try {
                    // Each value is parsed as a double and truncated, so "312.8" becomes 312. A
                    // missing key makes toString throw, and the empty catch then leaves winPrice
                    // at whatever was set so far, often 0, which still goes into the macro.
                    int waterfallPrice = (int) Double.parseDouble(map.get("waterfall_ecpm").toString());
                    int winChannelid = (int) Double.parseDouble(map.get("waterfall_channel").toString());
                    winPrice = waterfallPrice;
                    int loseOriginPrice = 0;
                    if (winPrice > 0 && winPrice != 0) {
                        winChannelid = (int) Double.parseDouble(map.get("waterfall_channel").toString());
                    } else {
                        winPrice = 0;
                    }
                    // A bidding price above the waterfall price takes over, with its channel.
                    // Example: waterfall 300 on channel 5, bidding 450 on channel 8 gives winPrice
                    // 450 and winChannelid 8.
                    if (map.containsKey("bidding_ecpm")) {
                        loseOriginPrice = (int) Double.parseDouble(map.get("bidding_ecpm").toString());
                    }
                    if (winPrice < loseOriginPrice && loseOriginPrice != 0) {
                        winPrice = loseOriginPrice;
                        winChannelid = (int) Double.parseDouble(map.get("bidding_channel").toString());
                    }

                    // Optional floor for the winner; when absent it stays 0 and cannot override
                    // the price.
                    int bidFloor = 0;
                    if (map.containsKey(WMBidUtil.WINNER_BIDFLOOR)) {
                        bidFloor = (int) Double.parseDouble(map.get(WMBidUtil.WINNER_BIDFLOOR).toString());
                    }
                    // a bid floor above the price replaces it unchanged
                    if (bidFloor > winPrice) {
                        winPrice = bidFloor;
                    } else if (winPrice != 0 && winChannelid != 16) {
                        winPrice = winPrice * (MUtil.getRandom95()) / 100;
                    }

                } catch (Exception e) {

                }

                // The final int price is encoded by EncodeUtil before it replaces the macro; this
                // still runs after a parse failure, with the price reached so far.
                String biddingCNYPrice = "" + EncodeUtil.getEncodePrice("" + winPrice);
                s2sWinSendUrl = s2sWinSendUrl.replace("__HIGHEST_LOSS_PRICE__", biddingCNYPrice);
            }
            adStrategy.notified = true;
            WMLogUtil.i("----------s2sWinSendUrl winUrl: " + adStrategy.getPlacementId() + " " + s2sWinSendUrl);
            LossTracker.sendNotify(s2sWinSendUrl, "win", adStrategy, adRequest);
            adStrategy.getHbInfo().setWinUrl("");
        }
    }

    //Reset LoadCounter
    private void resetLoadState() {
        filterCount = 0;
        loadedPlacements.clear();

        if (null != loadCounter) {
            loadCounter.resetCounters();
        }
    }

    //Create ExecutorService
    protected ExecutorService createExecutor(final String threadName) {
        WMLogUtil.i("-----getExecutorService " + threadName);
        return new ThreadPoolExecutor(0, 40,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, threadName);
                    }
                });
    }

    //Classify Failed Strategies
    protected void splitFailStrategies(List<AdStrategy> adStrategies, WindMillAdRequest adRequest) {
        if (adStrategies != null) {
            //clientBidding
            try {
                for (int i = 0; i < adStrategies.size(); i++) {
                    AdStrategy item = adStrategies.get(i);
                    if (!TextUtils.isEmpty(item.getEcpm()) && (int) Double.parseDouble(item.getEcpm()) > 0) {
                        preBidStrategies.add(item);
                    } else {
                        pendingLossStrategies.add(item);
                    }
                }
            } catch (Exception e) {

            }

        }
    }


    //Notify the List of Low-Priced strategies
    public void sendLoseNotify(WindMillAdRequest adRequest, List<AdStrategy> adStrategies, AdStrategy winStrategy, String loadId) {
        List<AdStrategy> sortList = new ArrayList<>();
        if (adStrategies != null && adStrategies.size() > 0) {
            int index = adStrategies.indexOf(winStrategy);
            if (index != -1) {

                // Only entries after the winner are checked; the bid floors are compared as
                // doubles after a round trip through String. Example: winner floor 100, later
                // entries with floors 80 and 120 give only the one at 80.
                for (int i = index + 1; i < adStrategies.size(); i++) {
                    AdStrategy strategy = adStrategies.get(i);
                    String localEcpm = String.valueOf(strategy.getBidFloor());
                    String winEcpm = String.valueOf(winStrategy.getBidFloor());

                    boolean isS2sBidding = false;
                    try {
                        isS2sBidding = Double.parseDouble(localEcpm) < Double.parseDouble(winEcpm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Strategies that are not hbType 1 or have a floor at or above the winner's
                    // are not treated as losers here.
                    if (strategy.getHbType() == 1 && isS2sBidding) {
                        sortList.add(strategy);
                    }
                }
            }
        }

        StrategyConfig config = strategyConfig;
        if (config != null && config.getExtraStrategies() != null) {
            sortList.addAll(strategyConfig.getExtraStrategies());
        }

        if (winStrategy == null) {
            sortList.addAll(adStrategies);
        }

        if (sortList.size() > 0) {
            for (int c = 0; c < sortList.size(); c++) {
                AdStrategy info = sortList.get(c);
                //send tracking
                if (info.getHbType() == 1) {

                    // A loser without its own load id inherits the current one, so its notices are
                    // tied to this load.
                    if (TextUtils.isEmpty(info.getLoadId())) {
                        info.setLoadId(loadId);
                    }

                    // Path for server-side bidders that lost to a different placement;
                    // same-placement entries and the null-winner case go to the else branch below.
                    if (info.isS2sBidding() && winStrategy != null && !info.getPlacementId().equals(winStrategy.getPlacementId())) {
                        if (info.getHbInfo() != null) {
                            String loseUrl = info.getHbInfo().getLoseUrl();

                            if (!TextUtils.isEmpty(loseUrl)) {
                                // Channel id 16 losers see the price encoded: the winner's own
                                // ecpm when the winner is also channel 16, otherwise a scaled
                                // price. Other channels get the winner's raw ecpm string in the
                                // macro.
                                if (16 == info.getChannelId()) {

                                    if (winStrategy.getChannelId() == 16) {
                                        String priceStr = EncodeUtil.getEncodePrice(winStrategy.getEcpm());
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", priceStr);

                                    } else {
                                        try {
                                            // The int cast applies to the parsed value before
                                            // multiplying, so "12.9" becomes 12, and with a
                                            // getRandom() value of 90 the macro gets 12*90/100 =
                                            // 10.
                                            int winEcpm = (int) Double.parseDouble(winStrategy.getEcpm()) * MUtil.getRandom() / 100;
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winEcpm));
                                        } catch (Exception ex) {

                                        }
                                    }

                                } else {
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", winStrategy.getEcpm());
                                }

                            }

                            Map<String, Object> noticeExtInfo = new HashMap<>();
                            noticeExtInfo.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            noticeExtInfo.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                            // For channel id 16 with an adapter, the adapter may rewrite the loss
                            // URL from the winner's ecpm and channel; its result, possibly empty,
                            // decides the next step.
                            if (info.getChannelId() == 16 && getAdapter(info) != null) {
                                loseUrl = getAdapter(info).getS2sResultUrl(false, loseUrl, noticeExtInfo);
                            }

                            // A non-empty URL is sent and blanked so it is not reused; with no
                            // URL, a channel-16 adapter that is not ready gets a no-ad notice
                            // instead and the strategy leaves strategyList.
                            if (!TextUtils.isEmpty(loseUrl)) {
                                LossTracker.sendNotify(loseUrl, "lose", info, adRequest);
                                info.getHbInfo().setLoseUrl("");
                            } else if (getAdapter(info) != null && !getAdapter(info).isReady() && 16 == info.getChannelId()) {

                                Map<String, Object> map = new HashMap<>();
                                map.putAll(noticeExtInfo);
                                map.put("placementId", info.getPlacementId());
                                map.put(loadId, info.getLoadId());
                                map.putAll(info.getExtraParams());
                                if (info.isS2sBidding()) {
                                    map.put("sBidType", "1");
                                }
                                strategyList.remove(info);
                                getAdapter(info).gdtNoadNotify(info.notifyEvent, (HashMap<String, Object>) map);
                            }
                        }
                    } else {

                        // Covers non-server-side bidders, same-placement entries and the no-winner
                        // case; with no winner the channel-16 price is 0 and the notice reports
                        // winner channel "0" and the loser's own ecpm.
                        if (info.getHbInfo() != null) {
                            String loseUrl = info.getHbInfo().getLoseUrl();

                            if (!TextUtils.isEmpty(loseUrl)) {
                                if (16 == info.getChannelId()) {

                                    if (winStrategy != null && winStrategy.getChannelId() == 16) {
                                        String priceStr = EncodeUtil.getEncodePrice(winStrategy.getEcpm());
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", priceStr);

                                    } else {
                                        try {
                                            int winEcpm = winStrategy != null ? (int) Double.parseDouble(winStrategy.getEcpm()) * MUtil.getRandom() / 100 : 0;
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winEcpm));
                                        } catch (Exception ex) {

                                        }
                                    }

                                } else {
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", winStrategy.getEcpm());
                                }

                            }

                            Map<String, Object> noticeExtInfo = new HashMap<>();
                            if (winStrategy != null) {
                                noticeExtInfo.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                                noticeExtInfo.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            } else {
                                noticeExtInfo.put(WMBidUtil.WINNER_CHANNEL, "0");
                                noticeExtInfo.put(WMBidUtil.ECPM, info.getEcpm());
                            }
                            if (info.getChannelId() == 16 && getAdapter(info) != null) {
                                loseUrl = getAdapter(info).getS2sResultUrl(false, loseUrl, noticeExtInfo);
                            }

                            // Unlike the branch above, the notice is sent here even when the URL
                            // is empty, and the strategy is always removed from strategyList.
                            LossTracker.sendNotify(loseUrl, "lose", info, adRequest);
                            info.getHbInfo().setLoseUrl("");

                            strategyList.remove(info);
                        }
                    }
                }
            }
        }

        //clientBidding
        if (pendingLossStrategies != null && pendingLossStrategies.size() > 0) {

            // Every pending strategy gets a no-ad notice built from its loss info against
            // winStrategy and is removed from strategyList; clearing the list afterwards means a
            // later sendBidNotifications in the same cycle finds nothing to send.
            for (int i = 0; i < pendingLossStrategies.size(); i++) {
                AdStrategy tmpStrategy = pendingLossStrategies.get(i);
                WMAdBaseAdapter adapter = getAdapter(tmpStrategy);
                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, tmpStrategy);

                info.put("placementId", tmpStrategy.getPlacementId());
                info.put(loadId, tmpStrategy.getLoadId());
                info.putAll(tmpStrategy.getExtraParams());
                strategyList.remove(tmpStrategy);
                if (adapter != null) {
                    adapter.gdtNoadNotify(tmpStrategy.notifyEvent, (HashMap<String, Object>) info);
                }
            }
            pendingLossStrategies.clear();
        }

    }

    //Initialize and Execute Threads
    protected void submitInitTask(ExecutorService executorService, final int type, final AdStrategy strategy, final WindMillAdRequest adRequest) {
        if (null == executorService) {
            return;
        }
        try {
            executorService.submit(new Callable<String>() {

                private String doInit() {

                    try {
                        if (adRequest != null && !adRequest.isLoadToOut) {
                            onLoadStrategy(type, strategy);
                        }
                    } catch (Exception e) {
                    }
                    return "完成FutureTask " + strategy.getPlatformName();
                }

                @Override
                public String call() throws Exception {
                    return doInit();
                }
            });
        } catch (Throwable e) {
            WMLogUtil.i("------initThreadPoolAndRun e: " + e);
        }
    }

    //onLoadStrategy
    protected void onLoadStrategy(int pos, AdStrategy adStrategy) {

    }

    //Report Destroy
    public void reportDestroy(final boolean isCallBack, final String loadId, WindMillAdRequest adRequest, AdStrategy info) {
        try {
            if (info == null && strategyList != null && strategyList.size() > 0) {
                info = strategyList.get(0);
            }
            PointReporter.report("destroy", adRequest, info, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind p1 = (PointEntityWind) point;

                        p1.setLoad_id(loadId);

                        p1.setCall_source(isCallBack ? "1" : "0");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoLoadListener(AutoAdLoadListener autoLoadListener) {
        this.autoLoadListener = autoLoadListener;
    }

    //Dispatch Strategies
    public void dispatchStrategies(StrategyBidManager strategyBidManager) {
        try {
            if (!isPreload) {
                if (strategyBidManager != null) {
                    if (strategyConfig == null) {
                        strategyConfig = strategyBidManager.getStrategyConfig();
                    }
                    if (!strategyConfig.enabled) {
                        return;
                    }

                    List<AdStrategy> normalList = null;
                    List<AdStrategy> bidLowList = null;
                    List<AdStrategy> finalStrategyList = null;

                    // With bid results, the highest-priority success is merged into the normal
                    // list and the other successes are moved to the fail list with bid status 1.
                    // Example: successes [A,B], fails [C], normal [N1,N2] and an insert position
                    // of 1 give the final list [N1,A,N2], with C and B left in the fail list.
                    if (strategyBidManager.getBidResults().size() > 0) {
                        Map<String, List<AdStrategy>> map = strategyBidManager.splitBidResults();
                        List<AdStrategy> successList = map.get("success");
                        List<AdStrategy> failList = map.get("fail");

                        //优先级最高的client请求ecpm返回正确且大于0的成功
                        if (successList != null && successList.size() > 0) {
                            AdStrategy adStrategy = successList.get(0);

                            if (successList.remove(adStrategy)) {
                                //剩下成功的重新分配
                                bidLowList = failList;
                                // If the manager returns no fail list, the other successes are not
                                // moved and the config's fail list is set to null.
                                if (bidLowList != null) {
                                    bidLowList.addAll(successList);
                                    for (int i = 0; i < bidLowList.size(); i++) {
                                        bidLowList.get(i).setBidStatus(1);
                                    }
                                }

                            }

                            if (strategyBidManager.getNormalStrategyList().size() > 0) {
                                // The normal list is copied so inserting the winning bidder does
                                // not change the manager's own list.
                                normalList = new CopyOnWriteArrayList<>(strategyBidManager.getNormalStrategyList());
                                int bidPosition = strategyBidManager.findInsertPosition(adStrategy, normalList);
                                normalList.add(bidPosition, adStrategy);
                            } else {
                                normalList = new ArrayList<>();
                                normalList.add(adStrategy);
                            }
                            //bidding mode
                            for (int i = 0; i < normalList.size(); i++) {
                                normalList.get(i).setBidStatus(0);
                            }
                            finalStrategyList = normalList;

                            if (strategyBidManager.getStrategyConfig() != null) {
                                strategyBidManager.getStrategyConfig().setFailStrategies(failList);
                            }
                            if (strategyBidManager.getStrategyListener() != null) {
                                strategyBidManager.getStrategyListener().onStrategiesReady(finalStrategyList, strategyBidManager.getStrategyConfig());
                            }
                        } else {
                            // No successful bid: the normal list alone is used, and nothing is
                            // dispatched when it is empty.
                            if (strategyBidManager.getNormalStrategyList().size() > 0) {
                                normalList = new CopyOnWriteArrayList<>(strategyBidManager.getNormalStrategyList());

                                for (int i = 0; i < normalList.size(); i++) {
                                    normalList.get(i).setBidStatus(0);
                                }

                                finalStrategyList = normalList;
                                if (strategyBidManager.getStrategyListener() != null) {
                                    strategyBidManager.getStrategyListener().onStrategiesReady(finalStrategyList, strategyBidManager.getStrategyConfig());
                                }
                            }
                        }
                    } else {
                        // No bid results at all follows the same path as having no successes.
                        if (strategyBidManager.getNormalStrategyList().size() > 0) {
                            normalList = new CopyOnWriteArrayList<>(strategyBidManager.getNormalStrategyList());

                            for (int i = 0; i < normalList.size(); i++) {
                                normalList.get(i).setBidStatus(0);
                            }

                            finalStrategyList = normalList;
                            if (strategyBidManager.getStrategyListener() != null) {
                                strategyBidManager.getStrategyListener().onStrategiesReady(finalStrategyList, strategyBidManager.getStrategyConfig());
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //Notify Bid Result Failed
    private void notifyBidResultFail() {
        try {
            AdStrategy adStrategy2 = null;
            if (strategyList != null && strategyList.size() > 0) {
                for (int i = 0; i < strategyList.size(); i++) {
                    AdStrategy adStrategy = strategyList.get(i);
                    WMLogUtil.i("--------notifyBidResultFail: lossStrategy " + strategyList.size() + adStrategy);

                    if (adStrategy.isClientBidding()) {
                        //client Bidding
                        adStrategy2 = adStrategy;

                        WMAdBaseAdapter adapter = getAdapter(adStrategy);
                        if (adapter != null) {
                            WMLogUtil.i("----------notifyAdapterBiddingResult 4444");
                            if (adapter.isReady()) {
                                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(null, adStrategy2, adStrategy);
                                adapter.notifyAdapterBiddingResult(false, "0", info);
                            } else {
                                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(null, adStrategy2, adStrategy);
                                info.put("placementId", adStrategy.getPlacementId());
                                info.putAll(adStrategy.getExtraParams());
                                info.put("loadId", adStrategy.getLoadId());
                                adapter.gdtNoadNotify(adStrategy.notifyEvent, (HashMap<String, Object>) info);
                            }
                        }
                    } else {
                        // notifyWinLoss without a winner only acts on channel id 16 strategies
                        // that are not server-side bidders.
                        if (getAdapter(adStrategy) != null && getAdapter(adStrategy).isReady()) {
                            notifyWinLoss(null, adStrategy2, adStrategy);
                        } else {
                            try {
                                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(null, adStrategy2, adStrategy);
                                info.put("placementId", adStrategy.getPlacementId());
                                info.put("loadId", adStrategy.getLoadId());
                                info.putAll(adStrategy.getExtraParams());
                                WMLogUtil.i("-------NotifyAdapterResult: ---gdtNoadNotify 6666  " + (getAdapter(adStrategy) != null) + " " + adStrategy.notifyEvent + "  " + info);
                                // A missing adapter throws here; the inner catch skips this
                                // strategy and the loop goes on.
                                getAdapter(adStrategy).gdtNoadNotify(adStrategy.notifyEvent, (HashMap<String, Object>) info);
                            } catch (Exception e) {

                            }
                        }
                    }


                }
            }

            // Extra strategies get a false result only if they are client bidders with an adapter.
            if (strategyConfig != null && strategyConfig.getExtraStrategies() != null) {
                List<AdStrategy> list = strategyConfig.getExtraStrategies();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AdStrategy adStrategy = list.get(i);
                        if (adStrategy.isClientBidding()) {
                            WMAdBaseAdapter adapter = getAdapter(adStrategy);
                            if (adapter != null) {
                                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(null, adStrategy2, adStrategy);
                                WMLogUtil.i("----------notifyAdapterBiddingResult 555");
                                adapter.notifyAdapterBiddingResult(false, "0", info);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            WMLogUtil.i("-------notifyBidResultFail: e:" + e.getMessage());
            e.printStackTrace();
        }
    }

    //UpdateAd Info
    public void updateAdInfo(WindMillAdRequest adRequest, AdStrategy strategy) {
        if (this.adInfo == null) {
            this.adInfo = new AdInfo(strategy);
            this.adInfo.fillData(adRequest);
        } else {
            this.adInfo.fillNetWorkOption(strategy.getNetworkOption());
        }
    }

    //Initialize Adapter
    public WMAdBaseAdapter initAdapter(final WindMillAdRequest adRequest, final AdStrategy strategy, String clsName, WMAdBaseConnector adConnector) {
        WMAdBaseAdapter adAdapter = getAdapter(strategy);

        if (adAdapter != null) {
            WMLogUtil.d(WMLogUtil.TAG, "find already initialize Adapter: " + strategy.getPlatformName());
            return adAdapter;
        }
        try {
            Class<?> cls = Class.forName(clsName);
            if (cls.getSuperclass().getSuperclass() == WMAdBaseAdapter.class) {

                WMCustomAdapterProxy proxy = NetworkInitializer.adapterProxies.get(strategy.getChannelId());
                if (proxy == null) {
                    String adapterCls = AdapterClassResolver.getAdapterInitClassName(strategy);
                    if (!TextUtils.isEmpty(adapterCls)) {
                        Class<?> cla = Class.forName(adapterCls);
                        // The proxy class must extend WMCustomAdapterProxy directly; otherwise
                        // proxy stays null and the adapter is not built.
                        if (cla.getSuperclass() == WMCustomAdapterProxy.class) {
                            proxy = ((WMCustomAdapterProxy) cla.newInstance());
                            NetworkInitializer.adapterProxies.put(strategy.getChannelId(), proxy);
                        }
                    }
                }

                if (null == proxy) {
                    return null;
                }

                adAdapter = (WMAdBaseAdapter) cls.newInstance();
                adAdapter.initWithAdConnector(proxy, adConnector);

                final WMAdBaseAdapter finalAdapter = adAdapter;

                // The aggregate-init point is reported only for an adapter not yet initialized,
                // and carries its adapter and network SDK versions.
                if (!finalAdapter.isInit()) {

                    PointReporter.report("platform_aggre_init", adRequest, strategy, new PointReporter.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object point) {
                            if (point instanceof PointEntityWind) {
                                PointEntityWind p1 = (PointEntityWind) point;

                                p1.setLoad_id(adRequest.getLoadId());
                                p1.setAdapter_version(String.valueOf(finalAdapter.getAdapterVersion()));
                                p1.setNetwork_version(String.valueOf(finalAdapter.getChannelSdkVersion()));
                            }
                        }
                    });
                }

                // The adapter enters adapterMap only after initializeSdk returns; if it throws,
                // nothing is cached and the next call tries again.
                finalAdapter.initializeSdk(WindMillAd.sharedAds().getContext(), strategy);
                if (adapterMap != null) {
                    adapterMap.put(strategy.getAdapterKey(), finalAdapter);
                }

                return adAdapter;
            }
        } catch (Exception e) {
            WMLogUtil.d("---initializeChannelAdapter--Exception " + e.getMessage());
        }

        WMLogUtil.d("initializeChannelAdapter: " + strategy.getPlatformName() + " cls: " + clsName + " failed!");
        return null;
    }


    //Check Loading Filter
    public LoadFilterResult checkLoadFilter(boolean isReady, WindMillAdRequest adRequest) {
        //placement Id is empty
        if (adRequest == null || TextUtils.isEmpty(adRequest.getPlacementId())) {
            // A missing placement id cannot be tied to a counter, so it is only counted in
            // filterCount.
            filterCount++;
            reportLoadError(adRequest, WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
            return LoadFilterResult.WindFilterParameter;
        }

        loadCounter = placementCounters.get(adRequest.getPlacementId());
        if (loadCounter == null) {
            loadCounter = new LoadCounter();
            placementCounters.put(adRequest.getPlacementId(), loadCounter);
        }

        // filterCount is added on every call until resetLoadState zeroes it. Example: two
        // empty-placement rejections followed by a valid request add 2 to that placement's
        // loadCount.
        if (filterCount > 0) {
            loadCounter.loadCount += filterCount;
        }

        if (!WindMillAd.sharedAds().isInit()) {
            loadCounter.initFilterCount++;
            loadCounter.loadCount++;
            WindMillError error;
            // An empty app id is reported as not initialized; otherwise init counts as having
            // failed.
            if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                error = WindMillError.ERROR_NOT_INIT;
            } else {
                error = WindMillError.ERROR_INIT_EXCEPTION;
            }
            reportLoadError(adRequest, error);
            return LoadFilterResult.WindFilterInit;
        }

        if (!PrivacyConfig.isGdprAllowed()) {
            loadCounter.gdprFilterCount++;
            loadCounter.loadCount++;
            reportLoadError(adRequest, WindMillError.ERROR_GDPR_DENIED);
            return LoadFilterResult.WindFilterGdpr;
        }

        //limit load frequency
        if (!isReady && (ConfigManager.getInstance().getTimeoutMs() + loadCounter.lastResetTime) > System.currentTimeMillis()) {
            loadCounter.loadCount++;
            loadCounter.intervalFilterCount++;
            reportLoadError(adRequest, WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
            return LoadFilterResult.WindFilterLoadInterval;
        }

        if (adStatus == AdStatus.AdStatusLoading) {
            loadCounter.loadCount++;
            loadCounter.loadingFilterCount++;
            reportLoadError(adRequest, WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
            return LoadFilterResult.WindFilterLoadingBreak;
        }

        //feed count
        if (adRequest.getAdType() == 5) {
            if (adRequest.getAdCount() <= 0) {
                reportLoadError(adRequest, WindMillError.ERROR_AD_COUNT_IS_EMPTY);
                return LoadFilterResult.WindFilterAdCount;
            }
        }

        return LoadFilterResult.WindFilterKeepGoing;
    }

    //One of the s2sBidding wins
    public void sendS2sWinTracking(final WindMillAdRequest adRequest, final AdStrategy winStrategy, final String loadId) {
        if (winStrategy.getHbType() == 1) {
            WMLogUtil.i("-------s2sWinTracking " + winStrategy.getPlacementId());
            PointReporter.report("hb_win", adRequest, winStrategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind p1 = (PointEntityWind) point;
                        p1.setSub_category("start");
                        p1.setLoad_id(loadId);

                        if (winStrategy.getHbInfo() != null) {
                            p1.setHb_id(winStrategy.getHbInfo().getHbId());
                        }
                    }
                }
            });
        }
    }

    //Notify clientBidding Result
    private void notifyWinResult(AdStrategy winStrategy, WMAdBaseAdapter winAdapter) {
        Map<String, Object> map = getWinInfo(winStrategy);

        List<AdInfo> extraList = new ArrayList<>(getAdInfoList());


        Collections.sort(extraList, new Comparator<AdInfo>() {
            public int compareByEcpm(AdInfo s1, AdInfo s2) {
                return Integer.compare((int) Double.parseDouble(s2.geteCPM()), (int) Double.parseDouble(s1.geteCPM()));
            }

            @Override
            public int compare(AdInfo o1, AdInfo o2) {
                return compareByEcpm(o1, o2);
            }
        });

        AdStrategy pos = null;
        // With fewer than two entries there is no runner-up, so no material is filled.
        if (extraList.size() > 1) {
            for (int i = 0; i < strategyList.size(); i++) {
                AdStrategy strategy = strategyList.get(i);
                if (extraList.get(1).getNetworkPlacementId().equals(strategy.getPlacementId())) {
                    pos = strategy;
                    break;
                }
            }
        }


        WMLogUtil.i("-----winNotify: " + winStrategy.getPlacementId() + " " + (pos != null));

        fillNativeMaterialInfo(winStrategy, map, pos);

        winAdapter.notifyAdapterBiddingResult(true, winStrategy.getEcpm(), map);

    }


    //Check the Adapter Version
    public WMAdapterError checkAdapterVersion(WMAdBaseAdapter adAdapter, AdStrategy adStrategy) {

        if (adStrategy.isCustomAdapter()) {
            if (adAdapter.getBaseOnToBidCustomVersion() < AdapterClassResolver.getAdapterKind()) {
                WMLogUtil.e(adStrategy.getPlatformName() + "custom adapter version is error!");
                WindMillError error = WindMillError.ERROR_AD_CUSTOM_ADAPTER_VERSION_ERROR;
                return new WMAdapterError(error.getErrorCode(), error.getMessage());
            }
        } else {
            if (adAdapter.getAdapterVersion() < AdapterClassResolver.checkChannelId(adStrategy.getChannelId())) {
                WMLogUtil.e(adStrategy.getPlatformName() + "adapter version is error!");
                WindMillError error = WindMillError.ERROR_AD_ADAPTER_VERSION_ERROR;
                return new WMAdapterError(error.getErrorCode(), error.getMessage());
            }
        }
        return null;

    }

    //Obtaining the request_id
    public String getRequestId(WMAdBaseAdapter adapter) {

        String requestId = "";

        try {
            if (adapter != null) {
                Map<String, Object> obj = adapter.getExtraOption();
                if (obj != null) {
                    Object o = obj.get("request_id");
                    if (o != null) {
                        requestId = String.valueOf(o);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestId;
    }

    //Determine if the one that failed to call back can be loaded in advance
    public AdStrategy findReadyOnFailStrategy(StrategyBidManager strategyBidManager, AdStrategy item) {
        AdStrategy adStrategy = null;
        try {
            if (item.isWaitPrice()) {
                List<AdStrategy> list = new ArrayList<>();
                if (strategyBidManager != null) {
                    List<AdStrategy> all = strategyBidManager.getDispenseStrategyList();
                    if (all != null && all.contains(item)) {
                        for (int c = 0; c < all.size(); c++) {
                            AdStrategy strategy = all.get(c);
                            if (strategy.isLoaded()) {
                                list.add(strategy);
                            }
                        }
                    }
                }
                if (list.size() > 0) {
                    adStrategy = list.get(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WMLogUtil.i("-----isWhenFailCanReadyToOut---" + adStrategy);

        return adStrategy;
    }

    //Report Aggregate Strategy
    public void reportAggregateStrategy(final WindMillAdRequest adRequest, String type) {
        PointReporter.report("request_aggre_strategy", adRequest, new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object point) {
                if (point instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) point;

                    pointEntityWind.setLoad_count(String.valueOf(loadCounter.loadCount + 1));
                    pointEntityWind.setLoading_filters(String.valueOf(loadCounter.loadingFilterCount));
                    pointEntityWind.setGdpr_filters(String.valueOf(loadCounter.gdprFilterCount));
                    pointEntityWind.setInterval_filters(String.valueOf(loadCounter.intervalFilterCount));
                    pointEntityWind.setPldempty_filters(String.valueOf(filterCount));
                    pointEntityWind.setInit_filters(String.valueOf(loadCounter.initFilterCount));

                    pointEntityWind.setLoad_id(adRequest.getLoadId());
                    pointEntityWind.setIs_enter_sdk("1");
                    if (!TextUtils.isEmpty(type)) {
                        pointEntityWind.setStrategy_stage(type);
                    }

                    if (adRequest.getAdType() == 5) {
                        pointEntityWind.setFeed_cnt(String.valueOf(adRequest.getAdCount()));
                    }

                    //add custom params to callback
                    try {
                        if (AdEventTracker.getInstance().getExtraParams() != null) {
                            String customInfo = JSONSerializer.Serialize(AdEventTracker.getInstance().getExtraParams());
                            if (!TextUtils.isEmpty(customInfo)) {
                                pointEntityWind.setCustom_info(customInfo);
                            }
                        }
                        String placementId = adRequest.getPlacementId();
                        if (!TextUtils.isEmpty(placementId)) {
                            if (AdEventTracker.getInstance().getPlacementStrategy(placementId) != null) {
                                String positionCustomInfo = JSONSerializer.Serialize(AdEventTracker.getInstance().getPlacementStrategy(placementId));
                                if (!TextUtils.isEmpty(positionCustomInfo)) {
                                    pointEntityWind.setAd_position_custom_info(positionCustomInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Runs once report returns: counts are zeroed and lastResetTime restarts the interval
        // window that checkLoadFilter enforces.
        resetLoadState();
    }

    //Log Load Error
    private void reportLoadError(final WindMillAdRequest adRequest, final WindMillError error) {

        PointReporter.report("error", "load", adRequest, null, error.getErrorCode(), "", error.getMessage(), new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object point) {
                if (point instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) point;

                    pointEntityWind.setExecution_scene(isPreload ? "0" : "1");

                }
            }
        });
    }

    //Send Tracking
    public void sendHbLoseTracking(final WindMillAdRequest adRequest, List<AdStrategy> loseStrategies, final String loadId) {
        List<AdStrategy> sortList = new ArrayList<>();
        sortList.addAll(loseStrategies);

        if (strategyConfig != null && strategyConfig.getExtraStrategies() != null) {
            sortList.addAll(strategyConfig.getExtraStrategies());
        }

        if (sortList.size() > 0) {
            for (int i = 0; i < sortList.size(); i++) {
                final AdStrategy info = sortList.get(i);
                //send tracking
                if (info.getHbType() == 1) {

                    if (TextUtils.isEmpty(info.getLoadId())) {
                        info.setLoadId(loadId);
                    }

                    if (info.getHbState() == 0) {
                        PointReporter.report("hb_lose", adRequest, info, new PointReporter.PointExtraCallback() {
                            @Override
                            public void onAddExtra(Object point) {
                                if (point instanceof PointEntityWind) {
                                    PointEntityWind p1 = (PointEntityWind) point;
                                    p1.setSub_category("time_out");
                                    p1.setLoad_id(loadId);

                                    if (info.getHbInfo() != null) {
                                        p1.setHb_id(info.getHbInfo().getHbId());
                                    }
                                }
                            }
                        });
                    }

                    if (info.isS2sBidding()) {

                        if (info.getHbInfo() != null) {

                            String s2sLossSendUrl = info.getHbInfo().getLoseUrl();
                            WMLogUtil.i("----------getHbResponse loseUrl " + s2sLossSendUrl + " ");

                            info.getChannelId();
                            LossTracker.sendNotify(s2sLossSendUrl, "lose", info, adRequest);
                            info.getHbInfo().setLoseUrl("");
                        }
                    }
                }
            }
        }
    }

    //Send Tracking
    public void sendLowPriceLossTracking(final WindMillAdRequest adRequest, List<AdStrategy> list, final AdStrategy winStrategy, final String loadId) {
        WMLogUtil.i("-------s2sLossTracking " + winStrategy.getPlacementId());
        List<AdStrategy> sortList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            int index = list.indexOf(winStrategy);
            if (index != -1) {
                for (int i = index + 1; i < list.size(); i++) {
                    AdStrategy strategy = list.get(i);
                    String localEcpm = String.valueOf(strategy.getBidFloor());
                    String winEcpm = String.valueOf(winStrategy.getBidFloor());

                    boolean isS2sBidding = false;
                    try {
                        isS2sBidding = Double.parseDouble(localEcpm) < Double.parseDouble(winEcpm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (strategy.getHbType() == 1 && isS2sBidding) {
                        sortList.add(strategy);
                    }
                }
            }
        }

        if (strategyConfig != null && strategyConfig.getExtraStrategies() != null) {
            sortList.addAll(strategyConfig.getExtraStrategies());
        }

        if (sortList.size() > 0) {
            for (int i = 0; i < sortList.size(); i++) {
                final AdStrategy info = sortList.get(i);
                //send tracking
                if (info.getHbType() == 1) {

                    if (TextUtils.isEmpty(info.getLoadId())) {
                        info.setLoadId(loadId);
                    }

                    if (info.getHbState() == 0) {
                        PointReporter.report("hb_lose", adRequest, info, new PointReporter.PointExtraCallback() {
                            @Override
                            public void onAddExtra(Object point) {
                                if (point instanceof PointEntityWind) {
                                    PointEntityWind p1 = (PointEntityWind) point;
                                    p1.setSub_category("low_price");
                                    p1.setLoad_id(loadId);

                                    p1.setWin_platform(winStrategy.getPlatformName());
                                    p1.setHigher_price(String.valueOf(winStrategy.getEcpm()));

                                    if (info.getHbInfo() != null) {
                                        p1.setHb_id(info.getHbInfo().getHbId());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    //Fill Material Information for Advertisements in the HB Scenario
    private void fillNativeMaterialInfo(AdStrategy adStrategy, Map<String, Object> map, AdStrategy loseStrategy) {

        if (adStrategy != null) {
            WMLogUtil.i("---NotifyAdapterResult--fillHBAdInfo- " + adStrategy.getPlacementId() + " " + adStrategy.isNativeRender() + " " + adStrategy.isCustomRender() + adStrategy.getRenderType() + " " + adStrategy.getSubRenderType() + " " + (loseStrategy != null));
        }

        if (WMBidUtil.getXBiddingInfo() == null) {
            return;
        }


        if (adStrategy != null && adStrategy.isNativeRender() && adStrategy.isCustomRender() && adStrategy.getRenderType() == 5 && adStrategy.getSubRenderType() == 1 && loseStrategy != null) {
            WMAdBaseAdapter adapter = getAdapter(loseStrategy);

            if (adapter instanceof WMCustomNativeAdapter) {
                List<WMNativeAdData> dataList = ((WMCustomNativeAdapter) adapter).getNativeAdDataList();
                if (dataList != null && dataList.size() > 0) {
                    WMNativeAdData nativeAdData = dataList.get(0);

                    WMNativeAdData.AppInfo appInfo = nativeAdData.getAppInfo();
                    if (appInfo != null) {
                        String advAppName = appInfo.getAppName();
                        map.put(WMBidUtil.AD_USERNAME, advAppName);
                    }

                    // An empty title falls back to the description, so the title key is always set
                    // once a native ad exists.
                    if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
                        map.put(WMBidUtil.AD_TITLE, nativeAdData.getTitle());
                    } else {
                        map.put(WMBidUtil.AD_TITLE, nativeAdData.getDesc());
                    }
                    int materialType = nativeAdData.getAdPatternType();

                    // Pattern types 1 and 2 map to "1", 3 to "5", 4 to "3", and any other value to
                    // "7".
                    switch (materialType) {
                        case 1:
                        case 2:
                            map.put(WMBidUtil.MATERIAL_TYPE, "1");
                            break;
                        case 3:
                            map.put(WMBidUtil.MATERIAL_TYPE, "5");
                            break;
                        case 4:
                            map.put(WMBidUtil.MATERIAL_TYPE, "3");
                            break;
                        default:
                            map.put(WMBidUtil.MATERIAL_TYPE, "7");
                            break;
                    }

                }
            }
        }
    }



    /**
     * Sends the bidding results to the pre-bid strategies and the pending loss strategies,
     * then removes them from the strategy list.
     *
     * @param winStrategy winning strategy, may be null
     */
    public void sendBidNotifications(final WindMillAdRequest adRequest, final AdStrategy winStrategy, final String loadId) {

        // Only hbType 1 entries get notices, but every pre-bid entry is removed from strategyList
        // at the end. Server-side bidders beaten by another placement get a loss URL with the
        // macro filled, the winner's ecpm, the winner's channel and "sBidType" when the winner bid
        // server-side. Unlike sendLoseNotify, any adapter here may rewrite the URL, not only
        // channel 16.
        if (!preBidStrategies.isEmpty()) {
            for (int i = 0; i < preBidStrategies.size(); i++) {
                AdStrategy info = preBidStrategies.get(i);
                if (info.getHbType() == 1) {
                    if (TextUtils.isEmpty(info.getLoadId())) {
                        info.setLoadId(loadId);
                    }

                    if (info.isS2sBidding() && winStrategy != null && !info.getPlacementId().equals(winStrategy.getPlacementId())) {
                        if (info.getHbInfo() != null) {
                            String loseUrl = info.getHbInfo().getLoseUrl();

                            if (!TextUtils.isEmpty(loseUrl)) {
                                // Here the winner's channel picks the encoding: channel id 16 gets
                                // its ecpm encoded, others a truncated price scaled by
                                // getRandom()/100.
                                if (winStrategy.getChannelId() == 16) {
                                    String priceStr = EncodeUtil.getEncodePrice(winStrategy.getEcpm());
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", priceStr);

                                } else {
                                    try {
                                        int winEcpm = (int) Double.parseDouble(winStrategy.getEcpm()) * MUtil.getRandom() / 100;
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winEcpm));
                                    } catch (Exception ex) {

                                    }
                                }

                            }

                            Map<String, Object> map = new HashMap<>();
                            map.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            if (winStrategy.isS2sBidding()) {
                                map.put("sBidType", "1");
                            }
                            map.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");

                            if (getAdapter(info) != null) {
                                loseUrl = getAdapter(info).getS2sResultUrl(false, loseUrl, map);
                            }

                            if (!TextUtils.isEmpty(loseUrl)) {
                                LossTracker.sendNotify(loseUrl, "lose", info, adRequest);
                                info.getHbInfo().setLoseUrl("");
                            }
                        }
                    } else {

                        if (info.getHbInfo() != null) {
                            if (info.isS2sBidding()) {
                                String loseUrl = info.getHbInfo().getLoseUrl();

                                if (!TextUtils.isEmpty(loseUrl)) {
                                    if (winStrategy != null && winStrategy.getChannelId() == 16) {
                                        String priceStr = EncodeUtil.getEncodePrice(winStrategy.getEcpm());
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", priceStr);

                                    } else {
                                        try {
                                            int winEcpm = winStrategy != null ? (int) Double.parseDouble(winStrategy.getEcpm()) * MUtil.getRandom() / 100 : 0;
                                            // With no winner, a positive winEcpm on the loser
                                            // replaces the price, which would otherwise be 0.
                                            if (info.getWinEcpm() > 0 && winStrategy == null) {
                                                winEcpm = info.getWinEcpm();
                                            }
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winEcpm));
                                        } catch (Exception ex) {

                                        }
                                    }

                                }

                                Map<String, Object> map = new HashMap<>();
                                if (winStrategy != null) {
                                    map.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                                    map.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                                } else {
                                    map.put(WMBidUtil.WINNER_CHANNEL, "0");
                                    map.put(WMBidUtil.ECPM, info.getEcpm());

                                    if (info.getWinEcpm() > 0) {
                                        map.put(WMBidUtil.WINNER_ECPM, info.getWinEcpm() + "");
                                    }
                                }
                                if (getAdapter(info) != null) {
                                    loseUrl = getAdapter(info).getS2sResultUrl(false, loseUrl, map);
                                }
                                // This path sends the notice even when the URL is empty.
                                LossTracker.sendNotify(loseUrl, "lose", info, adRequest);
                                info.getHbInfo().setLoseUrl("");
                            } else {

                                // Client bidders get a false bidding result. The reported ecpm is
                                // raised to winEcpm when that is larger: "30.5" truncates to 30,
                                // so a winEcpm of 42 sends "42". With no winner the same value
                                // also fills WIN_ECPM. A missing adapter or bad ecpm throws, and
                                // the empty catch skips the result.
                                Map<String, Object> infoNew = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, info);
                                String ecpm = info.getEcpm();
                                try {
                                    if (info.getWinEcpm() > 0 && !TextUtils.isEmpty(ecpm) && info.getWinEcpm() > (int) Double.parseDouble(ecpm)) {
                                        ecpm = info.getWinEcpm() + "";
                                    }
                                    infoNew.put(WMBidUtil.ECPM, ecpm);
                                    if (winStrategy == null) {
                                        infoNew.put(WMBidUtil.WIN_ECPM, ecpm);
                                    }
                                    getAdapter(info).notifyAdapterBiddingResult(false, ecpm, infoNew);
                                } catch (Exception e) {
                                }

                            }
                        }

                    }
                }

            }
        }

        //clientBidding
        if (pendingLossStrategies != null && !pendingLossStrategies.isEmpty()) {

            // Pending strategies get a no-ad notice with the request's load id; adRequest must be
            // non-null here. On the onCallbackReady path sendLoseNotify has already emptied this
            // list.
            for (int i = 0; i < pendingLossStrategies.size(); i++) {
                AdStrategy tmpStrategy = pendingLossStrategies.get(i);
                WMAdBaseAdapter adapter = getAdapter(tmpStrategy);
                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, tmpStrategy);

                info.put("placementId", tmpStrategy.getPlacementId());
                info.put("loadId", adRequest.getLoadId());
                if (adapter != null) {
                    adapter.gdtNoadNotify(tmpStrategy.notifyEvent, (HashMap<String, Object>) info);
                }

            }

        }

        for (int i = 0; i < preBidStrategies.size(); i++) {
            strategyList.remove(preBidStrategies.get(i));
        }

        for (int i = 0; i < pendingLossStrategies.size(); i++) {
            strategyList.remove(pendingLossStrategies.get(i));
        }

        preBidStrategies.clear();
        pendingLossStrategies.clear();
    }

    /**
     * Called when a placement is loaded successfully;
     * BIDDING处理，动态竞价加载完成后通知其他渠道竞败结果
     *
     * @param adAdapter    Successfully loaded adapter
     * @param winStrategy  Winning strategy
     * @param loadId       loadID
     * @param windAdRequest ad request params
     */
    public void onCallbackReady(WMAdBaseAdapter adAdapter, final AdStrategy winStrategy, String loadId, final WindMillAdRequest windAdRequest) {

        try {
            hasReadyCallback = true;
            final String logLoadId = loadId;

            PointReporter.report("callback_ready", windAdRequest, winStrategy, new PointReporter.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind p1 = (PointEntityWind) point;

                        p1.setLoad_id(logLoadId);
                        p1.setCurrency_coefficient(String.valueOf(winStrategy.getCurrencyCoefficient()));

                        Float rate = winStrategy.getExchangeRate();
                        if (rate != null) {
                            p1.setExchange_rate(String.valueOf(rate));
                        }

                        if (strategyConfig != null) {
                            p1.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            p1.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                    }
                }
            });

            if (strategyConfig != null && !strategyConfig.callbackEnabled) {
                return;
            }

            readyCallbackSent = true;

            if (null != strategyList && strategyList.size() > 0) {
                WMLogUtil.i("---NotifyAdapterResult--logCallBackReady: " + strategyList.size() + " " + winStrategy.isClientBidding() + " " + winStrategy.isS2sBidding() + winStrategy.getPlacementId() + " " + winStrategy.getEcpm());
            }

            AdStrategy adStrategy1 = null;

            readyStrategy = winStrategy;

            // A client-bidding winner not on channel id 16 gets its win result directly; every
            // channel-16 strategy not yet notified then goes through notifyWinLoss and is marked
            // notified only if it has an adapter.
            if (winStrategy.isClientBidding()) {
                if (winStrategy.getChannelId() != 16) {
                    notifyWinResult(winStrategy, adAdapter);
                }
                for (int i = 0; i < strategyList.size(); i++) {

                    AdStrategy strategy = strategyList.get(i);
                    if (!strategy.notified && strategy.getChannelId() == 16) {
                        notifyWinLoss(winStrategy, null, strategy);
                        if (getAdapter(strategy) != null) {
                            strategy.notified = true;
                        }
                    }
                }

            } else if (winStrategy.isS2sBidding()) {
                sendWinNotify(windAdRequest, winStrategy);
                if (strategyList != null) {

                    if (strategyList.size() > 1) {
                        for (int i = 0; i < strategyList.size(); i++) {
                            AdStrategy adStrategy = strategyList.get(i);
                            notifyWinLoss(winStrategy, null, adStrategy);
                        }
                    }

                }
            } else {

                // For any other winner, client bidders with ecpm "0" get a no-ad notice only on
                // channel id 16, other client bidders a false result with the winner's price and
                // material, and the rest go to notifyWinLoss with the latest client bidder seen.
                if (null != strategyList && !strategyList.isEmpty()) {

                    for (int i = 0; i < strategyList.size(); i++) {
                        AdStrategy adStrategy = strategyList.get(i);

                        if (adStrategy.isClientBidding()) {
                            adStrategy1 = adStrategy;
                            WMAdBaseAdapter adapter = getAdapter(adStrategy1);
                            if (adapter != null) {

                                if ("0".equals(adStrategy.getEcpm())) {

                                    if (adStrategy.getChannelId() == 16) {
                                        Map<String, Object> map = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy1, adStrategy);
                                        map.put("placementId", adStrategy.getPlacementId());
                                        map.put("winPrice", winStrategy.getEcpm());
                                        map.put(loadId, winStrategy.getLoadId());
                                        map.putAll(adStrategy.getExtraParams());
                                        adStrategy.notified = true;
                                        adapter.gdtNoadNotify(adStrategy.notifyEvent, (HashMap<String, Object>) map);
                                    }

                                } else {

                                    Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy1, adStrategy);
                                    WMLogUtil.i("-------NotifyAdapterResult: posId " + adStrategy.getPlacementId() + " " + adStrategy.isClientBidding() + " " + adStrategy.getEcpm());

                                    fillNativeMaterialInfo(adStrategy, info, winStrategy);
                                    adapter.notifyAdapterBiddingResult(false, winStrategy.getEcpm(), info);
                                }
                            }
                        } else {
                            notifyWinLoss(winStrategy, adStrategy1, adStrategy);
                        }
                    }

                }
            }


            //send tracking
            sendLoseNotify(windAdRequest, strategyList, winStrategy, loadId);

            //其他Bidding 返回结果
            sendBidNotifications(windAdRequest, winStrategy, loadId);

            if (strategyConfig != null && strategyConfig.getExtraStrategies() != null) {
                List<AdStrategy> extra = strategyConfig.getExtraStrategies();
                WMLogUtil.i("-------NotifyAdapterResult: size " + extra.size() + " " + winStrategy.getPlacementId());
                if (extra.size() > 0) {
                    for (int i = 0; i < extra.size(); i++) {
                        AdStrategy adStrategy = extra.get(i);
                        WMLogUtil.i("-------NotifyAdapterResult:  " + adStrategy.getPlacementId() + " " + adStrategy.isClientBidding());
                        if (adStrategy.isClientBidding()) {


                            WMAdBaseAdapter adapter = getAdapter(adStrategy);
                            if (adapter != null) {
                                Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy1, adStrategy);

                                fillNativeMaterialInfo(adStrategy, info, winStrategy);

                                adapter.notifyAdapterBiddingResult(false, winStrategy.getEcpm(), info);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the win info from three strategies: the winner, the first extra strategy and the
     * strategy right after the winner in strategyList. Example: list [A, W, B] gives B; a winner
     * that is last or not in the list gives null.
     */
    private Map<String, Object> getWinInfo(AdStrategy winStrategy) {
        AdStrategy adStrategy2 = null;
        if (strategyConfig != null && strategyConfig.getExtraStrategies() != null) {
            List<AdStrategy> list = strategyConfig.getExtraStrategies();
            if (list.size() > 0) {
                adStrategy2 = list.get(0);
            }
        }

        AdStrategy adStrategy3 = null;

        if (strategyList != null && strategyList.contains(winStrategy)) {
            int index = strategyList.indexOf(winStrategy) + 1;
            if (index < strategyList.size()) {
                adStrategy3 = strategyList.get(index);
            }
        }
        return WMBidUtil.getWinOriginalBidInfo(winStrategy, adStrategy2, adStrategy3);
    }

    //notify Result
    public void notifyWinLoss(AdStrategy winStrategy, AdStrategy adStrategy2, AdStrategy loseStrategy) {

        try {
            if (winStrategy != null && loseStrategy != null) {
                //BIDDING返回竞价结果
                if (loseStrategy.getChannelId() != 16) {
                    return;
                }
                // Same placement means the loser is the winner itself, so this sends the win
                // result if the winner is not yet notified.
                if (winStrategy.getPlacementId().equals(loseStrategy.getPlacementId())) {
                    if (getAdapter(loseStrategy) != null) {

                        // The runner-up is the second list entry when there is one. If it is not a
                        // client bidder, its price is sent as waterfall price only when below the
                        // winner's, both truncated: winner "80.6" and runner-up "55" give
                        // waterfall_ecpm 55 with its channel, else 0 for both.
                        AdStrategy adStrategy3 = loseStrategy;
                        if (strategyList.size() > 1) {
                            adStrategy3 = strategyList.get(1);
                        }
                        Map<String, Object> map = WMBidUtil.getWinOriginalBidInfo(winStrategy, adStrategy2, adStrategy3);

                        if (adStrategy3 != null && !adStrategy3.isClientBidding()) {
                            if ((int) Double.parseDouble(adStrategy3.getEcpm()) < (int) Double.parseDouble(winStrategy.getEcpm())) {
                                map.put("waterfall_ecpm", adStrategy3.getEcpm());
                                map.put("waterfall_channel", adStrategy3.getChannelId());
                            } else {
                                map.put("waterfall_ecpm", 0);
                                map.put("waterfall_channel", 0);
                            }
                        }
                        if (!winStrategy.notified) {
                            map.putAll(winStrategy.getExtraParams());
                            getAdapter(winStrategy).notifyAdapterBiddingResult(true, winStrategy.getEcpm(), map);
                        }
                    }
                } else {

                    // A loser from another load gets a no-ad notice with the winner's price and
                    // load id. On the second path its notify event is blanked and it is marked
                    // notified, but only when it has an adapter.
                    if (!winStrategy.getLoadId().equals(loseStrategy.getLoadId())) {
                        if (loseStrategy.isS2sBidding() && getAdapter(loseStrategy) != null && !getAdapter(loseStrategy).isReady()) {
                            Map<String, Object> map = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy2, loseStrategy);
                            map.put("placementId", loseStrategy.getPlacementId());
                            map.put("winPrice", winStrategy.getEcpm());
                            map.put("loadId", winStrategy.getLoadId());
                            map.putAll(loseStrategy.getExtraParams());
                            loseStrategy.notified = true;
                            getAdapter(loseStrategy).gdtNoadNotify(loseStrategy.notifyEvent, (HashMap<String, Object>) map);
                        } else {
                            Map<String, Object> map = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy2, loseStrategy);
                            map.put("placementId", loseStrategy.getPlacementId());
                            map.put("winPrice", winStrategy.getEcpm());
                            map.put("loadId", winStrategy.getLoadId());
                            map.putAll(loseStrategy.getExtraParams());
                            if (getAdapter(loseStrategy) != null) {
                                getAdapter(loseStrategy).gdtNoadNotify(loseStrategy.notifyEvent, (HashMap<String, Object>) map);
                                loseStrategy.notifyEvent = "";
                                loseStrategy.notified = true;
                            }

                        }
                    } else {
                        if (winStrategy.getPlacementId().equals(loseStrategy.getPlacementId())) {
                            AdStrategy adStrategy3 = loseStrategy;
                            if (strategyList.size() > 1) {
                                adStrategy3 = strategyList.get(1);
                            }
                            Map<String, Object> map = WMBidUtil.getWinOriginalBidInfo(winStrategy, adStrategy2, adStrategy3);

                            if (adStrategy3 != null && !adStrategy3.isClientBidding()) {
                                if ((int) Double.parseDouble(adStrategy3.getEcpm()) < (int) Double.parseDouble(winStrategy.getEcpm())) {
                                    map.put("waterfall_ecpm", adStrategy3.getEcpm());
                                    map.put("waterfall_channel", adStrategy3.getChannelId());
                                } else {
                                    map.put("waterfall_ecpm", 0);
                                    map.put("waterfall_channel", 0);
                                }
                            }

                            if (getAdapter(adStrategy3) != null) {
                                getAdapter(adStrategy3).notifyAdapterBiddingResult(true, winStrategy.getEcpm(), map);
                            }

                        } else {
                            // Same load: a channel-16 server-side loser not yet notified gets a
                            // false result if its adapter is ready, otherwise a no-ad notice.
                            if (loseStrategy.getChannelId() == 16
                                    && !loseStrategy.notified
                                    && !loseStrategy.isClientBidding()) {

                                Map<String, Object> map = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy2, loseStrategy);

                                if (getAdapter(loseStrategy) != null && getAdapter(loseStrategy).isReady()) {
                                    map.putAll(loseStrategy.getExtraInfo());
                                    getAdapter(loseStrategy).notifyAdapterBiddingResult(false, winStrategy.getEcpm(), map);

                                } else {

                                    AdStrategy adStrategy3 = null;

                                    // The reference winner is the first entry once the ready
                                    // callback went out, else the second; with too few entries it
                                    // stays null.
                                    if (readyCallbackSent) {
                                        if (strategyList.size() > 0) {
                                            adStrategy3 = strategyList.get(0);
                                        }
                                    } else {
                                        if (strategyList.size() > 1) {
                                            adStrategy3 = strategyList.get(1);
                                        }
                                    }

                                    Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(adStrategy3, adStrategy2, loseStrategy);
                                    info.put("placementId", loseStrategy.getPlacementId());
                                    info.putAll(loseStrategy.getExtraParams());
                                    info.put("loadId", loseStrategy.getLoadId());
                                    getAdapter(loseStrategy).gdtNoadNotify(loseStrategy.notifyEvent, (HashMap<String, Object>) info);
                                }
                            }
                        }
                    }
                }

            } else {
                // Reached when either argument is null; a null loser throws at once into the
                // swallowing catch. Only channel id 16 strategies that are not server-side bidders
                // go on, and an adapter reused without a fresh load gets nothing.
                if (loseStrategy.getChannelId() == 16 && !loseStrategy.isS2sBidding()) {
                    WMAdBaseAdapter adapter = getAdapter(loseStrategy);
                    WMLogUtil.i("-------gdtNotifyAdapterResult 111 " + loseStrategy.getPlacementId() + (adapter != null));
                    if (adapter != null) {
                        if (adapter.isSucWithoutLoad()) {
                            WMLogUtil.i("-------gdtNotifyAdapterResult Adapter 复用，不回调 " + loseStrategy.getPlacementId());
                        } else {
                            if (winStrategy != null && winStrategy.getPlacementId().equals(loseStrategy.getPlacementId())
                                    && !winStrategy.isClientBidding()) {
                                WMLogUtil.i("-------gdtNotifyAdapterResult " + winStrategy.isS2sBidding() + " " + winStrategy.isClientBidding() + " " + winStrategy.getPlacementId() + " " + loseStrategy.getPlacementId());
                                Map<String, Object> map = getWinInfo(winStrategy);
                                adapter.notifyAdapterBiddingResult(true, winStrategy.getEcpm(), map);
                            } else {
                                if (winStrategy != null && !winStrategy.getPlacementId().equals(loseStrategy.getPlacementId())) {
                                    WMLogUtil.i("-------gdtNotifyAdapterResult ----notifyAdapterBiddingResult 333 " + loseStrategy.getPlacementId());
                                    adapter.notifyAdapterBiddingResult(false, "0", WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy2, loseStrategy));
                                } else {


                                    // With no winner, only an adapter that is not ready gets a
                                    // no-ad notice.
                                    if (getAdapter(loseStrategy) != null && !getAdapter(loseStrategy).isReady()) {
                                        Map<String, Object> info = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy2, loseStrategy);
                                        WMLogUtil.i("-------gdtNotifyAdapterResult strategy ----gdtNoadNotify 5555 " + (winStrategy != null && !winStrategy.getPlacementId().equals(loseStrategy.getPlacementId())));
                                        info.put("placementId", loseStrategy.getPlacementId());
                                        info.put("loadId", loseStrategy.getLoadId());
                                        info.putAll(loseStrategy.getExtraParams());
                                        adapter.gdtNoadNotify(loseStrategy.notifyEvent, (HashMap<String, Object>) info);
                                    }

                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Called when loading fails; reports the error and sends the bidding results.
     *
     * @param item           loadFail strategy
     * @param strategyResp   strategy info
     * @param loadId         loadID
     * @param windAdRequest ad request params
     */
    public void onLoadError(final AdStrategy item, final StrategyResponse strategyResp, final String loadId, final WindMillAdRequest windAdRequest, WindMillError error) {

        PointReporter.report("callback_error", "ready", windAdRequest, item, error.getErrorCode(), "", error.getMessage(), new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object point) {
                if (point instanceof PointEntityWind) {
                    PointEntityWind p1 = (PointEntityWind) point;

                    p1.setLoad_id(loadId);
                    if (TextUtils.isEmpty(p1.getSdk_operation_bid_type())) {
                        if (strategyManager != null) {
                            p1.setSdk_operation_bid_type(String.valueOf(strategyManager.getSdkOperationBidType()));
                        }
                    }
                    if (item != null) {
                        p1.setGroup_id(String.valueOf(item.getGroupId()));
                        p1.setRule_id(item.getRuleId());
                        p1.setAb_test(String.valueOf(item.isAbTest()));
                        p1.setTraffic_weight(String.valueOf(item.getTrafficWeight()));
                        p1.setExperiment_id(String.valueOf(item.getExperimentId()));
                        p1.setSub_experiment_id(String.valueOf(item.getSubExperimentId()));
                    } else {
                        if (null != strategyResp) {
                            p1.setGroup_id(strategyResp.strategyId);
                            p1.setRule_id(strategyResp.ruleId);
                            if (strategyResp.strategyWaterfall != null) {
                                p1.setAb_test(String.valueOf(strategyResp.strategyWaterfall.ab_flag));
                                p1.setExperiment_id(String.valueOf(strategyResp.strategyWaterfall.experiment_id));
                                p1.setSub_experiment_id(String.valueOf(strategyResp.strategyWaterfall.sub_experiment_id));
                            }
                        }
                    }
                }
            }
        });

        if (strategyConfig != null && !strategyConfig.callbackEnabled) {
            return;
        }

        WMLogUtil.i("--------logCallBackError:");

        sendBidNotifications(windAdRequest, item, loadId);

        notifyBidResultFail();
    }

    //Track bids
    public void sendTobidTracking(final String event, final AdStrategy strategy, final WindMillAdRequest adRequest) {

        try {
            if (strategyConfig == null) {
                return;
            }
            if (strategyConfig.trackingUrls == null || strategy == null) {
                return;
            }
            if (null != strategyConfig.trackingUrls && strategyConfig.trackingUrls.size() > 0) {
                for (int i = 0; i < strategyConfig.trackingUrls.size(); i++) {
                    String url = strategyConfig.trackingUrls.get(i);
                    AdTracker tracker = new AdTracker(AdTracker.MessageType.TOBID_TRACKING_URL,
                            url, event, adRequest.getLoadId());

                    tracker.setRetryNum(1);

                    JSONObject extJson = new JSONObject();
                    extJson.put("aggr_appid", strategy.getAppId());
                    extJson.put("aggr_channel_id", strategy.getChannelId());
                    extJson.put("aggr_placement_id", strategy.getPlacementId());
                    extJson.put("ad_type", String.valueOf(adRequest.getAdType()));
                    extJson.put("placement_id", adRequest.getPlacementId());
                    tracker.setExtInfo(extJson.toString());

                    BaseMacroCommon macroCommon = new BaseMacroCommon();
                    macroCommon.addMarcoKey("_EVENT_", event);
                    macroCommon.addMarcoKey("_THIRDAPPID_", strategy.getAppId());
                    macroCommon.addMarcoKey("_THIRDCHANNEL_", String.valueOf(strategy.getChannelId()));
                    macroCommon.addMarcoKey("_AGGRPLACEMENTID_", strategy.getPlacementId());
                    macroCommon.addMarcoKey("_HB_", String.valueOf(strategy.getHbType()));
                    macroCommon.addMarcoKey("_ECPM_", strategy.getEcpm());

                    TrackManager.sendTracking(tracker, macroCommon, true, true,
                            new TrackManager.Listener() {
                                @Override
                                public void onErrorResponse(AdTracker trackerEvent, VolleyError volleyError) {
                                    WMLogUtil.d(WMLogUtil.TAG, "------------trackingEvent------------onErrorResponse------------");
                                    // Failures are reported with code 0 and, when present, the
                                    // HTTP status from the error's network response; successes use
                                    // code 1.
                                    int code = 0;
                                    NetworkResponse networkResponse = volleyError != null ? volleyError.networkResponse : null;
                                    reportTrackingResult(trackerEvent, code, networkResponse);
                                }

                                @Override
                                public void onSuccess(AdTracker trackerEvent, NetworkResponse networkResponse) {
                                    WMLogUtil.d(WMLogUtil.TAG, "----trackingEvent----onSuccess------");
                                    int code = 1;
                                    reportTrackingResult(trackerEvent, code, networkResponse);
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Report Tracking Result
    public static void reportTrackingResult(AdTracker adTracker, int code, NetworkResponse networkResponse) {
        if (adTracker != null) {
            try {
                String extInfo = adTracker.getExtInfo();
                if (TextUtils.isEmpty(extInfo)) {
                    return;
                }

                String aggr_appid = "";
                String aggr_channel_id = "";
                String aggr_placement_id = "";
                String ad_type = "";
                String placement_id = "";

                try {
                    JSONObject extJson = new JSONObject(extInfo);
                    aggr_appid = extJson.optString("aggr_appid");
                    aggr_channel_id = extJson.optString("aggr_channel_id");
                    aggr_placement_id = extJson.optString("aggr_placement_id");
                    ad_type = extJson.optString("ad_type");
                    placement_id = extJson.optString("placement_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                PointEntityWMTrack pointEntityAggrTrack = PointEntityWMTrack.WindTracking(adTracker.getEvent(), "613", placement_id, ad_type);
                pointEntityAggrTrack.setLoad_id(adTracker.getRequest_id());
                pointEntityAggrTrack.setIs_success(String.valueOf(code));
                pointEntityAggrTrack.setAggr_channel_id(aggr_channel_id);
                pointEntityAggrTrack.setAggr_appid(aggr_appid);
                pointEntityAggrTrack.setAggr_placement_id(aggr_placement_id);
                pointEntityAggrTrack.setPlacement_id(placement_id);

                if (networkResponse != null) {
                    pointEntityAggrTrack.setHttp_code(String.valueOf(networkResponse.statusCode));
                }

                HashMap<String, String> map = new HashMap<>();

                map.put("tracking_url", adTracker.getUrl());
                map.put("event", adTracker.getEvent());
                pointEntityAggrTrack.setOptions(map);
                pointEntityAggrTrack.commit();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    //Reward video Map
    public String getRewardTransId(WMAdBaseAdapter adapter) {

        String trans_id = "";

        try {
            if (adapter != null) {
                Map<String, Object> obj = adapter.getRewardExtraOption();
                if (obj != null) {
                    Object o = obj.get("trans_id");
                    if (o != null) {
                        trans_id = String.valueOf(o);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return trans_id;
    }

    //Logged Platform request_id
    public void fillPlatformRequestId(WMAdBaseAdapter adAdapter, PointEntityWind pointEntityWind) {

        try {
            if (null == adAdapter) {
                return;
            }
            if (null == pointEntityWind) {
                return;
            }

            Map<String, Object> adMap = adAdapter.getExtraOption();
            if (null == adMap) {
                return;
            }

            Object objReqId = adMap.get("request_id");
            if (null == objReqId) {
                return;
            }

            Map<String, String> tmpMap = pointEntityWind.getOptions();
            if (null != tmpMap) {
                tmpMap.put("platform_request_id", String.valueOf(objReqId));
            } else {
                Map<String, String> tmpMap2 = new HashMap<>();
                tmpMap2.put("platform_request_id", (String) objReqId);

                pointEntityWind.setOptions(tmpMap2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides whether a successful strategy may be served now, or must wait for waiting-for-price
     * strategies with a higher bid floor in the dispense list. Invalid ones are skipped, and the
     * first valid one decides: loaded gives true, not loaded gives false. Example: item floor 50,
     * A floor 80 invalid, B floor 70 not loaded gives false. No such strategies, or only invalid
     * ones, give true.
     */
    public boolean isWhenSuccessCanReadyToOut(StrategyBidManager strategyBidManager, AdStrategy item) {
        boolean result = true;
        try {
            List<AdStrategy> list = new ArrayList<>();

            if (strategyBidManager != null) {
                List<AdStrategy> all = strategyBidManager.getDispenseStrategyList();
                if (all != null && all.contains(item)) {
                    for (int c = 0; c < all.size(); c++) {
                        AdStrategy strategy = all.get(c);
                        if (strategy.isWaitPrice() && strategy.getBidFloor() > item.getBidFloor()) {
                            list.add(strategy);
                        }
                    }
                }
            }
            if (list.size() > 0) {

                for (int c = 0; c < list.size(); c++) {
                    AdStrategy strategy = list.get(c);
                    if (strategy.isInvalid()) {
                        continue;
                    }
                    if (strategy.isLoaded()) {
                        break;
                    } else {
                        result = false;
                        break;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WMLogUtil.i("-----isWhenSuccessCanReadyToOut----" + result);
        return result;
    }

    //postToMain
    protected void postToMain(Runnable runnable) {
        if (WindMillAd.sharedAds().getHandler() != null) {
            WindMillAd.sharedAds().getHandler().post(runnable);

        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }

    private Handler mainHandler;

    /**
     * Load attempts and filter hits for one placement since the last reset; lastResetTime is read
     * by checkLoadFilter's interval gate.
     */
    static class LoadCounter {
        public int loadCount = 0;
        public int gdprFilterCount = 0;
        public int loadingFilterCount = 0;
        public int initFilterCount = 0;
        public int intervalFilterCount = 0;
        public long lastResetTime = 0L;

        /**
         * Zeroes every count and stamps the current time as the start of the next interval window.
         */
        public void resetCounters() {
            loadCount = 0;
            gdprFilterCount = 0;
            loadingFilterCount = 0;
            initFilterCount = 0;
            intervalFilterCount = 0;
            lastResetTime = System.currentTimeMillis();
        }
    }

    /**
     * Outcome of checkLoadFilter; only WindFilterKeepGoing means every gate passed.
     */
    public enum LoadFilterResult {
        WindFilterInit, WindFilterParameter, WindFilterAdCount, WindFilterGdpr, WindFilterKeepGoing, WindFilterLoadingBreak, WindFilterLoadInterval
    }

    /**
     * bidding 提供client端的场景，notify没资格的adapter
     */
    protected void notifyBiddingLoss(AdStrategy winStrategy, WMAdBaseAdapter adapter) {
        try {
            if (readyCallbackSent && winStrategy.getChannelId() == 16) {
                if (!winStrategy.notified) {
                    winStrategy.notified = true;

                    Map<String, Object> map = WMBidUtil.getLossOriginalBidInfo(readyStrategy, readyStrategy, winStrategy);
                    map.putAll(winStrategy.getExtraParams());
                    adapter.notifyAdapterBiddingResult(false, readyStrategy.getEcpm(), map);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * True only for channel ids 1, 16, 19, 21, 22, 27 and 35; a null strategy gives false.
     */
    protected boolean isSpecialChannel(AdStrategy strategy) {
        if (strategy == null) {
            return false;
        }
        int channelId = strategy.getChannelId();
        return (channelId == 19
                || channelId == 22
                || channelId == 35
                || channelId == 16
                || channelId == 21
                || channelId == 27
                || channelId == 1
                );
    }

    /**
     * get source status listener
     */
    public WMAdSourceStatusListener getSourceStatusListener() {
        return sourceStatusListener;
    }


    /**
     * Returns the live cache, so entries callers add or remove are what getAdapter finds.
     */
    public Map<String, WMAdBaseAdapter> getAdapterMap() {
        return adapterMap;
    }
}

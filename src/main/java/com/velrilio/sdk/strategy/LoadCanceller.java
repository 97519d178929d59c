/*
 * Decides whether a splash waterfall request may go out, then sends it. loadWaterfall applies its
 * gates in order: a placement id, an initialized SDK and GDPR permission must be present. A
 * minimum interval per placement must also have passed. It then sends the strategy request with
 * the sign from any cached waterfall response and reports "pull_waterfall". The request time is
 * recorded last. sendStrategyRequest queues a StrategyRequest3, and its callbacks only report
 * "pull_respond" with respond set to "1" on success or "0" on error.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import com.obbezo.sdk.common.mta.PointEntitySuper;
import com.obbezo.sdk.common.network.Networking;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

public class LoadCanceller {

    /**
     * Points to the pacing record of the placement most recently handled by loadWaterfall;
     * recordRequestTime stamps whichever record it refers to.
     */
    private RequestTimestamp lastRecord;
    /**
     * Static map of pacing records, one per placement id, created on first use so intervals are
     * tracked separately for each placement.
     */
    private static HashMap<String, RequestTimestamp> pacingRecords = new HashMap<>();

    private static LoadCanceller sInstance;

    static class RequestTimestamp {
        /**
         * The time at which the last request was made, in milliseconds since midnight UTC, January 1,
         * 1970.
         */
        public long lastRequestTime = 0;

        public void markNow() {
            lastRequestTime = System.currentTimeMillis();
        }
    }

    public static LoadCanceller getInstance() {

        if (sInstance == null) {
            synchronized (LoadCanceller.class) {
                if (sInstance == null) {
                    sInstance = new LoadCanceller();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing until loadWaterfall has assigned lastRecord.
     */
    private void recordRequestTime(){
        if (lastRecord != null){
            lastRecord.markNow();
        }
    }

    /**
     * A request that fails any gate only logs an error and returns, without reporting or touching
     * the pacing time.
     */
    public void loadWaterfall(final WMSplashAdRequest request) {

        try {
            if (request == null||TextUtils.isEmpty(request.getPlacementId())){
                WMLogUtil.e("---------loadWaterfall------placementId" + "---filter---");
                return;
            }
            if (!WindMillAd.sharedAds().isInit()){
                WMLogUtil.e("---------loadWaterfall------init" + "---filter---");
                return;
            }
            if (!PrivacyConfig.isGdprAllowed()){
                WMLogUtil.e("---------loadWaterfall------gdpr" + "---filter---");
                return;
            }

            // A new record starts at time 0, so the first request for a placement passes the
            // interval check whenever the timeout is below the current epoch time.
            lastRecord = pacingRecords.get(request.getPlacementId());
            if (lastRecord == null){
                lastRecord = new RequestTimestamp();
                pacingRecords.put(request.getPlacementId(),lastRecord);
            }

            // Example: with timeout 5000 and a last request at 1000 ms, any call before 6000 ms is
            // skipped. Only the send attempt stamps the time, so the interval counts from the
            // attempt, not from the response.
            long timeout = ConfigManager.getInstance().getTimeoutMs();

            // Skip the request while the minimum interval since the last one has not elapsed
            if ((timeout + lastRecord.lastRequestTime) > System.currentTimeMillis()){
                WMLogUtil.e("---------loadWaterfall------interval" + "---filter---");
                return;
            }

            // The cache entry holds a WaterfallResponse under "value". Its sign travels with the
            // new request, and an empty sign is sent when there is no entry or no value.
            Map catchResponseMap = WaterfallCache.getInstance().loadCache(request.getPlacementId());

            WMLogUtil.d(WMLogUtil.TAG, "---------------loadWaterfall----catchResponseMap---------" + catchResponseMap);
            String sign = "";
            if (catchResponseMap != null) {
                WaterfallResponse catchResponse = (WaterfallResponse) catchResponseMap.get("value");
                if (catchResponse != null) {
                    sign = catchResponse.sign;
                    sendStrategyRequest(sign,request);
                }else {
                    sendStrategyRequest("",request);
                }
            } else {
                sendStrategyRequest("",request);
            }

            PointReporter.report("pull_waterfall",request,null,null);

            // Runs even when sendStrategyRequest returned early for lack of a request queue, since
            // that method swallows its own failures.
            recordRequestTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request from the configured strategy report URL, the sign and the ad request.
     * Passing 2 unchanged keeps the current request behavior.
     */
    private void sendStrategyRequest(String sign, final WindMillAdRequest request) {

        try {
            WMLogUtil.d(WMLogUtil.TAG, "-----------loadWaterfall----sendBackStrategyRequest---------" + sign);
            // Without a network request queue nothing is sent and no response point is reported.
            if (Networking.getRequestQueue() == null) {
                return;
            }
            StrategyRequest3 strategyRequest = new StrategyRequest3(ConfigManager.getInstance().getStrategyReportUrl()
                    , sign, request, 2, new StrategyRequest3.StrategyRequestListener() {
                // The received StrategyResponse is not used here; success only adds a
                // "pull_respond" point with respond "1".
                @Override
                public void onSuccess(StrategyResponse waterfall) {

                    PointReporter.report("pull_respond",request,null, new PointReporter.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object pointEntityBase) {
                            if (pointEntityBase instanceof PointEntityWind) {
                                PointEntitySuper pes = (PointEntityWind) pointEntityBase;
                                Map<String,String> map = new HashMap<>();
                                map.put("respond","1");
                                pes.setOptions(map);
                            }
                        }
                    });

                }

                // The error code and message are not forwarded; only a "pull_respond" point with
                // respond "0" is reported.
                @Override
                public void onError(int error_code, String error_msg) {
                    PointReporter.report("pull_respond",request,null, new PointReporter.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object pointEntityBase) {
                            if (pointEntityBase instanceof PointEntityWind) {
                                PointEntitySuper pes = (PointEntityWind) pointEntityBase;
                                Map<String,String> map = new HashMap<>();
                                map.put("respond","0");
                                pes.setOptions(map);
                            }
                        }
                    });

                }
            });
            Networking.getRequestQueue().add(strategyRequest);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Private so instances come only from getInstance.
     */
    private LoadCanceller(){

    }

}

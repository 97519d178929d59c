package com.velrilio.sdk.strategy;

import java.util.List;
import java.util.Map;

public class StrategyConfig {

    public String strategyId; // 策略ID
    public int abFlag; // a/b标签flag
    public int trafficWeight; // 测试流量占比
    public boolean enableAbTest; // 是否开启ab测试
    public int loadTimeout; // 广告加载超时时间
    public int type; // 码位类型
    public int timeType;

    public int refreshInterval; // 定时请求广告刷新周期
    public boolean autoLoad; // 是否定时刷新
    public boolean bidSwitch; // 是否需要竞价
    public int biddingTimeout; // 竞价超时时间
    public List<String> trackUrl; // 渠道监测链接
    public Map<String, String> dcOptions; //自定义kv

    public List<FailItem> failList;

    public boolean enableConcurrency; // 是否并发广告

    public boolean notifyBidResult; // 竞价后通知广告主

    public boolean clientBiddingSwitch; // 客户端竞价开关

    public boolean strategyRealtimeRefresh; // 策略是否实时刷新
    public int maxConcurrent; //并发个数
    public int maxConcurrentCount; //全局并发个数

    public Map<String, Float> currencySetting;

    public StrategyConfig(int max_concurrent,
                          String strategy_id,
                          int ab_flag,
                          int traffic_weight,
                          boolean enable_ab_test,
                          int load_timeout,
                          int type,
                          int timeType,
                          int refresh_interval,
                          boolean auto_load,
                          boolean bid_switch,
                          int bidding_timeout,
                          List<String> track_url,
                          Map<String, String> dc_options,
                          boolean enable_concurrency,
                          int max_concurrent_count,
                          boolean notify_bid_result,
                          boolean strategy_realtime_refresh,
                          boolean client_bidding_switch,
                          Map<String, Float> currency_setting) {
        this.maxConcurrent = max_concurrent;
        this.strategyId = strategy_id;
        this.abFlag = ab_flag;
        this.trafficWeight = traffic_weight;
        this.enableAbTest = enable_ab_test;
        this.loadTimeout = load_timeout;
        this.type = type;
        this.timeType = timeType;
        this.refreshInterval = refresh_interval;
        this.autoLoad = auto_load;
        this.bidSwitch = bid_switch;
        this.biddingTimeout = bidding_timeout;
        this.trackUrl = track_url;
        this.dcOptions = dc_options;
        this.enableConcurrency = enable_concurrency;
        this.maxConcurrentCount = max_concurrent_count;
        this.notifyBidResult = notify_bid_result;
        this.strategyRealtimeRefresh = strategy_realtime_refresh;
        this.clientBiddingSwitch = client_bidding_switch;
        this.currencySetting = currency_setting;
        // timeType 为 0 时，时间值按秒给出，换算为毫秒
        if(timeType == 0) {
            this.refreshInterval = refresh_interval * 1000;
            this.biddingTimeout = bidding_timeout * 1000;
            this.loadTimeout = load_timeout * 1000;
        }
    }

    public List<FailItem> getFailList() {
        return failList;
    }

    public void setFailList(List<FailItem> failList) {
        this.failList = failList;
    }
}

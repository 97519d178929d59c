/*
 * Gathers the settings for one ad strategy from a flat constructor argument list and derives a
 * second set of fields from them, such as load mode, parallel count, backup preload and group ID.
 * When timeType is 0 the constructor converts the refresh interval, bidding timeout and load
 * timeout from seconds to milliseconds; other timeType values keep them as given. The fail and
 * special strategy lists are held separately and set through setters after construction.
 */
package com.velrilio.sdk.strategy;

import java.util.ArrayList;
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
    public List<String> trackingUrls; // 渠道监测链接
    public Map<String, String> dcOptions; //自定义kv

    /**
     * This starts as an empty list, so getFailStrategies returns non-null unless setFailStrategies
     * is given null.
     */
    public List<AdStrategy> failList = new ArrayList<>();

    public boolean enableConcurrency; // 是否并发广告

    public boolean notifyBidResult; // 竞价后通知广告主

    public boolean clientBiddingSwitch; // 客户端竞价开关

    public boolean strategyRealtimeRefresh; // 策略是否实时刷新
    public int concurrentCount; //并发个数
    public int maxConcurrentCount; //全局并发个数

    public Map<String, Float> exchangeRates;

    public boolean enabled = true; // 配置是否生效
    public boolean callbackEnabled = true; // 是否回调给开发者
    public boolean hbEnabled; // 是否头部竞价
    public boolean sdkOperationBidEnabled; // 是否SDK运营竞价
    public int loadModel; // 加载模式: 0 串行, 1 并发
    public int parallelCount; // 同时加载个数
    /**
     * The constructor does not set this, so it stays 0 until assigned elsewhere.
     */
    public int dispenseType; // 分发方式: 0 瀑布流, 1 优先级, 2 竞价
    public int refreshUnit; // 刷新周期单位
    public boolean backupEnabled; // 是否备用预加载
    public int backupConfig; // 备用预加载并发个数
    public int abTestValue; // a/b标签值
    public String groupId; // 分组ID
    public Map<String, String> extraOptions; // 自定义kv
    /**
     * This is null until setSpecialStrategies is called, and it is read back through
     * getExtraStrategies.
     */
    private List<AdStrategy> specialStrategies; // 特殊策略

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
        // The max_concurrent argument feeds concurrentCount and parallelCount, while
        // max_concurrent_count feeds maxConcurrentCount and the backup fields.
        this.concurrentCount = max_concurrent;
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
        this.trackingUrls = track_url;
        // dcOptions and extraOptions hold the same map reference, so a change made through either
        // field is seen by both.
        this.dcOptions = dc_options;
        this.enableConcurrency = enable_concurrency;
        this.maxConcurrentCount = max_concurrent_count;
        this.notifyBidResult = notify_bid_result;
        this.strategyRealtimeRefresh = strategy_realtime_refresh;
        this.clientBiddingSwitch = client_bidding_switch;
        this.exchangeRates = currency_setting;
        // The mirror fields copy their sources once; later changes to bidSwitch or
        // clientBiddingSwitch do not update hbEnabled or sdkOperationBidEnabled.
        this.hbEnabled = bid_switch;
        this.sdkOperationBidEnabled = client_bidding_switch;
        // With enable_concurrency true and max_concurrent 3, this gives loadModel 1 and
        // parallelCount 3; with it false, it gives loadModel 0 and parallelCount 1 whatever
        // max_concurrent is.
        this.loadModel = enable_concurrency ? 1 : 0;
        this.parallelCount = enable_concurrency ? max_concurrent : 1;
        this.refreshUnit = timeType;
        // Backup preload is on only for a positive count; 0 or a negative value turns it off,
        // while backupConfig still keeps the raw number.
        this.backupEnabled = max_concurrent_count > 0;
        this.backupConfig = max_concurrent_count;
        this.abTestValue = ab_flag;
        this.extraOptions = dc_options;
        // This is null when dc_options is null or has no group_id key.
        this.groupId = dc_options != null ? dc_options.get("group_id") : null;
        // timeType 为 0 时，时间值按秒给出，换算为毫秒
        if(timeType == 0) {
            // These steps run after the plain assignments and overwrite them, so load_timeout 5
            // becomes 5000; the int multiplication wraps for inputs above 2147483.
            this.refreshInterval = refresh_interval * 1000;
            this.biddingTimeout = bidding_timeout * 1000;
            this.loadTimeout = load_timeout * 1000;
        }
    }

    public List<AdStrategy> getFailStrategies() {
        return failList;
    }

    public void setFailStrategies(List<AdStrategy> failList) {
        this.failList = failList;
    }

    public List<AdStrategy> getExtraStrategies() {
        return specialStrategies;
    }

    public void setSpecialStrategies(List<AdStrategy> specialStrategies) {
        this.specialStrategies = specialStrategies;
    }
}

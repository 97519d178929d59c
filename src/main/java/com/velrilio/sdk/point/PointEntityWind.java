package com.velrilio.sdk.point;

import com.obbezo.sdk.common.mta.PointEntitySuper;

import java.util.Map;

/**
 * One log point of the mediation: the event, the placement and source it is about, and the load's facts.
 */
public class PointEntityWind extends PointEntitySuper {
    private String ac_type;
    private String category;
    private String placement_id;
    private String adtype;
    private String channel_id;
    private String aggr_appid;
    private String aggr_placement_id;
    private String aggr_channel_id;
    private String load_id;
    private String ab_test;
    private String ad_cnt;
    private String ad_position_custom_info;
    private String adapter_version;
    private String call_source;
    private String concurrent_count;
    private String currency_coefficient;
    private String custom_info;
    private String ecpm;
    private String exchange_rate;
    private String execution_scene;
    private String experiment_id;
    private String expired_time;
    private String feed_cnt;
    private String gdpr_filters;
    private String group_id;
    private String hb_id;
    private String hb_response;
    private String higher_price;
    private String init_filters;
    private String interval_filters;
    private String is_enter_sdk;
    private String is_out_sdk;
    private String is_success;
    private String load_count;
    private String load_model;
    private String load_type;
    private String loading_filters;
    private String network_version;
    private String offer_id;
    private String platform_trans_id;
    private String pldempty_filters;
    private String reward_action;
    private String rule_id;
    private String scene_desc;
    private String scene_id;
    private String sdk_operation_bid_type;
    private String strategy_stage;
    private String sub_category;
    private String sub_experiment_id;
    private String traffic_weight;
    private String win_platform;

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setAggr_appid(String aggr_appid) {
        this.aggr_appid = aggr_appid;
    }

    public void setAggr_channel_id(String aggr_channel_id) {
        this.aggr_channel_id = aggr_channel_id;
    }

    public void setAggr_placement_id(String aggr_placement_id) {
        this.aggr_placement_id = aggr_placement_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public void setAb_test(String ab_test) {
        this.ab_test = ab_test;
    }

    public void setAd_cnt(String ad_cnt) {
        this.ad_cnt = ad_cnt;
    }

    public void setAd_position_custom_info(String ad_position_custom_info) {
        this.ad_position_custom_info = ad_position_custom_info;
    }

    public void setAdapter_version(String adapter_version) {
        this.adapter_version = adapter_version;
    }

    public void setCall_source(String call_source) {
        this.call_source = call_source;
    }

    public void setConcurrent_count(String concurrent_count) {
        this.concurrent_count = concurrent_count;
    }

    public void setCurrency_coefficient(String currency_coefficient) {
        this.currency_coefficient = currency_coefficient;
    }

    public void setCustom_info(String custom_info) {
        this.custom_info = custom_info;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setExecution_scene(String execution_scene) {
        this.execution_scene = execution_scene;
    }

    public void setExperiment_id(String experiment_id) {
        this.experiment_id = experiment_id;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public void setFeed_cnt(String feed_cnt) {
        this.feed_cnt = feed_cnt;
    }

    public void setGdpr_filters(String gdpr_filters) {
        this.gdpr_filters = gdpr_filters;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setHb_id(String hb_id) {
        this.hb_id = hb_id;
    }

    public void setHb_response(String hb_response) {
        this.hb_response = hb_response;
    }

    public void setHigher_price(String higher_price) {
        this.higher_price = higher_price;
    }

    public void setInit_filters(String init_filters) {
        this.init_filters = init_filters;
    }

    public void setInterval_filters(String interval_filters) {
        this.interval_filters = interval_filters;
    }

    public void setIs_enter_sdk(String is_enter_sdk) {
        this.is_enter_sdk = is_enter_sdk;
    }

    public void setIs_out_sdk(String is_out_sdk) {
        this.is_out_sdk = is_out_sdk;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public void setLoad_count(String load_count) {
        this.load_count = load_count;
    }

    public void setLoad_model(String load_model) {
        this.load_model = load_model;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    public void setLoading_filters(String loading_filters) {
        this.loading_filters = loading_filters;
    }

    public void setNetwork_version(String network_version) {
        this.network_version = network_version;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setPlatform_trans_id(String platform_trans_id) {
        this.platform_trans_id = platform_trans_id;
    }

    public void setPldempty_filters(String pldempty_filters) {
        this.pldempty_filters = pldempty_filters;
    }

    public void setReward_action(String reward_action) {
        this.reward_action = reward_action;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public void setScene_desc(String scene_desc) {
        this.scene_desc = scene_desc;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getSdk_operation_bid_type() {
        return sdk_operation_bid_type;
    }

    public void setSdk_operation_bid_type(String sdk_operation_bid_type) {
        this.sdk_operation_bid_type = sdk_operation_bid_type;
    }

    public void setStrategy_stage(String strategy_stage) {
        this.strategy_stage = strategy_stage;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public void setSub_experiment_id(String sub_experiment_id) {
        this.sub_experiment_id = sub_experiment_id;
    }

    public void setTraffic_weight(String traffic_weight) {
        this.traffic_weight = traffic_weight;
    }

    public void setWin_platform(String win_platform) {
        this.win_platform = win_platform;
    }

    @Override
    protected Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        if (ac_type != null) map.put("ac_type", ac_type);
        if (category != null) map.put("category", category);
        if (placement_id != null) map.put("placement_id", placement_id);
        if (adtype != null) map.put("adtype", adtype);
        if (channel_id != null) map.put("channel_id", channel_id);
        if (aggr_appid != null) map.put("aggr_appid", aggr_appid);
        if (aggr_placement_id != null) map.put("aggr_placement_id", aggr_placement_id);
        if (aggr_channel_id != null) map.put("aggr_channel_id", aggr_channel_id);
        if (load_id != null) map.put("load_id", load_id);
        if (ab_test != null) map.put("ab_test", ab_test);
        if (ad_cnt != null) map.put("ad_cnt", ad_cnt);
        if (ad_position_custom_info != null) map.put("ad_position_custom_info", ad_position_custom_info);
        if (adapter_version != null) map.put("adapter_version", adapter_version);
        if (call_source != null) map.put("call_source", call_source);
        if (concurrent_count != null) map.put("concurrent_count", concurrent_count);
        if (currency_coefficient != null) map.put("currency_coefficient", currency_coefficient);
        if (custom_info != null) map.put("custom_info", custom_info);
        if (ecpm != null) map.put("ecpm", ecpm);
        if (exchange_rate != null) map.put("exchange_rate", exchange_rate);
        if (execution_scene != null) map.put("execution_scene", execution_scene);
        if (experiment_id != null) map.put("experiment_id", experiment_id);
        if (expired_time != null) map.put("expired_time", expired_time);
        if (feed_cnt != null) map.put("feed_cnt", feed_cnt);
        if (gdpr_filters != null) map.put("gdpr_filters", gdpr_filters);
        if (group_id != null) map.put("group_id", group_id);
        if (hb_id != null) map.put("hb_id", hb_id);
        if (hb_response != null) map.put("hb_response", hb_response);
        if (higher_price != null) map.put("higher_price", higher_price);
        if (init_filters != null) map.put("init_filters", init_filters);
        if (interval_filters != null) map.put("interval_filters", interval_filters);
        if (is_enter_sdk != null) map.put("is_enter_sdk", is_enter_sdk);
        if (is_out_sdk != null) map.put("is_out_sdk", is_out_sdk);
        if (is_success != null) map.put("is_success", is_success);
        if (load_count != null) map.put("load_count", load_count);
        if (load_model != null) map.put("load_model", load_model);
        if (load_type != null) map.put("load_type", load_type);
        if (loading_filters != null) map.put("loading_filters", loading_filters);
        if (network_version != null) map.put("network_version", network_version);
        if (offer_id != null) map.put("offer_id", offer_id);
        if (platform_trans_id != null) map.put("platform_trans_id", platform_trans_id);
        if (pldempty_filters != null) map.put("pldempty_filters", pldempty_filters);
        if (reward_action != null) map.put("reward_action", reward_action);
        if (rule_id != null) map.put("rule_id", rule_id);
        if (scene_desc != null) map.put("scene_desc", scene_desc);
        if (scene_id != null) map.put("scene_id", scene_id);
        if (sdk_operation_bid_type != null) map.put("sdk_operation_bid_type", sdk_operation_bid_type);
        if (strategy_stage != null) map.put("strategy_stage", strategy_stage);
        if (sub_category != null) map.put("sub_category", sub_category);
        if (sub_experiment_id != null) map.put("sub_experiment_id", sub_experiment_id);
        if (traffic_weight != null) map.put("traffic_weight", traffic_weight);
        if (win_platform != null) map.put("win_platform", win_platform);
        return map;
    }
}

/*
 * Turns a waterfall response from the strategy server into one AdStrategy per source plus a
 * StrategyConfig, and reports the outcome through the StrategyRequestCallback. deliverStrategy
 * first rejects responses that have no waterfall, have no element ids or are frequency-limited.
 * For each element id it finds the element, joins that element to its app by mediation app id and
 * joins the app to its channel by channel id, copying their settings onto the strategy. Valid
 * strategies are split into regular and special lists by strategy type. The first time a channel
 * is marked in NetworkInitializer.initializedChannels, its app options are also saved to
 * SharedPreferences when a matching network init entry exists.
 */
package com.velrilio.sdk.strategy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析策略请求数据
 */
public class StrategyResponseHandler {


    /**
     * Returns the StrategyConfig only on success, after onStrategySuccess has been called; every
     * other path calls onStrategyError and returns null. The listener is used without a null check
     * until the catch block, so a null listener surfaces as an exception handled there.
     */
    public static StrategyConfig deliverStrategy(int adType, WaterfallResponse waterfallResponse, WindMillAdRequest adRequest, StrategyBidManager.StrategyRequestCallback listener) {
        try {

            // No usable waterfall. A response code of 0 means the server reported no error, so a
            // generic strategy-request error is sent; otherwise the server's own code and message
            // are passed on. The strategy passed with the error is null on this path.
            if (waterfallResponse.waterfall == null || waterfallResponse.waterfall.strategyWaterfall == null) {
                if (waterfallResponse.code == 0) {
                    listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), "waterfallResponse strategy_waterfall is null");
                    return null;
                }
                AdStrategy adStrategy = null;
                if (waterfallResponse.waterfall != null && waterfallResponse.waterfall.strategyWaterfall != null) {
                    adStrategy = buildAdStrategy(adRequest, waterfallResponse);
                }
                listener.onStrategyError(null, adStrategy, waterfallResponse.code, waterfallResponse.errorMessage);
                return null;
            }
            // A missing or empty id list fails with the server's code, or with a generic code and
            // message when the server sent 0. From here on strategyWaterfall is non-null, so a
            // base AdStrategy can accompany the error.
            if (waterfallResponse.waterfall.strategyWaterfall.element_ids == null || waterfallResponse.waterfall.strategyWaterfall.element_ids.size() <= 0) {
                int errorCode = waterfallResponse.code;
                String errorMsg = waterfallResponse.errorMessage;
                if (errorCode == 0) {
                    errorCode = WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode();
                    errorMsg = "strategyResponse element_ids is null";
                }
                listener.onStrategyError(null, buildAdStrategy(adRequest, waterfallResponse), errorCode, errorMsg);
                return null;
            }

            StrategyWaterFall strategyWaterFall = waterfallResponse.waterfall.strategyWaterfall;

            // Frequency limiting is checked before any element is processed, so a limited request
            // builds no per-source strategies.
            if (WaterfallFilter.shouldFilterRequest(adRequest, strategyWaterFall)) {
                listener.onStrategyError(null, buildAdStrategy(adRequest, waterfallResponse), WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(),
                        "strategyResponse strategy_waterfall frequency is limit");
                return null;
            }


            List<AdStrategy> adStrategies = new ArrayList<>();
            List<AdStrategy> specialAdStrategies = new ArrayList<>();

            // One AdStrategy per element id, in the order the ids arrive; for example, ids [3, 5]
            // yield at most two strategies, and each is checked by isValid before it is kept.
            for (int i = 0; i < strategyWaterFall.element_ids.size(); i++) {
                AdStrategy adStrategy = buildAdStrategy(adRequest, waterfallResponse);

                // Both maps are created fresh for each id, so options merged from one element or
                // app never leak into another strategy; objMap becomes the custom params and
                // cusMap the extras.
                Map<String, Object> objMap = new HashMap<>();
                objMap.put("useMediation", waterfallResponse.waterfall.useMediation);
                objMap.put("forbidPluginUpdate", waterfallResponse.waterfall.forbidPluginUpdate);
                Map<String, Object> cusMap = new HashMap<>();
                cusMap.put("privacy_url", waterfallResponse.waterfall.privacyUrl);

                // Template close settings are added only when templateSetting exists; element
                // options merged later overwrite any key with the same name.
                if (waterfallResponse.waterfall.templateSetting != null) {
                    cusMap.put("close_style", waterfallResponse.waterfall.templateSetting.closeStyle);
                    cusMap.put("close_position", waterfallResponse.waterfall.templateSetting.closePosition);
                    cusMap.put("mistake_click_rate", waterfallResponse.waterfall.templateSetting.mistakeClickRate);
                }
                adStrategy.notifyUrl = strategyWaterFall.notify_url;
                adStrategy.setCustomSetting(waterfallResponse.waterfall.customSetting);
                int element_id = strategyWaterFall.element_ids.get(i);
                if (waterfallResponse.waterfall.elements != null && waterfallResponse.waterfall.elements.size() > 0) {

                    // Linear scan of all elements. Every element whose element_id equals the id is
                    // applied, so with duplicates the last match's values win for the fields it
                    // sets.
                    for (int element_i = 0; element_i < waterfallResponse.waterfall.elements.size(); element_i++) {
                        MediationElement element = waterfallResponse.waterfall.elements.get(element_i);

                        if (element_id == element.element_id) {
                            adStrategy.setElementId(element_id);
                            int mediationAppId = element.mediation_app_id;
                            // Extras and placement id are set only when the element has options;
                            // without them, the privacy and template entries gathered in cusMap
                            // are never attached.
                            if (element.options != null) {
                                cusMap.putAll(element.options);
                                adStrategy.setPlacementId(element.options.get("placementId"));
                                adStrategy.setExtras(cusMap);
                            }
                            adStrategy.setFrequencyDay(element.frequency_day);
                            adStrategy.setFrequencyHour(element.frequency_hour);
                            adStrategy.setFrequencySecs(element.frequency_secs);
                            adStrategy.setLoadPriority(element.order);
                            adStrategy.setMask(element.mask);
                            if (element.hb_response != null) {
                                adStrategy.setBidError(new AdStrategy.AdStrategyError(element.hb_response.winUrl, element.hb_response.loseUrl, element.hb_response.bidId, element.hb_response.responseStr, element.hb_response.responseBytes, element.hb_response.errCode, element.hb_response.errMsg));
                            }
                            adStrategy.setPrice(String.valueOf(element.price));
                            adStrategy.setHb(element.hb);
                            adStrategy.setBidType(element.bid_type);
                            adStrategy.setTag(element.tag);
                            adStrategy.setTimeConfig(element.single_channel_timeout, waterfallResponse.waterfall.timeType);

                            // A waterfall fill_type of 1 turns weight switching on for every
                            // source; any other value keeps the element's own setting.
                            if (strategyWaterFall.fill_type == 1) {
                                adStrategy.setWeightSwitch(true);
                            } else {
                                adStrategy.setWeightSwitch(element.weight_switch);
                            }

                            adStrategy.setRenderType(element.render_type);
                            adStrategy.setBidFloor(element.bid_floor);
                            adStrategy.setSubAdType(element.sub_ad_type);
                            adStrategy.setRewardType(element.reward_type);
                            adStrategy.setOrder(element.order);

                            // Second join: the element's mediation_app_id picks the app. For
                            // example, element 3 with app id 10 uses the app whose appId is 10,
                            // and that app's mediationChannelId then picks the channel.
                            if (waterfallResponse.waterfall.apps != null && waterfallResponse.waterfall.apps.size() > 0) {


                                for (int app_i = 0; app_i < waterfallResponse.waterfall.apps.size(); app_i++) {

                                    AppConfig appConfig = waterfallResponse.waterfall.apps.get(app_i);

                                    if (mediationAppId == appConfig.appId) {
                                        int channelId = appConfig.mediationChannelId;
                                        // App options such as appId and apiKey are attached only
                                        // when present; otherwise custom params stay unset.
                                        if (appConfig.options != null) {
                                            objMap.putAll(appConfig.options);
                                            adStrategy.setAppId(appConfig.options.get("appId"));
                                            adStrategy.setApiKey(appConfig.options.get("apiKey"));
                                            adStrategy.setCustomParams(objMap);
                                        }
                                        if (waterfallResponse.waterfall.channels != null && waterfallResponse.waterfall.channels.size() > 0) {
                                            for (int channel_i = 0; channel_i < waterfallResponse.waterfall.channels.size(); channel_i++) {

                                                MediationChannel channelConfig = waterfallResponse.waterfall.channels.get(channel_i);
                                                if (channelId == channelConfig.channelId) {
                                                    // Saving happens once per channel id. The channel is
                                                    // marked only when the app has options, so a channel
                                                    // first seen without options can still be saved
                                                    // later through another element.
                                                    if (NetworkInitializer.initializedChannels.get(channelConfig.channelId) == null) {
                                                        if (appConfig.options != null) {
                                                            NetworkInitializer.initializedChannels.put(channelConfig.channelId, true);
                                                            cacheChannelOption(channelConfig.channelId, appConfig.options);
                                                        }
                                                    }

                                                    // Channel fields are copied whenever a channel
                                                    // matches, and setChannelMatched is reached only
                                                    // after the element, app and channel all matched.
                                                    adStrategy.setChannelName(channelConfig.channelName);
                                                    adStrategy.setAdExpireTime(channelConfig.adExpireTime);
                                                    adStrategy.setEnableExtraCloseCallback(channelConfig.enableExtraCloseCallback);
                                                    adStrategy.setChannelId(channelConfig.channelId);
                                                    adStrategy.setCustom(channelConfig.isCustom);
                                                    adStrategy.setAdInitClass(channelConfig.adInitClass);
                                                    adStrategy.setAdClass(channelConfig.adClass);
                                                    adStrategy.setFillType(channelConfig.fillType);
                                                    adStrategy.setCurrency(channelConfig.currency);
                                                    adStrategy.setRatio(channelConfig.ratio);
                                                    adStrategy.setChannelMatched(true);
                                                }
                                            }
                                        } else {
                                            WMLogUtil.e("deliverResponse: strategyResponseV4.channel is null");

                                        }
                                    }
                                }
                            } else {
                                WMLogUtil.e("deliverResponse: strategyResponseV4.apps is null");
                            }
                        }
                    }
                } else {
                    WMLogUtil.e("deliverResponse: strategyResponseV4.elements is null");
                }

                // Strategies failing isValid are logged and dropped; strategy type 0 marks a
                // regular source, and any other value marks a special one.
                if (adStrategy.isValid()) {
                    if (adStrategy.getStrategyType() == 0) {
                        adStrategies.add(adStrategy);
                    } else {
                        specialAdStrategies.add(adStrategy);
                    }
                } else {
                    WMLogUtil.e("This adStrategy is not pass: " + adStrategy.toString());
                }

            }

            StrategyConfig strategyConfig = new StrategyConfig(waterfallResponse.waterfall.strategyWaterfall.concurrent_count,
                    waterfallResponse.waterfall.strategyId,
                    waterfallResponse.waterfall.strategyWaterfall.ab_flag,
                    waterfallResponse.waterfall.strategyWaterfall.traffic_weight,
                    waterfallResponse.waterfall.enableAbTest,
                    waterfallResponse.waterfall.strategyWaterfall.load_timeout,
                    waterfallResponse.waterfall.strategyWaterfall.type,
                    waterfallResponse.waterfall.timeType,
                    waterfallResponse.waterfall.strategyWaterfall.refresh_interval,
                    waterfallResponse.waterfall.strategyWaterfall.playing_auto_load,
                    waterfallResponse.waterfall.strategyWaterfall.bid_bottom_line_switch,
                    waterfallResponse.waterfall.strategyWaterfall.bidding_timeout,
                    waterfallResponse.waterfall.trackUrl,
                    waterfallResponse.dcOptions,
                    waterfallResponse.waterfall.strategyWaterfall.enable_concurrency,
                    waterfallResponse.waterfall.strategyWaterfall.max_concurrent_count,
                    waterfallResponse.waterfall.strategyWaterfall.notify_bid_result_switch,
                    waterfallResponse.waterfall.strategyRealtimeRefresh,
                    waterfallResponse.waterfall.clientBiddingSwitch,
                    waterfallResponse.waterfall.currencySetting);
            // Success needs at least one regular strategy. Special strategies alone are not
            // enough; in that case they are passed to onStrategyError instead of being attached to
            // the config.
            if (adStrategies.size() > 0) {
                strategyConfig.setSpecialStrategies(specialAdStrategies);
                listener.onStrategySuccess(adType, adStrategies, strategyConfig, waterfallResponse.waterfall);
                return strategyConfig;
            } else {
                WMLogUtil.e("----deliverResponse: error_message " + waterfallResponse.errorMessage);
                int errorCode = waterfallResponse.code;
                String errorMsg = waterfallResponse.errorMessage;
                if (errorCode == 0) {
                    errorCode = WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode();
                    errorMsg = "strategyResponse list is null";
                }
                List<BidResponse> hbResponsesLose = new ArrayList<>();
                if (waterfallResponse.code == 500448) {
                    for (int element_i = 0; element_i < waterfallResponse.waterfall.elements.size(); element_i++) {
                        MediationElement element = waterfallResponse.waterfall.elements.get(element_i);
                        if (element.hb_response != null && !TextUtils.isEmpty(element.hb_response.loseUrl)) {
                            hbResponsesLose.add(element.hb_response);
                        }
                    }
                }

                listener.onStrategyError(specialAdStrategies, buildAdStrategy(adRequest, waterfallResponse), errorCode, errorMsg);
            }

        } catch (Throwable e) {
            // Any throwable ends here, including one caused by a null response, request or
            // listener. It is reported with a generic code and the exception message, but only
            // when a listener exists.
            WMLogUtil.e("parse strategy exception " + e.getMessage());
            if (listener != null) {

                listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), e.getMessage());

            }
        }
        return null;
    }


    /**
     * Stores a channel's app options as text under the channel id, but only if NetworkInitializer
     * has a network init entry with that same id; for example, channel 7 is written under key "7"
     * as the map's toString text. commit writes synchronously, and any exception is printed and
     * swallowed so strategy parsing continues.
     */
    private static void cacheChannelOption(int channelId, Map<String, String> op) {
        try {
            List<WMNetworkConfig.WMAdnInit> adnInits = NetworkInitializer.getInstance().getAdnInitList();
            if (adnInits != null && adnInits.size() > 0) {
                for (int i = 0; i < adnInits.size(); i++) {
                    WMNetworkConfig.WMAdnInit adnInit = adnInits.get(i);
                    if (adnInit != null) {

                        if (adnInit.getAdnId() == channelId) {

                            WMLogUtil.d("strategy cacheInit:" + channelId + ":" + op.toString());
                            SharedPreferences preferences = SharedPreferencesUtil.getSharedPreferences(ClientMetadata.getInstance().getContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(String.valueOf(channelId), op.toString());
                            editor.commit();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields shared by every strategy of one response from the request and the
     * waterfall. Callers must make sure waterfall and strategyWaterfall are non-null, since both
     * are dereferenced while building.
     */
    private static AdStrategy buildAdStrategy(WindMillAdRequest adRequest, WaterfallResponse waterfallResponse) {
        AdStrategy adStrategy = new AdStrategy(adRequest.getAdType(), adRequest.getPlacementId(), waterfallResponse.dcOptions,
                waterfallResponse.waterfall.strategyId, waterfallResponse.waterfall.ruleId,
                waterfallResponse.waterfall.enableAbTest, waterfallResponse.waterfall.rvCallbackUrl,
                waterfallResponse.waterfall.strategyWaterfall.ab_flag,waterfallResponse.waterfall.strategyWaterfall.experiment_id,
                waterfallResponse.waterfall.strategyWaterfall.sub_experiment_id, waterfallResponse.waterfall.strategyWaterfall.traffic_weight,
                waterfallResponse.waterfall.mabcUrl, waterfallResponse.waterfall.timestamp,waterfallResponse.waterfall.checkMask);
        if (waterfallResponse.waterfall != null) {
            adStrategy.extraInfo = waterfallResponse.waterfall.extra;
        }
        return adStrategy;
    }
}

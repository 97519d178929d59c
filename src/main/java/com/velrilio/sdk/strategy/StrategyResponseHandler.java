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


    public static StrategyConfig deliverStrategy(int adType, WaterfallResponse waterfallResponse, WindMillAdRequest adRequest, StrategyBidManager.StrategyRequestCallback listener) {
        try {

            if (waterfallResponse.waterfall == null || waterfallResponse.waterfall.strategyWaterfall == null) {
                if (waterfallResponse.code == 0) {
                    listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), "waterfallResponse strategy_waterfall is null");
                    return null;
                }
                AdStrategy adStrategy = null;
                if (waterfallResponse.waterfall != null) {
                    adStrategy = buildAdStrategy(adRequest, waterfallResponse);
                }
                listener.onStrategyError(null, adStrategy, waterfallResponse.code, waterfallResponse.errorMessage);
                return null;
            }
            if (waterfallResponse.waterfall.strategyWaterfall.elementIds == null || waterfallResponse.waterfall.strategyWaterfall.elementIds.size() <= 0) {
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

            if (WaterfallFilter.shouldFilterRequest(adRequest, strategyWaterFall)) {
                listener.onStrategyError(null, buildAdStrategy(adRequest, waterfallResponse), WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(),
                        "strategyResponse strategy_waterfall frequency is limit");
                return null;
            }


            List<AdStrategy> adStrategies = new ArrayList<>();
            List<AdStrategy> specialAdStrategies = new ArrayList<>();

            for (int i = 0; i < strategyWaterFall.elementIds.size(); i++) {
                AdStrategy adStrategy = buildAdStrategy(adRequest, waterfallResponse);

                Map<String, Object> objMap = new HashMap<>();
                objMap.put("useMediation", waterfallResponse.waterfall.useMediation);
                objMap.put("forbidPluginUpdate", waterfallResponse.waterfall.forbidPluginUpdate);
                Map<String, Object> cusMap = new HashMap<>();
                cusMap.put("privacy_url", waterfallResponse.waterfall.privacyUrl);

                if (waterfallResponse.waterfall.templateSetting != null) {
                    cusMap.put("close_style", waterfallResponse.waterfall.templateSetting.closeStyle);
                    cusMap.put("close_position", waterfallResponse.waterfall.templateSetting.closePosition);
                    cusMap.put("mistake_click_rate", waterfallResponse.waterfall.templateSetting.mistakeClickRate);
                }
                adStrategy.notifyUrl = strategyWaterFall.notifyUrl;
                adStrategy.setCustomSetting(waterfallResponse.waterfall.customSetting);
                int element_id = strategyWaterFall.elementIds.get(i);
                if (waterfallResponse.waterfall.elements != null && waterfallResponse.waterfall.elements.size() > 0) {

                    for (int element_i = 0; element_i < waterfallResponse.waterfall.elements.size(); element_i++) {
                        MediationElement element = waterfallResponse.waterfall.elements.get(element_i);

                        if (element_id == element.elementId) {
                            adStrategy.setElementId(element_id);
                            int mediationAppId = element.mediationAppId;
                            if (element.options != null) {
                                cusMap.putAll(element.options);
                                adStrategy.setPlacementId(element.options.get("placementId"));
                                adStrategy.setExtras(cusMap);
                            }
                            adStrategy.setFrequencyDay(element.frequencyDay);
                            adStrategy.setFrequencyHour(element.frequencyHour);
                            adStrategy.setFrequencySecs(element.frequencySecs);
                            adStrategy.setPriority(String.valueOf(element.priority));
                            adStrategy.setMask(element.mask);
                            if (element.hbResponse != null) {
                                adStrategy.setBidError(new AdStrategy.AdStrategyError(element.hbResponse.winUrl, element.hbResponse.loseUrl, element.hbResponse.bidId, element.hbResponse.responseStr, element.hbResponse.responseBytes, element.hbResponse.errCode, element.hbResponse.errorMessage));
                            }
                            adStrategy.setPrice(String.valueOf(element.price));
                            adStrategy.setAdRatio(element.adRatio);
                            adStrategy.setBidType(element.bidType);
                            adStrategy.setTag(element.tag);
                            adStrategy.setTimeConfig(element.singleChannelTimeout, waterfallResponse.waterfall.timeType);

                            if (strategyWaterFall.fillType == 1) {
                                adStrategy.setWeightSwitch(true);
                            } else {
                                adStrategy.setWeightSwitch(element.weightSwitch);
                            }

                            adStrategy.setRenderType(element.renderType);
                            adStrategy.setBidFloor(element.bidFloor);
                            adStrategy.setSubAdType(element.subAdType);
                            adStrategy.setRewardType(element.rewardType);
                            adStrategy.setOrder(element.order);

                            if (waterfallResponse.waterfall.apps != null && waterfallResponse.waterfall.apps.size() > 0) {


                                for (int app_i = 0; app_i < waterfallResponse.waterfall.apps.size(); app_i++) {

                                    AppConfig appConfig = waterfallResponse.waterfall.apps.get(app_i);

                                    if (mediationAppId == appConfig.mediationAppId) {
                                        int channelId = appConfig.channelId;
                                        if (appConfig.params != null) {
                                            objMap.putAll(appConfig.params);
                                            adStrategy.setAppId(appConfig.params.get("appId"));
                                            adStrategy.setApiKey(appConfig.params.get("apiKey"));
                                            adStrategy.setCustomParams(objMap);
                                        }
                                        if (waterfallResponse.waterfall.channels != null && waterfallResponse.waterfall.channels.size() > 0) {
                                            for (int channel_i = 0; channel_i < waterfallResponse.waterfall.channels.size(); channel_i++) {

                                                ChannelConfig channelConfig = waterfallResponse.waterfall.channels.get(channel_i);
                                                if (channelId == channelConfig.channelId) {
                                                    if (NetworkInitializer.initializedChannels.get(channelConfig.channelId) == null) {
                                                        if (appConfig.params != null) {
                                                            NetworkInitializer.initializedChannels.put(channelConfig.channelId, true);
                                                            cacheChannelOption(channelConfig.channelId, appConfig.params);
                                                        }
                                                    }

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

            StrategyConfig strategyConfig = new StrategyConfig(waterfallResponse.waterfall.strategyWaterfall.concurrentCount,
                    waterfallResponse.waterfall.strategyId,
                    waterfallResponse.waterfall.strategyWaterfall.abFlag,
                    waterfallResponse.waterfall.strategyWaterfall.trafficWeight,
                    waterfallResponse.waterfall.enableAbTest,
                    waterfallResponse.waterfall.strategyWaterfall.loadTimeout,
                    waterfallResponse.waterfall.strategyWaterfall.channelLimit,
                    waterfallResponse.waterfall.timeType,
                    waterfallResponse.waterfall.strategyWaterfall.refreshInterval,
                    waterfallResponse.waterfall.strategyWaterfall.playingAutoLoad,
                    waterfallResponse.waterfall.strategyWaterfall.bidBottomLineSwitch,
                    waterfallResponse.waterfall.strategyWaterfall.biddingTimeout,
                    waterfallResponse.waterfall.trackUrl,
                    waterfallResponse.dcOptions,
                    waterfallResponse.waterfall.strategyWaterfall.enableConcurrency,
                    waterfallResponse.waterfall.strategyWaterfall.maxConcurrentCount,
                    waterfallResponse.waterfall.strategyWaterfall.notifyBidResultSwitch,
                    waterfallResponse.waterfall.strategyRealtimeRefresh,
                    waterfallResponse.waterfall.clientBiddingSwitch,
                    waterfallResponse.waterfall.currencySetting);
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
                        if (element.hbResponse != null && !TextUtils.isEmpty(element.hbResponse.loseUrl)) {
                            hbResponsesLose.add(element.hbResponse);
                        }
                    }
                }

                listener.onStrategyError(specialAdStrategies, buildAdStrategy(adRequest, waterfallResponse), errorCode, errorMsg);
            }

        } catch (Throwable e) {
            WMLogUtil.e("parse strategy exception " + e.getMessage());
            if (listener != null) {

                listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), e.getMessage());

            }
        }
        return null;
    }


    private static void cacheChannelOption(int channelId, Map<String, String> op) {
        try {
            List<WMNetworkConfig.WMAdnInit> adnInits = NetworkInitializer.getInstance().getAdnInitList();
            if (adnInits != null && adnInits.size() > 0) {
                for (int i = 0; i < adnInits.size(); i++) {
                    WMNetworkConfig.WMAdnInit adnInit = adnInits.get(i);
                    if (adnInit != null) {

                        if (adnInit.getAdnId() == channelId) {

                            WMLogUtil.d("strategy cacheInit:" + channelId + ":" + op.toString());
                            SharedPreferences preferences = SharedPreferenceHelper.getPreferences(ClientMetadata.getInstance().getContext());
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

    private static AdStrategy buildAdStrategy(WindMillAdRequest adRequest, WaterfallResponse waterfallResponse) {
        AdStrategy adStrategy = new AdStrategy(adRequest.getAdType(), adRequest.getPlacementId(), waterfallResponse.dcOptions,
                waterfallResponse.waterfall.strategyId, waterfallResponse.waterfall.ruleId,
                waterfallResponse.waterfall.enableAbTest, waterfallResponse.waterfall.rvCallbackUrl,
                waterfallResponse.waterfall.strategyWaterfall.abFlag,waterfallResponse.waterfall.strategyWaterfall.experimentId,
                waterfallResponse.waterfall.strategyWaterfall.subExperimentId, waterfallResponse.waterfall.strategyWaterfall.trafficWeight,
                waterfallResponse.waterfall.mabcUrl, waterfallResponse.waterfall.timestamp,waterfallResponse.waterfall.checkMask);
        if (waterfallResponse.waterfall != null) {
            adStrategy.extra = waterfallResponse.waterfall.extra;
        }
        return adStrategy;
    }
}

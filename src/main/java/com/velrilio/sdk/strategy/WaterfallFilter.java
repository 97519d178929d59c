/*
 * Static helpers decide whether an ad request or a single strategy must be skipped, alongside an
 * abstract holder for a list of AdStrategy objects. shouldFilterRequest checks the waterfall's
 * daily, hourly and seconds limits against records that FrequencyManager keeps for the placement
 * under type 1. getStrategyError applies a strategy's own limits to type 0 records and then calls
 * checkNetworkFilter. checkNetworkFilter tests the strategy against per-network id exclusions and
 * then against the WMFilter list, both taken from AdEventTracker. A zero limit disables its check,
 * and the first check that trips decides the result.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.models.WMFilter;
import com.velrilio.sdk.models.WaterfallFilterData;

import java.util.List;
import java.util.Map;

public abstract class WaterfallFilter {

    public abstract void loadStrategies();

    public abstract List<AdStrategy> getStrategies();

    public abstract void addStrategy(AdStrategy strategy);

    public abstract void clearStrategies();

    /**
     * Returns true when the request should be dropped, and false when either argument is null or
     * no limit is reached. Checks run day, hour, then seconds and stop at the first hit.
     */
    public static boolean shouldFilterRequest(WindMillAdRequest windMillAdRequest, StrategyWaterFall mStrategyWaterFall) {
        if (windMillAdRequest != null && mStrategyWaterFall != null) {
            int frequencyDay = mStrategyWaterFall.frequency_day;
            if (frequencyDay != 0) {
                List<?> dayList = FrequencyManager.getInstance().getDayList(windMillAdRequest.getPlacementId(), 1);
                WMLogUtil.d(frequencyDay + "---------WaterfallStrategyFilter----dayList--------------" + dayList.size());
                // A count equal to the limit already blocks: with frequency_day 3 and three
                // recorded entries, the request is filtered.
                if (dayList.size() >= frequencyDay) {
                    return true;
                }
            }

            int frequencyHour = mStrategyWaterFall.frequency_hour;
            if (frequencyHour != 0) {
                List<?> hourList = FrequencyManager.getInstance().getHourList(windMillAdRequest.getPlacementId(), 1);
                WMLogUtil.d(frequencyHour + "--------WaterfallStrategyFilter-----hourList--------------" + hourList.size());
                if (hourList.size() >= frequencyHour) {
                    return true;
                }
            }

            int frequencySecs = mStrategyWaterFall.frequency_secs;
            if (frequencySecs != 0) {
                FreEntity freEntity = FrequencyManager.getInstance().getFreqEntity(windMillAdRequest.getPlacementId(), 1);
                if (freEntity != null) {
                    // This is the elapsed seconds since the last record, with the current time cut
                    // from milliseconds to seconds. With frequency_secs 30 and a record 10 s old,
                    // 10 < 30, so the request is filtered. Without any record, the seconds check
                    // passes.
                    long timeSub = System.currentTimeMillis() / 1000 - freEntity.getTameStamp();
                    WMLogUtil.d(frequencySecs + "---------WaterfallStrategyFilter----freEntity--------------" + timeSub);
                    if (timeSub < frequencySecs) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the error that blocks this strategy, or null when it may load. The frequency checks
     * use type 0 records and come before the network checks.
     */
    public static WindMillError getStrategyError(AdStrategy strategy) {
        if (strategy != null) {

            int frequencyDay = strategy.getDayFrequency();
            if (frequencyDay != 0) {
                List<?> dayList = FrequencyManager.getInstance().getDayList(strategy.getPlacementId(), 0);
                WMLogUtil.d(frequencyDay + "-------------dayList--------------" + dayList.size());
                if (dayList.size() >= frequencyDay) {
                    return WindMillError.ERROR_AD_LOAD_FRE_FILTER;
                }
            }


            int frequencyHour = strategy.getHourFrequency();
            if (frequencyHour != 0) {
                List<?> hourList = FrequencyManager.getInstance().getHourList(strategy.getPlacementId(), 0);
                WMLogUtil.d(frequencyHour + "-------------hourList--------------" + hourList.size());
                if (hourList.size() >= frequencyHour) {
                    return WindMillError.ERROR_AD_LOAD_FRE_FILTER;
                }
            }


            int frequencySecs = strategy.getSecondsFrequency();
            if (frequencySecs != 0) {
                FreEntity freEntity = FrequencyManager.getInstance().getFreqEntity(strategy.getPlacementId(), 0);
                if (freEntity != null) {
                    long timeSub = System.currentTimeMillis() / 1000 - freEntity.getTameStamp();
                    WMLogUtil.d(frequencySecs + "-------------freEntity--------------" + timeSub);
                    if (timeSub < frequencySecs) {
                        return WindMillError.ERROR_AD_LOAD_FRE_FILTER;
                    }
                }

            }


            // Network filtering runs only when no frequency limit was hit.
            WindMillError windMillError = checkNetworkFilter(strategy);
            if (windMillError != null) {
                return windMillError;
            }

        }
        return null;
    }


    /**
     * Returns null when nothing matches, including when adinfo is null or AdEventTracker supplies
     * no filters.
     */
    public static WindMillError checkNetworkFilter(AdStrategy adinfo) {


        //所有策略过滤
        if (adinfo != null && AdEventTracker.getInstance().getPlacementNetworkFirmIds() != null) {
            Map<String, List<String>> networkFilters = AdEventTracker.getInstance().getPlacementNetworkFirmIds();
            if (!TextUtils.isEmpty(adinfo.getAdnName())) {
                if (networkFilters.containsKey(adinfo.getAdnName())) {
                    List<String> strings = networkFilters.get(adinfo.getAdnName());
                    if (strings != null && strings.size() > 0) {
                        for (int j = 0; j < strings.size(); j++) {
                            String s = strings.get(j);
                            if (!TextUtils.isEmpty(s)) {
                                // Ids are compared as strings. If the strategy's adn name maps to
                                // a list containing "12", a strategy whose adn id is 12 is
                                // excluded.
                                if (s.equals(String.valueOf(adinfo.getAdnId()))) {
                                    return WindMillError.ERROR_AD_LOAD_NETWORK_FILTER;
                                }
                            }
                        }
                    }
                }
            }
        }

        //策略直接过滤
        if (adinfo != null && AdEventTracker.getInstance().getFilters() != null) {
            List<WMFilter> filters = AdEventTracker.getInstance().getFilters();
            if (!filters.isEmpty()) {
                for (int j = 0; j < filters.size(); j++) {
                    WMFilter wmFilter = filters.get(j);
                    String flag;
                    // C2S takes precedence over S2S when both report true; otherwise the flag is
                    // normal.
                    if (adinfo.isC2S()) {
                        flag = "c2s";
                    } else if (adinfo.isS2S()) {
                        flag = "s2s";
                    } else {
                        flag = "normal";
                    }

                    if (wmFilter != null) {
                        // Filters run in list order, each receiving its own index j, and the first
                        // non-null error is returned; null entries are skipped.
                        WindMillError windMillError = wmFilter.doFilter(new WaterfallFilterData(j, adinfo.getAdnName(), String.valueOf(adinfo.getAdnId()), adinfo.getPlacementId(), adinfo.getNotifyUrl(), flag));
                        if (windMillError != null) {
                            return windMillError;
                        }
                    }
                }

            }
        }
        return null;
    }

}

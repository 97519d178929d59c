package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.point.PointEntityWMError;
import com.velrilio.sdk.point.PointEntityWind;

/**
 * Makes the log point of an event, fills it from the request and the source, lets the caller add its own fields,
 * and commits it.
 */
public class PointReporter {

    public interface PointExtraCallback {
        void onAddExtra(Object point);
    }

    public static void report(String event, WindMillAdRequest request, PointExtraCallback callback) {
        report(event, request, null, callback);
    }

    public static void report(String event, WindMillAdRequest request, AdStrategy strategy, PointExtraCallback callback) {
        PointEntityWind point = new PointEntityWind();
        point.setAc_type(event);
        point.setCategory("tracking");
        commit(point, request, strategy, callback);
    }

    public static void report(String category, String subCategory, WindMillAdRequest request, AdStrategy strategy, int code,
                              String externalCode, String message, PointExtraCallback callback) {
        PointEntityWMError point = PointEntityWMError.WindError(subCategory, category, code, message);
        point.setSub_category(externalCode);
        commit(point, request, strategy, callback);
    }

    public static void reportError(String category, String subCategory, WindMillAdRequest request, AdStrategy strategy, int code,
                                   String externalCode, String message, PointExtraCallback callback) {
        report(category, subCategory, request, strategy, code, externalCode, message, callback);
    }

    private static void commit(PointEntityWind point, WindMillAdRequest request, AdStrategy strategy, PointExtraCallback callback) {
        if (request != null) {
            point.setPlacement_id(request.getPlacementId());
            point.setAdtype(String.valueOf(request.getAdType()));
            point.setLoad_id(request.getLoadId());
        }
        if (strategy != null) {
            point.setChannel_id(String.valueOf(strategy.getChannelId()));
            point.setAggr_channel_id(String.valueOf(strategy.getChannelId()));
            point.setAggr_appid(strategy.getAppId());
            point.setAggr_placement_id(strategy.getPlacementId());
            point.setEcpm(strategy.getEcpm());
        }
        if (callback != null) {
            callback.onAddExtra(point);
        }
        point.commit();
    }
}

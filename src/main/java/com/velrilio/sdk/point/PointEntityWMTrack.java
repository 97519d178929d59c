package com.velrilio.sdk.point;

import java.util.Map;

/**
 * The log point of one tracking URL hit and its outcome.
 */
public class PointEntityWMTrack extends PointEntityWind {
    private String http_code;

    public static PointEntityWMTrack WindTracking(String event, String category, String placementId, String adType) {
        PointEntityWMTrack point = new PointEntityWMTrack();
        point.setAc_type(event);
        point.setCategory(category);
        point.setPlacement_id(placementId);
        point.setAdtype(adType);
        return point;
    }

    public void setHttp_code(String http_code) {
        this.http_code = http_code;
    }

    @Override
    protected Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        if (http_code != null) map.put("http_code", http_code);
        return map;
    }
}

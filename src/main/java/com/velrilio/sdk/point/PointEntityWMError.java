package com.velrilio.sdk.point;

import java.util.Map;

/**
 * The log point of an error: where it happened, its code and message.
 */
public class PointEntityWMError extends PointEntityWind {
    private int error_code;
    private String error_message;

    public static PointEntityWMError WindError(String event, String category, int errorCode, String message) {
        PointEntityWMError point = new PointEntityWMError();
        point.setAc_type(event);
        point.setCategory(category);
        point.error_code = errorCode;
        point.error_message = message;
        return point;
    }

    @Override
    protected Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        map.put("error_code", String.valueOf(error_code));
        if (error_message != null) map.put("error_message", error_message);
        return map;
    }
}

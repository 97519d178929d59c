package model;

import com.google.gson.JsonObject;

/**
 * 上报的一条事件：事件名、属性与事件时间（毫秒）
 */
public class ReportEvent {

    private final String event;
    private final JsonObject properties;
    private final long time;

    public ReportEvent(String event, JsonObject properties, long time) {
        this.event = event;
        this.properties = properties;
        this.time = time;
    }
}

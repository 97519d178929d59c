package com.norvabex.sspsdk.pingback;

import androidx.annotation.RestrictTo;

/**
 * 监播事件: name 为响应与透传数据里的键, code 为监播地址的 a 参数, flag 为去重位.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum TrackingEvent {
    TRACKING_IMPRESSION("impression", "1"),
    TRACKING_START("start", "2"),
    TRACKING_1Q("firstQuartile", "3"),
    TRACKING_MID("midpoint", "4"),
    TRACKING_3Q("thirdQuartile", "5"),
    TRACKING_COMPLETE("complete", "6"),
    TRACKING_CLICK("click", "7"),
    TRACKING_CLOSE("close", "8"),
    TRACKING_TRUEVIEW("trueview", "9"),
    TRACKING_CONVERSION("conversion", "10"),
    TRACKING_DOWNLOAD("download", "11"),
    TRACKING_DOWNLOADED("downloaded", "12"),
    TRACKING_INSTALLED("installed", "13"),
    TRACKING_INCENTIVETASK("incentiveTask", "14");

    private final String name;
    private final String code;

    TrackingEvent(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public long getFlag() {
        return 1L << ordinal();
    }
}

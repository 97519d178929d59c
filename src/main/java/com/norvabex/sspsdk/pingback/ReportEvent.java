package com.norvabex.sspsdk.pingback;

import androidx.annotation.RestrictTo;

/**
 * Pingback 事件: eventKind 为上报的 t 值, detailCode 为 ec 值; stage 为去重位.
 * 各组 (TRACKING_/ADX_TRACKING_/QXT_TRACKING_) 连续声明, 按序号区间判断分组.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ReportEvent {
    MIXER_SUCCESS("mixer", ""),
    MIXER_PARSE_ERROR("mixer", "parse_error"),
    MIXER_HTTP_ERROR("mixer", "http_error"),
    MIXER_TIMEOUT("mixer", "timeout"),
    INVENTORY("inventory", ""),
    AD_START("start", ""),
    AD_1Q("firstQuartile", ""),
    AD_MID("midpoint", ""),
    AD_3Q("thirdQuartile", ""),
    AD_COMPLETE("complete", ""),
    AD_REWARD("reward", ""),
    ST_CLICK("click", ""),
    ST_CLOSE("close", ""),
    ST_EXT_CLOSE("extClose", ""),
    ST_EXT_IMPRESSION("extImpression", ""),
    ST_VIDEO_PLAY_DURATION("playDuration", ""),
    ST_DOWNLOAD("download", ""),
    ST_PRE_DOWNLOAD("preDownload", ""),
    ST_DOWNLOAD_ERROR("downloadError", ""),
    ST_ADN_SERVER("adnServer", ""),
    CREATIVE_LOADING("creative", "loading"),
    CREATIVE_SUCCESS("creative", ""),
    CREATIVE_HTTP_ERROR("creative", "http_error"),
    CREATIVE_HTTP_TIMEOUT("creative", "timeout"),
    TRACKING_SUCCESS("tracking", ""),
    TRACKING_HTTP_ERROR("tracking", "http_error"),
    TRACKING_TIMEOUT("tracking", "timeout"),
    TRACKING_PARAM_ERROR("tracking", "param_error"),
    ADX_TRACKING_SUCCESS("adxtracking", ""),
    ADX_TRACKING_HTTP_ERROR("adxtracking", "http_error"),
    ADX_TRACKING_TIMEOUT("adxtracking", "timeout"),
    ADX_TRACKING_PARAM_ERROR("adxtracking", "param_error"),
    QXT_TRACKING_SUCCESS("qxttracking", ""),
    QXT_TRACKING_HTTP_ERROR("qxttracking", "http_error"),
    QXT_TRACKING_TIMEOUT("qxttracking", "timeout"),
    QXT_TRACKING_PARAM_ERROR("qxttracking", "param_error"),
    RISK_SUCCESS("risk", "");

    public final String eventKind;
    public final String detailCode;
    public final int stage;

    ReportEvent(String eventKind, String detailCode) {
        this.eventKind = eventKind;
        this.detailCode = detailCode;
        this.stage = ordinal();
    }
}

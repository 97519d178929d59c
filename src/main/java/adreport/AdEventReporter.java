/*
 * Wraps an event name and a parameter map, keyed by the $ad… constants declared here, and on
 * report() hands them to the Analytics singleton. Two event names, $ad_sdk_error and $ad_sdk_risk,
 * are built as typed events with type 2 and reported directly. Every other name is built with type
 * 1 and queued through enqueueWithCompliance instead. The constructor stores the map reference as
 * given, so changes made to that map before report() runs are visible to it.
 */
package adreport;

import analytics.AnalyticsEvent;
import com.prisavia.analytics.core.Analytics;
import com.prisavia.analytics.core.report.db.Event;

import java.util.Map;
import java.util.Objects;

public class AdEventReporter implements AnalyticsEvent {

    // 广告请求 ID
    public static final String KEY_AD_REQUEST_ID = "$adRequestId";
    // 广告追踪 ID
    public static final String KEY_AD_TRACE_ID = "$adTraceId";
    // 广告类型
    public static final String KEY_AD_TYPE = "$adType";
    // 广告错误码
    public static final String KEY_AD_ERROR_CODE = "$adErrorCode";
    // 广告错误信息
    public static final String KEY_AD_ERROR_MSG = "$adErrorMsg";
    // 广告平台名
    public static final String KEY_AD_PLATFORM = "$adPlatform";
    // 广告位 ID
    public static final String KEY_AD_POSITION_ID = "$adPositionId";
    public static final String EMPTY_VALUE_1 = "";
    // 真实广告平台名称
    public static final String KEY_AD_REAL_PLATFORM = "$adRealPlatform";
    // 真实广告位 ID
    public static final String KEY_AD_REAL_POSITION_ID = "$adRealPositionId";
    public static final String EMPTY_VALUE_2 = "";
    // 广告标题
    public static final String KEY_AD_NAME = "$adName";
    // 广告描述
    public static final String KEY_AD_DESC = "$adDesc";
    // 广告 ICON
    public static final String KEY_AD_ICON = "$adIcon";
    // 是否快应用
    public static final String KEY_AD_QUICK_APP = "$adQuickApp";
    public static final String EMPTY_VALUE_3 = "";
    // 广告应用包名
    public static final String KEY_AD_PACKAGE = "$adPackage";
    // 广告下载链接
    public static final String KEY_AD_DOWNLOAD_URL = "$adDownloadUrl";
    // 广告的 deeplink 链接
    public static final String KEY_AD_DEEP_LINK = "$adDeepLink";
    // 版本号
    public static final String KEY_AD_VERSION = "$adVersion";
    // 开发者
    public static final String KEY_AD_DEVELOPER = "$adDeveloper";

    private final String eventName;
    private final Map<String, Object> params;

    public AdEventReporter(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void report() {
        // Objects.equals accepts a null eventName, which falls through to the queued type-1 branch
        // instead of throwing here.
        if (Objects.equals(eventName, "$ad_sdk_error") ||
                Objects.equals(eventName, "$ad_sdk_risk")) {
            Event event = Analytics.createTypedEvent(eventName, params, 2);
            Analytics.getInstance().report(event);
        } else {
            Event event = Analytics.createTypedEvent(eventName, params, 1);
            Analytics.getInstance().enqueueWithCompliance(event);
        }
    }
}

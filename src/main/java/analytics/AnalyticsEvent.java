/*
 * Defines an event that can report itself and a fluent builder that collects ad attributes for it.
 * Each setter stores one value in a shared map under a fixed key starting with "$ad" and returns
 * the same builder, so calls chain in any order. Calling a setter twice keeps only the last value
 * for that key. build() passes the event name and the builder's map to AdEventReporter, and the
 * result is the AnalyticsEvent whose report() is called to send it.
 */
package analytics;

import adreport.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

public interface AnalyticsEvent {

    /**
     * Sends the event; EventBuilder.build() supplies the implementation used here.
     */
    void report();

    class EventBuilder {
        /**
         * Values are String, Integer (platform, type, real platform) or Double (eCPM) after
         * autoboxing. HashMap keeps no key order and accepts null values, so a null argument is
         * stored as a null entry rather than rejected.
         */
        private final Map<String, Object> params;
        private final String eventName;

        /**
         * The event name is stored as given, with no check for null or empty names.
         */
        public EventBuilder(String eventName) {
            this.eventName = eventName;
            this.params = new HashMap<>();
        }

        /**
         * 设置广告深度链接
         */
        public EventBuilder setDeepLink(String deepLink) {
            params.put("$adDeepLink", deepLink);
            return this;
        }

        /**
         * 设置广告描述
         */
        public EventBuilder setDesc(String desc) {
            params.put("$adDesc", desc);
            return this;
        }

        /**
         * 设置广告开发者
         */
        public EventBuilder setDeveloper(String developer) {
            params.put("$adDeveloper", developer);
            return this;
        }

        /**
         * 设置广告下载地址
         */
        public EventBuilder setDownloadUrl(String downloadUrl) {
            params.put("$adDownloadUrl", downloadUrl);
            return this;
        }

        /**
         * 设置广告功能 ID
         */
        public EventBuilder setFuncId(String funcId) {
            params.put("$adFuncId", funcId);
            return this;
        }

        /**
         * 设置广告 H5 链接
         */
        public EventBuilder setH5(String h5) {
            params.put("$adH5", h5);
            return this;
        }

        /**
         * 设置广告图标
         */
        public EventBuilder setIcon(String icon) {
            params.put("$adIcon", icon);
            return this;
        }

        /**
         * 设置广告名称
         */
        public EventBuilder setName(String name) {
            params.put("$adName", name);
            return this;
        }

        /**
         * 设置广告包名
         */
        public EventBuilder setPackageName(String packageName) {
            params.put("$adPackage", packageName);
            return this;
        }

        /**
         * 设置广告平台
         */
        public EventBuilder setPlatform(int platform) {
            // The int is autoboxed to Integer, so the map holds a number, not its text form.
            params.put("$adPlatform", platform);
            return this;
        }

        /**
         * 设置广告快应用
         */
        public EventBuilder setQuickApp(String quickApp) {
            params.put("$adQuickApp", quickApp);
            return this;
        }

        /**
         * 设置广告类型
         */
        public EventBuilder setType(int type) {
            params.put("$adType", type);
            return this;
        }

        /**
         * 设置广告版本
         */
        public EventBuilder setVersion(String version) {
            params.put("$adVersion", version);
            return this;
        }

        /**
         * 构建事件实例
         */
        public AnalyticsEvent build() {
            // Passes the builder's own map reference, not a fresh copy, so building twice from one
            // builder passes the same map both times.
            return new AdEventReporter(eventName, params);
        }

        /**
         * @param ecpm 广告 eCPM
         */
        public EventBuilder setEcpm(double ecpm) {
            // Stored as a Double; the builder does no range check on the value.
            params.put("$adEcpm", ecpm);
            return this;
        }

        /**
         * @param errorCode 广告错误码
         */
        public EventBuilder setErrorCode(String errorCode) {
            params.put("$adErrorCode", errorCode);
            return this;
        }

        /**
         * @param errorMsg 广告错误信息
         */
        public EventBuilder setErrorMsg(String errorMsg) {
            params.put("$adErrorMsg", errorMsg);
            return this;
        }

        /**
         * @param positionId 广告位ID
         */
        public EventBuilder setPositionId(String positionId) {
            params.put("$adPositionId", positionId);
            return this;
        }

        /**
         * @param realPlatform 广告真实平台
         */
        public EventBuilder setRealPlatform(int realPlatform) {
            params.put("$adRealPlatform", realPlatform);
            return this;
        }

        /**
         * @param realPositionId 广告真实广告位ID
         */
        public EventBuilder setRealPositionId(String realPositionId) {
            params.put("$adRealPositionId", realPositionId);
            return this;
        }

        /**
         * @param requestId 广告请求ID
         */
        public EventBuilder setRequestId(String requestId) {
            params.put("$adRequestId", requestId);
            return this;
        }

        /**
         * @param traceId 追踪ID
         */
        public EventBuilder setTraceId(String traceId) {
            params.put("$adTraceId", traceId);
            return this;
        }
    }
}

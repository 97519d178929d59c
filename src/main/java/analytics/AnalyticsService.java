/*
 * Contract for tracking page shows and hides, payments, custom events with properties and channel
 * events, and for dispatching built AnalyticsEvent objects. It also fixes the payment channel
 * names and currency codes as constants.
 */
package analytics;

import java.util.Map;

public interface AnalyticsService {
    String CHANNEL_WECHAT = "wechat";
    String CHANNEL_ALIPAY = "alipay";
    String CHANNEL_GOOGLE = "google";

    String CURRENCY_CNY = "CNY";
    String CURRENCY_USD = "USD";

    void trackPageShow(String screenName);

    void trackPageHide(String rewardSource, int rewardHabitCoin);

    void trackPay(String adType, String adPlacementId, String adPlatformId, int adPlatform, String adSource);

    void trackEventWithProperties(String event, Map<String, Object> properties);

    /**
     * Takes an event such as one produced by AnalyticsEvent.EventBuilder.build().
     */
    void dispatch(AnalyticsEvent event);

    void trackEvent(String channel);
}

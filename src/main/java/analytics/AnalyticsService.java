package analytics;

import java.util.Map;

public interface AnalyticsService {
    String CHANNEL_WECHAT = "wechat";
    String CHANNEL_ALIPAY = "alipay";
    String CHANNEL_GOOGLE = "google";

    String CURRENCY_CNY = "CNY";
    String CURRENCY_USD = "USD";

    void trackScreen(String screenName);

    void trackReward(String rewardSource, int rewardHabitCoin);

    void trackAd(String adType, String adPlacementId, String adPlatformId, int adPlatform, String adSource);

    void trackCustom(String event, Map<String, Object> properties);

    void report(AnalyticsEvent event);

    void setChannel(String channel);
}

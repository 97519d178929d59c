/*
 * Static accessor that returns the core Analytics singleton typed as AnalyticsService.
 */
package analytics;

import com.prisavia.analytics.core.Analytics;

public final class AnalyticsHolder {
    public static AnalyticsService getAnalytics() {
        return Analytics.getInstance();
    }
}

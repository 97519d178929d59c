/*
 * Turns an AdInfo2 into analytics labels and forwards them to GravityEngineManager. Each public
 * report method maps the status to an aggregation platform, the platform id to an ad network and
 * the int ad type to a name. It reads the currency and network name as the source and id, and
 * every report method except reportClick adds a price scaled down by 100. toAdData instead copies
 * the raw fields into an AdRevenueInfo.
 */
package app.report;

import com.prisavia.cocos.bridge.core.domain.ad.data.AdRevenueInfo;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AdReporter {

    // 聚合平台：topon/tobid/elnoto/max/self
    private static String mapPlatform(AdInfo2 adInfo) {
        if (adInfo == null) {
            return "self";
        }
        int type = adInfo.getStatus();
        switch (type) {
            // Statuses 9 and 26 both map to topon; any status not listed, and a null adInfo, fall
            // through to self.
            case 9:
            case 26: {
                return "topon";
            }
            case 28: {
                return "tobid";
            }
            case 11: {
                return "elnoto";
            }
            case 16: {
                return "max";
            }
        }
        return "self";
    }

    /* 广告网络：csj/gdt/baidu/ks/mint/other */
    private static String mapNetwork(AdInfo2 adInfo) {
        if (adInfo == null) {
            return "other";
        }
        // Ids not listed, such as 2, fall through to other, as does a null adInfo.
        int code = adInfo.getPlatformId();
        switch (code) {
            case 0: {
                return "csj";
            }
            case 1: {
                return "gdt";
            }
            case 5: {
                return "baidu";
            }
            case 10: {
                return "ks";
            }
            case 13: {
                return "mint";
            }
        }
        return "other";
    }

    /**
     * Unmatched types return an empty string, not null.
     */
    private static String mapAdType(int type) {
        switch (type) {
            case 4: {
                return "reward";
            }
            case 3:
            case 7: {
                return "interstitial";
            }
            case 1: {
                return "splash";
            }
            case 2:
            case 5: {
                return "native";
            }
            case 6: {
                return "banner";
            }
        }
        return "";
    }

    private static float getPrice(AdInfo2 data) {
        if (data == null) {
            return 0.0F;
        }
        double v = data.getPrice();
        // The price is divided by 100 at scale 2 with HALF_DOWN: 1234.5 gives exactly 12.345,
        // which rounds to 12.34; 150 gives 1.50, then 1.5f.
        return new BigDecimal(v).divide(new BigDecimal(100), 2, RoundingMode.HALF_DOWN).floatValue();
    }

    public static void reportRevenue(int adType, AdInfo2 data) {
        String platform = mapPlatform(data);
        // data must not be null, since getCurrency and getNetworkName are called on it directly.
        String utmSource = data.getCurrency();
        String adId = data.getNetworkName();
        String network = mapNetwork(data);
        float revenue = getPrice(data);
        GravityEngineManager.trackAdClick(platform, utmSource, adId, mapAdType(adType), network, revenue);
    }

    public static void reportClick(int adType, AdInfo2 data) {
        String platform = mapPlatform(data);
        String utmSource = data.getCurrency();
        String adId = data.getNetworkName();
        String network = mapNetwork(data);
        GravityEngineManager.trackAdLoad(platform, utmSource, adId, mapAdType(adType), network);
    }

    public static void reportBidResult(AdInfo2 data, int ranking, boolean bidResult) {
        String platform = mapPlatform(data);
        String utmSource = data.getCurrency();
        String adId = data.getNetworkName();
        String network = mapNetwork(data);
        float revenue = getPrice(data);
        // The ad type is fixed at 4, so these reports always carry reward as the ad type.
        GravityEngineManager.trackAdPlayEnd(platform, utmSource, adId, mapAdType(4), network, revenue, ranking, bidResult);
    }

    public static void reportWinPrice(AdInfo2 data) {
        String platform = mapPlatform(data);
        String utmSource = data.getCurrency();
        String adId = data.getNetworkName();
        String network = mapNetwork(data);
        float revenue = getPrice(data);
        // The ad type is fixed at 4 here too, so the label is always reward.
        GravityEngineManager.trackAdPlayStart(platform, utmSource, adId, mapAdType(4), network, revenue);
    }

    public static void reportImpression(int adType, AdInfo2 data) {
        String platform = mapPlatform(data);
        String utmSource = data.getCurrency();
        String adId = data.getNetworkName();
        String network = mapNetwork(data);
        float revenue = getPrice(data);
        GravityEngineManager.trackAdShow(platform, utmSource, adId, mapAdType(adType), network, revenue);
    }

    public static AdRevenueInfo toAdData(AdInfo2 data) {
        // The price is copied raw, not divided by 100 as in getPrice.
        return new AdRevenueInfo(data.getPriority(),
                data.getPrice(), data.getStatus(), data.getCurrency(),
                data.getPlatformId(), data.getNetworkName());
    }
}

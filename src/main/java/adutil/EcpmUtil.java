package adutil;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * 聚合 SDK 广告的 eCPM（单位与 SDK 一致）。
 */
public final class EcpmUtil {

    private EcpmUtil() {
    }

    public static double getEcpm(CSJSplashAd ad) {
        return ad == null ? 0 : getShowEcpm(ad.getMediationManager());
    }

    public static double getEcpm(TTRewardVideoAd ad) {
        return ad == null ? 0 : getShowEcpm(ad.getMediationManager());
    }

    public static double getEcpm(TTFeedAd ad) {
        return ad == null ? 0 : getShowEcpm(ad.getMediationManager());
    }

    public static double getEcpm(TTFullScreenVideoAd ad) {
        return ad == null ? 0 : getShowEcpm(ad.getMediationManager());
    }

    public static double getEcpm(TTNativeExpressAd ad) {
        return ad == null ? 0 : getShowEcpm(ad.getMediationManager());
    }

    public static double getShowEcpm(MediationBaseManager manager) {
        MediationAdEcpmInfo info = manager == null ? null : manager.getShowEcpm();
        if (info == null || info.getEcpm() == null) {
            return 0;
        }
        try {
            return Double.parseDouble(info.getEcpm());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

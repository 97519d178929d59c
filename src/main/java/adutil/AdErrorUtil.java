package adutil;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.util.KeywordClassifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聚合 SDK 加载结果的整理：错误描述，以及各广告源的结果（{@link AdStatus}）。
 */
public final class AdErrorUtil {

    private AdErrorUtil() {
    }

    public static String describe(CSJAdError error) {
        return error == null ? "" : error.getCode() + ":" + error.getMsg();
    }

    /** 加载失败时只有错误信息，没有各广告源的结果 */
    public static List<AdStatus> fromMessage(String message) {
        return Collections.emptyList();
    }

    /** 加载成功时胜出的广告源 */
    public static List<AdStatus> fromManager(MediationBaseManager manager) {
        List<AdStatus> results = new ArrayList<>();
        MediationAdEcpmInfo info = manager == null ? null : manager.getShowEcpm();
        if (info != null) {
            results.add(new AdStatus(KeywordClassifier.classifyByKeys(info.getSdkName(), info.getCustomSdkName()),
                    info.getSlotId(), 0, ""));
        }
        return results;
    }
}

package com.norvabex.sspsdk.pingback;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.tracking.AdItem;

/**
 * 激励广告的风险等级: 曝光时评估 (模拟器为 1, 否则 0), riskTime 秒内复用.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RiskController {
    private static volatile RiskController instance;
    private volatile int riskLevel = 0;
    private volatile long checkedAt = 0;

    private RiskController() {
    }

    public static RiskController getInstance() {
        if (instance == null) {
            synchronized (RiskController.class) {
                if (instance == null) {
                    instance = new RiskController();
                }
            }
        }
        return instance;
    }

    public void requestRisk(AdItem adItem) {
        long now = System.currentTimeMillis();
        if (now - checkedAt < AdConfig.getRiskTime() * 1000L) {
            return;
        }
        checkedAt = now;
        riskLevel = SimulatorDetectionManager.getInstance().isSimulator() ? 1 : 0;
    }

    public int getRiskLevel() {
        return riskLevel;
    }
}

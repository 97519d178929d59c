// Stand-in for the GroMore mediation's per-ad manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager):
// the stand-in ad is always ready and was won by Pangle itself at a fixed eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(AdSlot slot) {
        showEcpm = new MediationAdEcpmInfo("pangle", "", slot.getCodeId(), "100");
    }

    public boolean isReady() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}

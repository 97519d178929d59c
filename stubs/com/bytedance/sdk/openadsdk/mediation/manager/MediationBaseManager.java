// Stand-in for the GroMore mediation's per-ad manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager):
// the stand-in ad is always ready and was won by Pangle itself at a fixed eCPM, or by the custom network that gave it.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(AdSlot slot) {
        showEcpm = new MediationAdEcpmInfo("pangle", "", slot.getCodeId(), "100");
    }

    /** A custom network's ad: won by that network. */
    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public boolean isReady() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}

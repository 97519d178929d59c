// Stand-in for the GroMore mediation's self-render view ids (com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
}

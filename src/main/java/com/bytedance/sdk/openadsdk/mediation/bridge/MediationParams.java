package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * 桥接调用传入的广告参数（按序号取值的 {@link ValueSet}）。
 */
public class MediationParams {
    private final ValueSet values;

    public MediationParams(ValueSet values) {
        this.values = values;
    }
}

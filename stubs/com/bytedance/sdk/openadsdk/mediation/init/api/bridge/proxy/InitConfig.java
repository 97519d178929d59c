// Stand-in for the CSJ SDK's init config (com.bytedance.sdk.openadsdk.mediation.init.api.bridge.proxy.InitConfig): wraps a ValueSet.
package com.bytedance.sdk.openadsdk.mediation.init.api.bridge.proxy;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class InitConfig {
    protected final ValueSet values;

    public InitConfig(ValueSet values) {
        this.values = values;
    }
}

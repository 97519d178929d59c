// Stand-in for the CSJ SDK's config values (com.bytedance.sdk.openadsdk.common.bridge.values.ConfigValueSet): wraps a ValueSet.
package com.bytedance.sdk.openadsdk.common.bridge.values;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class ConfigValueSet {
    protected final ValueSet values;

    public ConfigValueSet(ValueSet values) {
        this.values = values;
    }
}

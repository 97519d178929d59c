// Stand-in for the CSJ SDK's config-change listener (com.bytedance.sdk.openadsdk.adapter.api.bridge.proxy.ConfigListenerProxy): wraps the other side's Bridge.
package com.bytedance.sdk.openadsdk.adapter.api.bridge.proxy;

import com.bykv.vk.openvk.api.proto.Bridge;

public class ConfigListenerProxy {
    protected final Bridge bridge;

    public ConfigListenerProxy(Bridge bridge) {
        this.bridge = bridge;
    }
}

// Stand-in for the CSJ SDK's event proxy (com.bytedance.sdk.openadsdk.core.api.bridge.proxy.BaseEventProxy): wraps the other side's Bridge.
package com.bytedance.sdk.openadsdk.core.api.bridge.proxy;

import com.bykv.vk.openvk.api.proto.Bridge;

public class BaseEventProxy {
    protected final Bridge bridge;

    public BaseEventProxy(Bridge bridge) {
        this.bridge = bridge;
    }
}

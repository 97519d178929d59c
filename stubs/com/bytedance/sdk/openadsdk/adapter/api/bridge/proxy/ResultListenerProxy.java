// Stand-in for the CSJ SDK's result listener (com.bytedance.sdk.openadsdk.adapter.api.bridge.proxy.ResultListenerProxy): wraps the other side's Bridge.
package com.bytedance.sdk.openadsdk.adapter.api.bridge.proxy;

import com.bykv.vk.openvk.api.proto.Bridge;

public class ResultListenerProxy {
    protected final Bridge bridge;

    public ResultListenerProxy(Bridge bridge) {
        this.bridge = bridge;
    }
}

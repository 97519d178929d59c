/*
 * Wraps the Bridge received under id 270020 and sends a single int code under 270025, using
 * EMPTY_BRIDGE when given null.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;

public class StatusProxy {

    private final Bridge bridge;

    public StatusProxy(Bridge bridge) {
        this.bridge = bridge != null ? bridge : ValueSetBuilder.EMPTY_BRIDGE;
    }

    public void reportCode(int code) {
        ValueSetBuilder origin = ValueSetBuilder.create(1);
        origin.put(0, code);
        bridge.call(270025, origin.build(), Void.class);
    }
}

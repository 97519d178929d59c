/*
 * Sends reward-side messages over the Bridge that AdBridgeDispatcher wraps for id 270022.
 * registerCallback passes a key and a ResultCallbackDispatcher under 270029, and reportStatus
 * passes a code and message under 270030.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.callback.ResultCallbackDispatcher;

public class CallbackProxy {

    private final Bridge bridge;

    public CallbackProxy(Bridge bridge) {
        this.bridge = bridge != null ? bridge : ValueSetBuilder.EMPTY_BRIDGE;
    }

    public void registerCallback(String key, ResultCallbackDispatcher listener) {
        ValueSetBuilder origin = ValueSetBuilder.create(2);
        origin.put(0, key);
        // The listener goes across as an object; since it is itself a Bridge, its own call handles
        // 270031.
        origin.put(1, listener);
        bridge.call(270029, origin.build(), Void.class);
    }

    public void reportStatus(int code, String msg) {
        ValueSetBuilder origin = ValueSetBuilder.create(2);
        origin.put(0, code);
        origin.put(1, msg);
        bridge.call(270030, origin.build(), Void.class);
    }
}

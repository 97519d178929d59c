/*
 * Sends interstitial-side messages over the Bridge that AdBridgeDispatcher wraps for id 270021.
 * registerListener passes a key and a CallbackDispatcher under 270026, and reportResult passes an
 * int and a message under 270027.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.callback.CallbackDispatcher;

public class ResponseProxy {

    private final Bridge bridge;

    public ResponseProxy(Bridge bridge) {
        // A null bridge falls back to EMPTY_BRIDGE so both methods have something to call.
        this.bridge = bridge != null ? bridge : ValueSetBuilder.EMPTY_BRIDGE;
    }

    public void registerListener(String key, CallbackDispatcher listener) {
        ValueSetBuilder origin = ValueSetBuilder.create(2);
        origin.put(0, key);
        origin.put(1, listener);
        bridge.call(270026, origin.build(), Void.class);
    }

    public void reportResult(int key, String msg) {
        ValueSetBuilder origin = ValueSetBuilder.create(2);
        origin.put(0, key);
        origin.put(1, msg);
        bridge.call(270027, origin.build(), Void.class);
    }
}

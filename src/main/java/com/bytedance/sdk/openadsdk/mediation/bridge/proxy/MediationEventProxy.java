/*
 * Sends ad event notifications over a Bridge, with one fixed id per method. Show, click and close
 * carry no arguments, reportEvent carries a code and a message, and sendExtras carries a Bundle.
 * Each method builds a fresh ValueSet sized to its argument count.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.proxy;

import android.os.Bundle;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.api.bridge.proxy.BaseEventProxy;

public class MediationEventProxy extends BaseEventProxy {

    private final Bridge bridge;

    public MediationEventProxy(Bridge bridge) {
        super(bridge);
        // super receives the argument as given, possibly null, while the calls made here use this
        // field, which is never null.
        this.bridge = bridge != null ? bridge : ValueSetBuilder.EMPTY_BRIDGE;
    }

    public void reportEvent(int code, String msg) {
        ValueSetBuilder origin = ValueSetBuilder.create(2);
        origin.put(0, code);
        origin.put(1, msg);
        bridge.call(131106, origin.build(), Void.class);
    }

    public void onAdShow() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        bridge.call(131109, origin.build(), Void.class);
    }

    public void onAdClick() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        bridge.call(131107, origin.build(), Void.class);
    }

    public void onAdClose() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        bridge.call(131108, origin.build(), Void.class);
    }

    public void sendExtras(Bundle extras) {
        ValueSetBuilder origin = ValueSetBuilder.create(1);
        origin.put(0, extras);
        bridge.call(131110, origin.build(), Void.class);
    }
}

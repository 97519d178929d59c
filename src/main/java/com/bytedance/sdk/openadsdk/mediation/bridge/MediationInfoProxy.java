/*
 * Wraps one Bridge from a native ad request list and reads its data by sending ids 271045, 271044
 * and 271046 with an empty argument set. Each getter makes a fresh call, and nothing is cached.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.List;

public class MediationInfoProxy {

    private Bridge bridge;

    public MediationInfoProxy(Bridge bridge) {
        // The fallback keeps the field non-null for every getter.
        this.bridge = bridge != null ? bridge : ValueSetBuilder.EMPTY_BRIDGE;
    }

    public MediationParams getNetworkInfo() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        ValueSet result = bridge.call(271045, origin.build(), ValueSet.class);
        return new MediationParams(result);
    }

    public int getCode() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        return bridge.call(271044, origin.build(), int.class);
    }

    public List<String> getKeys() {
        ValueSetBuilder origin = ValueSetBuilder.create(0);
        return bridge.call(271046, origin.build(), List.class);
    }
}

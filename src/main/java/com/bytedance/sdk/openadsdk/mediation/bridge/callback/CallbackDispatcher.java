/*
 * Accepts a listener registration through the Bridge interface. For id 270028 it reads a String
 * key at position 0 and a Bridge at position 1, wraps the Bridge in ConfigListenerProxy and passes
 * both to setListener. Every other id is ignored, and every call returns null. Instances are what
 * ResponseProxy.registerListener sends across; values() lazily builds one empty set and reuses it.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.callback;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.adapter.api.bridge.proxy.ConfigListenerProxy;

public abstract class CallbackDispatcher implements Bridge {

    private ValueSet cachedValues;

    @Override
    public <T> T call(int method, ValueSet values, Class<T> returnType) {
        switch (method) {
            case 270028:
                String key = values.objectValue(0, String.class);
                ConfigListenerProxy proxy = new ConfigListenerProxy(values.objectValue(1, Bridge.class));
                setListener(key, proxy);
                return null;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        if (cachedValues != null) {
            return cachedValues;
        }
        return cachedValues = buildDefaultValues();
    }

    private ValueSet buildDefaultValues() {
        return ValueSetBuilder.create().build();
    }

    public abstract void setListener(String name, ConfigListenerProxy listener);
}

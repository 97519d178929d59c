// Stand-in for the CSJ SDK's argument-list builder (com.bykv.proto.bridge.values.impl.ValueSetBuilder):
// values by index; EMPTY_BRIDGE answers every call with null.
package com.bykv.proto.bridge.values.impl;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public final class ValueSetBuilder {
    public static final Bridge EMPTY_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int method, ValueSet values, Class<T> returnType) {
            return null;
        }

        @Override
        public ValueSet values() {
            return create().build();
        }
    };

    private final Map<Integer, Object> values = new HashMap<>();

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public static ValueSetBuilder create(int size) {
        return new ValueSetBuilder();
    }

    public ValueSetBuilder put(int index, Object value) {
        values.put(index, value);
        return this;
    }

    public ValueSet build() {
        Map<Integer, Object> copy = new HashMap<>(values);
        return new ValueSet() {
            @Override
            public int intValue(int index) {
                Object value = copy.get(index);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            }

            @Override
            public <T> T objectValue(int index, Class<T> type) {
                Object value = copy.get(index);
                return type.isInstance(value) ? type.cast(value) : null;
            }
        };
    }
}

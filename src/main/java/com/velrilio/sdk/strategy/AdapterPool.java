package com.velrilio.sdk.strategy;

import com.velrilio.sdk.custom.WMAdBaseAdapter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the adapters of ads that are shown or showing alive until they close; recycle() also destroys one.
 */
public class AdapterPool {
    private static final AdapterPool instance = new AdapterPool();
    private final Set<WMAdBaseAdapter> adapters = new CopyOnWriteArraySet<>();

    public static AdapterPool getInstance() {
        return instance;
    }

    public void add(WMAdBaseAdapter adapter) {
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    public void remove(WMAdBaseAdapter adapter) {
        adapters.remove(adapter);
    }

    public void recycle(WMAdBaseAdapter adapter) {
        if (adapter != null && adapters.remove(adapter)) {
            adapter.destroy();
        }
    }
}

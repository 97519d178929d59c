/*
 * Base for a tree of bridge handlers. Each domain keeps its own name-to-child map, which subclass
 * constructors fill through register, and it answers calls in execute2, usually by looking up a
 * child with find.
 */
package com.prisavia.cocos.bridge.core.domain;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;

import java.util.HashMap;
import java.util.Map;

public abstract class BridgeDomain {
    private final Map<String, BridgeDomain> domains = new HashMap<>();

    protected final void register(String name, BridgeDomain domain) {
        domains.put(name, domain);
    }

    protected final BridgeDomain find(String name) {
        return domains.get(name);
    }

    public abstract BridgeResult execute2(@NonNull String method, String params);
}

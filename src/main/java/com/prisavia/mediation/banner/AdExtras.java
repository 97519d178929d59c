/*
 * Base for per-request key/value extras. Subclasses add entries with putExtra, where a repeated
 * key replaces the old value, and BaseAdLoader sends getExtras() with each load.
 */
package com.prisavia.mediation.banner;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义参数
 */
public abstract class AdExtras {

    private final Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }

    protected void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}

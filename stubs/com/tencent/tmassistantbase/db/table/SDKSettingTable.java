// Stand-in for the TMAssistant settings table (com.tencent.tmassistantbase.db.table.SDKSettingTable):
// an in-memory table keyed "section_key", as common.Settings reads it.
package com.tencent.tmassistantbase.db.table;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKSettingTable {
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> blobs = new ConcurrentHashMap<>();

    public SDKSettingTable(Context context) {
    }

    public void getAll(Map map) {
        map.putAll(values);
    }

    public byte[] getBlob(String section, String key) {
        return blobs.get(section + "_" + key);
    }

    public boolean update(String section, String key, String value) {
        return values.replace(section + "_" + key, value) != null;
    }

    public boolean add(String section, String key, String value) {
        values.put(section + "_" + key, value);
        return true;
    }

    public boolean update(String section, String key, String value, byte[] blob) {
        if (!blobs.containsKey(section + "_" + key)) return false;
        blobs.put(section + "_" + key, blob);
        return true;
    }

    public boolean add(String section, String key, String value, byte[] blob) {
        blobs.put(section + "_" + key, blob);
        return true;
    }
}

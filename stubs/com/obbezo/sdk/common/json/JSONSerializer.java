// Stand-in for the Sigmob common library's JSONSerializer (maps and lists to JSON text); called members only.
package com.obbezo.sdk.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class JSONSerializer {
    public static String Serialize(Object value) {
        if (value == null) {
            return null;
        }
        return toJson(value).toString();
    }

    private static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                } catch (Exception ignored) {
                }
            }
            return o;
        }
        if (value instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object v : (Collection<?>) value) a.put(toJson(v));
            return a;
        }
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value == null ? JSONObject.NULL : value;
        }
        return String.valueOf(value);
    }
}

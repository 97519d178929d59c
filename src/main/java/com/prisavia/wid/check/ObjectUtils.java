/*
 * Null and emptiness tests for values of any type, plus toString helpers that substitute a default
 * only for null. isEmptyValue tests the runtime type in a fixed order and uses the first branch
 * that matches.
 */
package com.prisavia.wid.check;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ObjectUtils {
    private ObjectUtils() {
    }

    public static String toStringOrEmpty(Object object) {
        return toStringOrDefault(object, "");
    }

    /**
     * Only null is replaced, so an empty string or zero date gives its own toString() and not str.
     */
    public static String toStringOrDefault(Object object, String str) {
        return isNullValue(object) ? str : object.toString();
    }

    // Zero dates and MIN_VALUE numbers count as empty too.
    public static boolean isEmptyValue(Object object) {
        boolean z = true;
        if (isNullValue(object)) {
            return true;
        }
        if (object instanceof String) {
            // Exact match only, so " " counts as not empty.
            z = ((String) object).equals("");
        } else if (object instanceof Date) {
            z = ((Date) object).getTime() == 0;
        } else if (object instanceof Long) {
            // Only the minimum value is empty, so Long 0 or Integer 0 are not.
            z = ((Long) object).longValue() == Long.MIN_VALUE;
        } else if (object instanceof Integer) {
            z = ((Integer) object).intValue() == Integer.MIN_VALUE;
        } else if (object.getClass().isArray()) {
            z = Array.getLength(object) == 0;
        } else if (object instanceof Collection) {
            z = ((Collection) object).size() == 0;
        } else if (object instanceof Map) {
            z = ((Map) object).size() == 0;
        } else {
            // A JSONObject is empty when its key iterator has nothing. Any other type is empty
            // only if toString() yields "", e.g. a new StringBuilder.
            z = object instanceof JSONObject ? !((JSONObject) object).keys().hasNext() : object.toString().equals("");
        }
        return z;
    }

    public static boolean isNotEmptyValue(Object object) {
        return !isEmptyValue(object);
    }

    public static boolean isNullValue(Object object) {
        return object == null;
    }

    public static boolean isNotNullValue(Object object) {
        return !isNullValue(object);
    }
}

/*
 * Static helpers that read adapter settings from mediation maps. They read a slot id from
 * "placementId", a flag and an orientation from JSON stored under a key produced by DecryptFacade,
 * and a bid price from an ad-extra map. The JSON and price readers fall back to false, null or 0.0
 * when the content is bad.
 */
package com.velrilio.iqiyi;

import app.secure.DecryptFacade;

import java.util.Map;

import org.json.JSONObject;

public class IQiyiCustmoUtil {
    public static boolean isCustomNative(Map<String, Object> map) {
        String config = (String) map.get(DecryptFacade.decryptToString(new byte[]{}, new byte[]{}));
        try {
            return new JSONObject(config).optBoolean(DecryptFacade.decryptToString(new byte[]{}, new byte[]{}), false);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getOrientation(Map<String, Object> map) {
        String config = (String) map.get(DecryptFacade.decryptToString(new byte[]{}, new byte[]{}));
        try {
            return new JSONObject(config).optString(DecryptFacade.decryptToString(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSlotId(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        try {
            // A non-String value fails the cast and is caught, yielding null just like a null or
            // empty map.
            return (String) map.get("placementId");
        } catch (Exception e) {
            return null;
        }
    }

    public static double parsePrice(Map<String, String> map) {
        double parseDouble;
        if (map == null) {
            return 0.0d;
        }
        String value = map.get("price");
        if (value == null) {
            return 0.0d;
        }
        try {
            // Negative prices clamp to 0: "-3.5" gives 0.0, while "12.5" stays 12.5. Text such as
            // "abc" also gives 0.0 through the catch.
            parseDouble = Math.max(Double.parseDouble(value), 0.0d);
        } catch (NumberFormatException e) {
            parseDouble = 0.0d;
        }
        return parseDouble;
    }
}

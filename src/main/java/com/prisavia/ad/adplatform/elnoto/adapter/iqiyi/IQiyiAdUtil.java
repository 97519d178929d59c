/*
 * Reads a bid price from an ad's extra map and returns 0.0 when the map or the entry is missing,
 * the text is not a number, or the number is negative.
 */
package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import app.elnoto.CryptoHelper;

import java.util.Map;

class IQiyiAdUtil {
    public static double parsePrice(Map<String, String> map) {
        if (map == null) {
            return 0.0d;
        }
        String str = map.get(CryptoHelper.transform(new byte[]{}, new byte[]{}));
        if (str == null) {
            return 0.0d;
        }
        try {
            // Example: "12.5" gives 12.5 and "-3" gives 0.0.
            return Math.max(Double.parseDouble(str), 0.0d);
        } catch (NumberFormatException ignored) {
            return 0.0d;
        }
    }
}

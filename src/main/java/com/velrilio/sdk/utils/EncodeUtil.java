package com.velrilio.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Prices put into the networks' win/loss URLs are sent encoded, not in clear.
 */
public class EncodeUtil {
    public static String getEncodePrice(String price) {
        if (price == null) {
            return "";
        }
        return Base64.encodeToString(price.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

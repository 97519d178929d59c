/*
 * Reads an Android system property through reflection on the hidden SystemProperties.get(String,
 * String), returning defaultValue when the lookup throws or yields null.
 */
package com.prisavia.oaid.utils;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    public static String getProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            // get is static, so the Class object passed as receiver is ignored.
            value = (String) method.invoke(spClz, key, defaultValue);
        } catch (Exception e) {
            // ignore
        }
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

}

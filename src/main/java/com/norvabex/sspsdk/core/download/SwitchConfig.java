/*
 * Reads the lcsw switch from ConfigStore and treats it as on only when the stored value is exactly
 * "1".
 */
package com.norvabex.sspsdk.core.download;

import android.text.TextUtils;

import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.util.AppContext;

/**
 * 配置项开关
 */
public class SwitchConfig {
    private static String cachedValue;

    /**
     * 配置项 lcsw 是否开启
     *
     * @return true if enabled
     */
    public static boolean isLcswEnabled() {
        // An empty result is not cached, so the store is queried on each call until a non-empty
        // value arrives.
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = ConfigStore.getInstance(AppContext.getContext()).getString("lcsw");
        }
        return "1".equals(cachedValue);
    }
}

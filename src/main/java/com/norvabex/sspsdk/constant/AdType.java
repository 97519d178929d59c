package com.norvabex.sspsdk.constant;

import androidx.annotation.RestrictTo;

/**
 * 广告位类型: key 为 ADN 模式下请求的 y 值, code 为普通请求的 y 值.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum AdType {
    UNKNOW("unknown", 0, "unknown"),
    SPLASH("splash", 1, "splash"),
    ROLL("roll", 2, "roll"),
    BANNER("banner", 3, "banner"),
    REWARD("reward", 4, "reward"),
    INNERNATIVEREWARD("innernativereward", 5, "innerNativeReward"),
    INTERSTITIAL("interstitial", 6, "interstitial"),
    FULL_SCREEN("fullscreen", 7, "fullScreen");

    private final String key;
    private final int code;
    private final String value;

    AdType(String key, int code, String value) {
        this.key = key;
        this.code = code;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name().toLowerCase();
    }
}

package com.norvabex.sspsdk.constant;

import androidx.annotation.RestrictTo;

/**
 * 广告点击类型 (由 clickThroughType 得出).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ClickType {
    DEFAULT,
    DIRECT_DOWNLOAD,
    DEEPLINK,
    REGISTRATION,
    UNKNOWN
}

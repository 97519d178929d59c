package com.norvabex.sspsdk.core.event;

import androidx.annotation.RestrictTo;

/**
 * 单值结果回调 (图片加载结果、倒计时、网络连接变化等).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SplashCallback<T> {
    void onResult(T result);
}

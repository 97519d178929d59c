package com.norvabex.sspsdk.request;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.tracking.AdSlot2;

/**
 * 广告请求结果回调.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdLoadListener {
    void onAdLoaded(@NonNull AdSlot2 adSlot);

    void onError(int code, @NonNull String msg);
}

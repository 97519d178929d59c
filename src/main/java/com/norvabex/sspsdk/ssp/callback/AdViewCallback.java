package com.norvabex.sspsdk.ssp.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.event.ClickEvent;

/**
 * 播放器向广告页面回报播放状态、进度与点击.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdViewCallback {
    void onPlayEvent(int what);

    void onProgress(int position);

    void onAdClick(@NonNull ClickEvent clickEvent);
}

package com.norvabex.sspsdk.ssp.callback;

import androidx.annotation.RestrictTo;

/**
 * 激励视频卡片的宿主 (QyTrueViewActivity).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TrueViewListener {
}

package com.norvabex.sspsdk.component.interaction;

import androidx.annotation.RestrictTo;

/**
 * 摇一摇触发回调.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SharkListener {
    void onShake();
}

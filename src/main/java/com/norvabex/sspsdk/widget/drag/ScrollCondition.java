package com.norvabex.sspsdk.widget.drag;

import androidx.annotation.RestrictTo;

/**
 * 是否允许按当前方向拖动.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ScrollCondition {
    boolean canScroll(boolean isUp);
}

package com.norvabex.sspsdk.component.interaction;

import androidx.annotation.RestrictTo;

/**
 * 互动组件 (摇一摇、滑动): 开始与停止其动画/检测.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InteractionView {
    void start();

    void stop();
}

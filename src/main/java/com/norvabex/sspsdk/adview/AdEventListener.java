package com.norvabex.sspsdk.adview;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.event.ClickEvent;

/**
 * 广告视图向其控制者回报点击与状态变化.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdEventListener {
    void onClick(ClickEvent event);

    void onStatusChanged(int status);
}

/*
 * Lifecycle contract for reward-page overlays: show, hide, pause and destroy hooks, plus a
 * listener that receives click events.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.core.event.ClickEvent;

interface OverlayController {
    void onShow();

    interface TouchListener {
        void onInteraction(ClickEvent clickEvent);

        default void onShow() {
        }
    }

    void setListener(TouchListener touchListener);

    void onHide();

    void onPause();

    void destroy();
}

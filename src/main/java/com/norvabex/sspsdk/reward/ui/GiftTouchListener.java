/*
 * Touch handler on GiftRewardWidget's gift view. A touch pauses the countdown, dismisses the
 * dialog and reports a REWARD_GIFT click to the owner's listener, with the container, the view's
 * position and the raw screen coordinates.
 */
package com.norvabex.sspsdk.reward.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.util.AdViewUtils;

class GiftTouchListener implements View.OnTouchListener {
    final GiftRewardWidget owner;

    GiftTouchListener(GiftRewardWidget owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener the touch is still consumed, but the countdown keeps running and the
        // dialog stays open.
        if (owner.listener != null) {
            if (owner.countdownTimer != null) {
                owner.countdownTimer.pause();
            }
            owner.dialog.dismiss();
            ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                    .setArea(ClickArea.REWARD_GIFT)
                    .setView(owner.container)
                    .setPosition(AdViewUtils.getPosition(v))
                    .setCoordinates((int) event.getRawX(), (int) event.getRawY())
                    .build();
            if (owner.listener != null) {
                owner.listener.onInteraction(clickEvent);
            }
        }
        // Returning true consumes every event of the gesture, so each touch event that reaches
        // this view runs the handler, not just a completed tap.
        return true;
    }
}

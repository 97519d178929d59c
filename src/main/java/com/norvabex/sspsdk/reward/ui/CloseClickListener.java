/*
 * Close-button handler for GiftRewardWidget: dismisses the widget's dialog, then reports a
 * close-area click to the owner's listener if one is set.
 */
package com.norvabex.sspsdk.reward.ui;

import android.view.View;

import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;

class CloseClickListener implements View.OnClickListener {
    final GiftRewardWidget owner;

    CloseClickListener(GiftRewardWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed even when no listener is registered.
        owner.dialog.dismiss();
        ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                .setArea(ClickArea.EXT_AREA_CLOSE).build();
        if (owner.listener != null) {
            owner.listener.onInteraction(clickEvent);
        }
    }
}

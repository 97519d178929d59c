/*
 * Forwards the dialog's show event to the owning GiftRewardWidget's listener as onShow, and does
 * nothing when no listener is set.
 */
package com.norvabex.sspsdk.reward.ui;

import android.content.DialogInterface;

class DialogShowListener implements
        DialogInterface.OnShowListener {
    final GiftRewardWidget owner;

    DialogShowListener(GiftRewardWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The listener is read when the dialog shows, so one set after construction still receives
        // the call.
        if (owner.listener != null) {
            owner.listener.onShow();
        }
    }
}

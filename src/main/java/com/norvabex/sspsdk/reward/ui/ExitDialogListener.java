/*
 * Turns each click event from the exit dialog into an action on the owning card or the activity
 * behind it.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

class ExitDialogListener implements QYExitDialog.OnClickEventListener {
    final TrueViewCard owner;

    @Override
    public void onClickEvent(QYExitDialog dialog, QYExitDialog.ClickEvent event, ClickEvent layoutType) {
        // Dispatches by ordinal position, so reordering the ClickEvent constants changes which
        // action runs, and any ordinal above 3 does nothing.
        switch (event.ordinal()) {
            case 0:
                ((QyTrueViewActivity) owner.callback).resumeVideo();
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();

                break;
            case 2:
                ((QyTrueViewActivity) owner.callback).exit(1);
                break;
            case 3:
                owner.onAdClick(layoutType);
                break;
        }
    }

    ExitDialogListener(TrueViewCard owner) {
        this.owner = owner;
    }
}

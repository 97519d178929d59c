/*
 * Dismiss hook for GiftRewardWidget's dialog: it takes the owner but keeps no reference and does
 * nothing on dismiss.
 */
package com.norvabex.sspsdk.reward.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    DialogDismissListener(GiftRewardWidget owner) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}

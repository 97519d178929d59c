/*
 * Clickable span for the close label of a countdown text. On click it follows the owner's
 * listener, cast to OwnerRefListener, to that listener's owner state. It closes the page once
 * destroyed is set, finishes the card when the reward is done, and otherwise shows the exit
 * dialog.
 */
package com.norvabex.sspsdk.reward.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

class CloseClickableSpan extends ClickableSpan {
    final CountdownTextView owner;

    @Override
    public void onClick(@NonNull View view) {
        if (owner.listener != null) {
            final CountdownTextView.CountdownListener countdownListener = owner.listener;
            final OwnerRefListener outerTouchListener = (OwnerRefListener) countdownListener;
            // Once destroyed is set, the callback is treated as a QyTrueViewActivity and its page
            // is closed.
            if (outerTouchListener.owner.destroyed.get()) {
                ((QyTrueViewActivity) outerTouchListener.owner.callback).closePage();
            } else {
                // Without an exit dialog the click does nothing, unless destroyed is already set.
                if (outerTouchListener.owner.exitDialog != null) {
                    if (outerTouchListener.owner.rewardFinished.get()) {
                        outerTouchListener.owner.finishCard();
                    } else {
                        outerTouchListener.owner.exitDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Drops the default link underline and forces white, so the label matches the view's white
        // text.
        ds.setUnderlineText(false);
        ds.setColor(Color.WHITE);
    }

    CloseClickableSpan(CountdownTextView owner) {
        this.owner = owner;
    }
}

/*
 * A countdown listener that keeps a reference to its TrueViewCard and overrides no callbacks.
 */
package com.norvabex.sspsdk.reward.ui;

class OwnerRefListener implements CountdownTextView.CountdownListener {
    final TrueViewCard owner;

    OwnerRefListener(TrueViewCard owner) {
        this.owner = owner;
    }
}

/*
 * Tells the drag container whether a vertical drag may resize the card, using the card's height
 * bounds and, at full height, the web view's scroll position.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.widget.drag.ScrollCondition;

class ScrollStateChecker implements ScrollCondition {
    final RewardCardView cardView;

    ScrollStateChecker(RewardCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public boolean canScroll(boolean isUp) {
        int currentHeight = cardView.getMeasuredHeight();
        if (isUp) {
            if (currentHeight == cardView.heightBounds[1]) {
                return false;
            }
            if (currentHeight == cardView.heightBounds[0]) {
                return true;
            }
        } else {
            if (currentHeight == cardView.heightBounds[1]) {
                // At maximum height a downward drag is allowed only when a web view exists and its
                // page is scrolled to the top (scrollY ≤ 0).
                return cardView.webView != null && cardView.webView.getWebView().getScrollY() <= 0;
            }
            if (currentHeight == cardView.heightBounds[0]) {
                return false;
            }
        }
        // Heights strictly between the bounds allow either direction; heights outside them return
        // false.
        return currentHeight < cardView.heightBounds[1] && currentHeight > cardView.heightBounds[0];
    }
}

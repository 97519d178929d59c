/*
 * Resizes the reward card while its web view container is dragged, clamped to the card's height
 * bounds, and arms double-click detection when a drag ends.
 */
package com.norvabex.sspsdk.reward.ui;

import android.view.ViewGroup;

import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.widget.drag.DragLayout;

class DragResizeListener implements DragLayout.DragListener {
    final RewardCardView cardView;

    DragResizeListener(RewardCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onDrag(float dx, float dy) {
        int position = cardView.getMeasuredHeight() - (int) dy;
        // Clamping rewrites dy so the height set below lands exactly on the bound: with height
        // 800, dy -300 and bounds [500, 1000], 1100 is cut to 1000 and dy becomes -200.
        if (position < cardView.heightBounds[0]) {
            position = cardView.heightBounds[0];
            dy = dy - (position - (cardView.getMeasuredHeight() - (int) dy));
        } else if (position > cardView.heightBounds[1]) {
            position = cardView.heightBounds[1];
            dy = dy - (position - (cardView.getMeasuredHeight() - (int) dy));
        }
        ViewGroup.LayoutParams par = cardView.getLayoutParams();
        par.height = cardView.getMeasuredHeight() - (int) dy;
        cardView.setLayoutParams(par);
    }

    @Override
    public void onDragEnd() {
        // The flag and timestamp let a double click within 500 ms report a click; DEFAULT ads
        // report at once.
        cardView.lastClickTimes[0] = 1;
        cardView.lastClickTimes[1] = System.currentTimeMillis();
        if (cardView.adData.getClickType() == ClickType.DEFAULT) {
            cardView.reportAction(ClickArea.HALF_WEBVIEW);
        }
    }
}

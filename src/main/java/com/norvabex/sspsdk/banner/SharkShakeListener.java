/*
 * Turns a shake on the banner's QySharkView into a SHAKE click that goes through the banner's
 * normal click dispatch, then hides the shake view. The banner's interactionView has to be a
 * QySharkView whenever this listener fires, or the casts throw.
 */
package com.norvabex.sspsdk.banner;

import android.view.View;

import com.norvabex.sspsdk.component.interaction.QySharkView;
import com.norvabex.sspsdk.component.interaction.SharkListener;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.util.AdViewUtils;

class SharkShakeListener implements SharkListener {

    final BannerView bannerView;

    SharkShakeListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onShake() {
        ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                .setClickArea(ClickArea.SHAKE)
                .setView((QySharkView) bannerView.interactionView)
                .setViewCoordinate(AdViewUtils.getViewCoordinate((QySharkView) bannerView.interactionView))
                .build();

        // With a download button present, the event carries that button's listener and AdItem into
        // the dispatch.
        if (bannerView.downloadButton != null) {
            clickEvent.setListener(bannerView.downloadButton.getListener());
            clickEvent.setAdItem(bannerView.downloadButton.getAdItem());
        }
        // After dispatch the shake view is made INVISIBLE, so it stops showing but keeps its
        // layout space.
        bannerView.dispatchClick(clickEvent);

        ((QySharkView) bannerView.interactionView).setVisibility(View.INVISIBLE);
    }
}

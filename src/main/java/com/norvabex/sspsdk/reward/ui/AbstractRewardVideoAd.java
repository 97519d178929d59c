/*
 * Base for reward video ads that keeps the requesting slot and the ad item; subclasses supply the
 * rest of the ad interface.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.tracking.AdItem;

import java.util.Map;

abstract class AbstractRewardVideoAd implements IQyRewardVideoAd {
    final QyAdSlot slot;
    final AdItem adData;

    AbstractRewardVideoAd(QyAdSlot slot, AdItem adData) {
        this.adData = adData;
        this.slot = slot;
    }

    @Override
    public Map<String, String> getAdExtra() {
        // Logs the extras under the ad's position before returning them.
        FeedbackManager.getInstance().record(adData.getPosition(), "getAdExtra():", adData.getExtraParams());
        return adData.getExtraParams();
    }
}

/*
 * Wraps an ad item for display in QyTrueViewActivity. Showing stores the ad and slot in static
 * fields, hands the developer listener to the activity class, and starts the activity with the
 * requested orientation. The static getters expose the ad and slot of the most recent show call,
 * and an ad becomes invalid after a successful launch.
 */
package com.norvabex.sspsdk.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.util.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * displays a trueview ad in QyTrueViewActivity.
 */
public class TrueViewRewardVideoAd extends AbstractRewardVideoAd {
    private final int orientation;
    private final String codeId;
    private final AtomicBoolean shown = new AtomicBoolean(false);
    private IQyRewardVideoAd.IAdInteractionListener interactionListener;

    /**
     * Overwritten by every show call, even one that then fails its checks.
     */
    private static AdItem currentAdInfo;
    private static QyAdSlot currentSlot;

    /**
     * init its field.
     */
    public TrueViewRewardVideoAd(
        QyAdSlot slot, int orientation, AdItem adItem) {
        super(slot, adItem);
        this.orientation = orientation;
        this.codeId = slot.getCodeId();


        // At construction, records the start tracking value under the ad's position, or the
        // "st_url_nil" marker when that value is absent.
        Object startS = adItem.getTrackingValue(TrackingEvent.TRACKING_START);
        if (startS != null) {
            FeedbackManager.getInstance().record(adItem.getPosition(), startS);
        } else {
            FeedbackManager.getInstance().record(adItem.getPosition(), "st_url_nil");
        }
    }

    @Override
    public void loss(Map config) {
        adData.updatePriceRecursive(config);
        AdEventTracker.getInstance().reportAdShown(adData);
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        // The statics are assigned before validation, so even a failed show replaces the previous
        // ad and slot.
        currentAdInfo = adData;
        currentSlot = slot;
        if (currentAdInfo == null || currentSlot == null) {
            if (interactionListener != null) {
                interactionListener.onVideoError(
                    3, "ad is empty when showing");
            }
            return false;
        }
        String codeId = this.codeId;
        int orientation = this.orientation;
        // A null activity or an empty code id fails with code 2 before anything is launched.
        if (activity == null || TextUtils.isEmpty(codeId)) {
            if (interactionListener != null) {
                interactionListener.onVideoError(
                    2,
                        "context or ad info is error when render");
            }
            return false;
        } else {
            try {
                // The listener is set statically on the activity class before launch, so the most
                // recent show's listener is the one held there.
                QyTrueViewActivity.setInteractionListener(interactionListener);
                Intent intent = new Intent(activity, QyTrueViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the orientation is passed in the intent.
                intent.putExtra("orientation", orientation);
                activity.startActivity(intent);
                // Set only after startActivity returns without throwing; isValid then returns
                // false.
                shown.set(true);
                FeedbackManager.getInstance().record(adData.getPosition(), "renderTrueView()");
                return true;
            } catch (Exception ex) {
                Logger.log("ssp_sdk", "render trueView:", ex);
                if (interactionListener != null) {
                    interactionListener.onVideoError(
                        14, ex.getMessage());
                }
                return false;
            }
        }
    }

    public static AdItem getCurrentAdInfo() {
        return currentAdInfo;
    }

    public static QyAdSlot getCurrentSlot() {
        return currentSlot;
    }

    @Override
    public void destroy() {
        // Release current trueView's listener.
        interactionListener = null;
    }

    @Override
    public int getAdId() {
        return adData.getPosition();
    }

    @Override
    public boolean isValid() {
        return !shown.get() && adData != null && adData.isValid();
    }


    @Override
    public void setRewardVideoAdInteractionListener(IQyRewardVideoAd.IAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void win(Map config) {
        adData.setPriceFromServer(config);
    }
}

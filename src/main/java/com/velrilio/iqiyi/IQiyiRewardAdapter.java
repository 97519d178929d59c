/*
 * Adapts a Qy SDK rewarded video to the mediation layer's reward adapter. The class is both its
 * own load listener and its own interaction listener. loadAd posts loadRewardVideoAd to the main
 * thread with this as the listener, and onRewardVideoAdLoad stores the ad and registers this for
 * playback events. The interaction callbacks forward shows, clicks, completion, rewards and closes
 * to the matching call methods. The stored iQyRewardVideoAd is the shared state that isReady,
 * showAd, getChannelObject and destroyAd work on.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.text.TextUtils;

import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyClient;
import com.norvabex.sspsdk.QySdk;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;

import app.secure.DecryptFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class IQiyiRewardAdapter extends WMCustomRewardAdapter
        implements IQYNative.RewardVideoAdListener, IQyRewardVideoAd.IAdInteractionListener {

    private IQyRewardVideoAd iQyRewardVideoAd;

    private QyAdSlot buildAdSlot(String codeId, int orientation) {
        // Builds an unmuted reward slot limited to one available time, using the orientation
        // computed in loadAd and tip strings from DecryptFacade.
        return QyAdSlot.newQyAwardAdSlot().codeId(codeId).rewardVideoAdOrientation(orientation).isMute(false).setAvailableTimes(1).advanceRewardTips(DecryptFacade.decryptToString(new byte[]{}, new byte[]{})).rewardTips(DecryptFacade.decryptToString(new byte[]{}, new byte[]{})).build();
    }

    @Override
    public void destroyAd() {
        if (iQyRewardVideoAd == null) {
            return;
        }
        iQyRewardVideoAd.destroy();
        // Clearing the field makes isReady false and turns showAd into a no-op after destruction.
        iQyRewardVideoAd = null;
    }

    @Override
    public Object getChannelObject() {
        return iQyRewardVideoAd;
    }

    @Override
    public boolean isReady() {
        // Readiness needs both a loaded ad and the SDK's own validity check.
        return iQyRewardVideoAd != null && iQyRewardVideoAd.isValid();
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> serverParameter, Map<String, Object> localExtra) {
        QyClient client = QySdk.getAdClient();
        if (client == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        IQYNative iqyNative = client.createAdNative(activity);

        String slotId = IQiyiCustmoUtil.getSlotId(localExtra);
        String iqyOrientation = IQiyiCustmoUtil.getOrientation(localExtra);
        if (TextUtils.isEmpty(slotId)) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        // Orientation 2 is chosen only when the extra's value equals the decrypted constant; any
        // other value gives 1.
        int orientation = Objects.equals(iqyOrientation, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})) ?
                2 : 1;
        AppExecutors.getInstance().runOnMainThread(() -> iqyNative.loadRewardVideoAd(buildAdSlot(slotId, orientation), this));
    }

    @Override
    public void onAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onAdNextShow() {

    }

    @Override
    public void onAdShow() {
        callVideoAdShow();
    }

    @Override
    public void onError(int errorCode, String message) {
        // Load errors from the SDK arrive here and are reported as load failures; playback errors
        // go through onVideoError instead.
        callLoadFail(new WMAdapterError(errorCode, message));
    }

    @Override
    public void onRewardVerify(HashMap<String, Object> map) {
        // The reward is always reported as verified, and the SDK's data map is passed straight
        // through.
        callVideoAdRewardWithData(true, map);
    }

    @Override
    public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
        if (iQyRewardVideoAd == null) {
            callLoadFail(new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{})));
            return;
        }
        this.iQyRewardVideoAd = iQyRewardVideoAd;
        // The listener is registered only after a non-null ad arrives, so the interaction
        // callbacks belong to this ad.
        this.iQyRewardVideoAd.setRewardVideoAdInteractionListener(this);
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(IQiyiCustmoUtil.parsePrice(iQyRewardVideoAd.getAdExtra()))));
        }
        callLoadSuccess();
    }

    @Override
    public void onVideoComplete() {
        callVideoAdPlayComplete();
    }

    @Override
    public void onVideoError(int errorCode, String message) {
        callVideoAdPlayError(new WMAdapterError(errorCode, message));
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> rewardData, Map<String, Object> showExtra) {
        // Does nothing when no ad is loaded or after destroyAd; rewardData and showExtra are not
        // used.
        if (iQyRewardVideoAd == null) {
            return;
        }
        iQyRewardVideoAd.showRewardVideoAd(activity);
    }
}

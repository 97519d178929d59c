// Stand-in for the iQiyi union SDK's template (reward) ad (com.mcto.unionsdk.QiAd); the tree holds none of it.
package com.norvabex.unionsdk;

import android.app.Activity;

public class QiAd {
    private InteractionListener listener;
    private boolean valid = true;

    public interface InteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onDownloadStatusChanged(int code, int progress);

        void onRewardVerify(boolean completed, int rewardAmount, String rewardName, int error, String errMsg);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError(int error, String errMsg);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Plays through at once: shown, completed, reward verified, closed. */
    public void show(Activity activity) {
        valid = false;
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "", 0, "");
            listener.onAdClose();
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void destroy() {
        listener = null;
        valid = false;
    }
}

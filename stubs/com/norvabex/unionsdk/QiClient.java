// Stand-in for the iQiyi union SDK's client (com.mcto.unionsdk.QiClient); the tree holds none of it.
package com.norvabex.unionsdk;

import java.util.ArrayList;
import java.util.List;

public class QiClient {

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<QiNativeAd> ads);
    }

    public interface AdListener {
        void onError(int code, String msg);

        void onAdLoad(List<QiAd> ads);
    }

    /** Answers with as many native ads as the slot asks for. */
    public void loadAd(QiSlot slot, NativeAdListener listener) {
        List<QiNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.count); i++) {
            ads.add(new QiNativeAd());
        }
        listener.onNativeAdLoad(ads);
    }

    /** Answers with one template ad. */
    public void loadTemplateAd(QiSlot slot, AdListener listener) {
        List<QiAd> ads = new ArrayList<>();
        ads.add(new QiAd());
        listener.onAdLoad(ads);
    }
}

/*
 * Passes an ad item's tunnel data to Cupid.saveGlobalData with 1 as the first argument, logging
 * any Throwable so nothing escapes to the executor thread.
 */
package com.norvabex.sspsdk.pingback;

import com.norvabex.cupid.Cupid;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.Logger;

final class GlobalDataSaver implements Runnable {

    final AdItem ad;

    GlobalDataSaver(AdItem ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            Cupid.saveGlobalData(1, ad.getAdTunnelData());
        } catch (Throwable t) {
            Logger.error("ssp_sdk", "saveGlobalData: ", t);
        }
    }
}

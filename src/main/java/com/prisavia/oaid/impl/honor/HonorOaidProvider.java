/*
 * Queries the Honor advertising-identifier client for the device OAID and reports the result
 * through the inherited succeed or fail methods, using code -1 for missing data or errors and -2
 * for a limited id.
 */
package com.prisavia.oaid.impl.honor;

import com.prisavia.oaid.OaidProvider;
import com.hihonor.ads.identifier.AdvertisingIdClient;

public class HonorOaidProvider extends OaidProvider {

    @Override
    protected void startRequest() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (null == info) {
                fail(-1, "AdvertisingIdClient.Info is null");
            } else {
                String oaid = info.id;
                // The limited flag is checked before the id, so a limited device fails with -2
                // even when it has a non-empty id.
                if (info.isLimit) {
                    fail(-2, "AdvertisingIdClient.Info is limited");
                } else if (oaid == null || oaid.isEmpty()) {
                    fail(-1, "AdvertisingIdClient.Info.Id is empty");
                } else {
                    succeed(oaid);
                }
            }
        } catch (Exception e) {
            // Exceptions from the client lookup map to -1 with the exception's message, which may
            // be null.
            fail(-1, e.getMessage());
        }
    }

    @Override
    protected String getProviderName() {
        return "HonorOaidProvider";
    }

}

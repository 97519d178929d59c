/*
 * Fetches the OAID from the Huawei HMS advertising-identifier client and passes the outcome to the
 * inherited succeed or fail methods. An availability check runs first. If it passes, the returned
 * info goes through null, limited and empty-id checks in that order.
 */
package com.prisavia.oaid.impl.huawei;

import com.prisavia.oaid.OaidProvider;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

public class HuaweiOaidProvider extends OaidProvider {

    private static final String PROVIDER_NAME = "HuaweiOaidProvider";

    @Override
    protected void startRequest() {
        try {
            // If the service is unavailable, the method returns early with -4, so
            // getAdvertisingIdInfo is never called.
            if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                fail(-4, "AdvertisingId not available");
                return;
            }
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (null == info) {
                fail(-1, "AdvertisingIdClient.Info is null");
            } else {
                String oaid = info.getId();
                // Limit-ad-tracking takes precedence over the id: a limited device reports -2 even
                // when the id is non-empty.
                if (info.isLimitAdTrackingEnabled()) {
                    fail(-2, "AdvertisingIdClient.Info is limited");
                } else if (oaid == null || oaid.isEmpty()) {
                    fail(-1, "AdvertisingIdClient.Info.Id is empty");
                } else {
                    succeed(oaid);
                }
            }
        } catch (Exception e) {
            // Exceptions from either the availability check or the lookup are reported as -1 with
            // the exception message.
            fail(-1, e.getMessage());
        }
    }

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

}

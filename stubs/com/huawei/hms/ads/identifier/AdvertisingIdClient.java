// Stand-in for Huawei's ads identifier client (com.huawei.hms.ads.identifier.AdvertisingIdClient). Called members only.
// Always available; the id is built from the device's build fingerprint, and ad tracking is never limited.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    public static boolean isAdvertisingIdAvailable(Context context) {
        return true;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(UUID.nameUUIDFromBytes(("huawei:" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}

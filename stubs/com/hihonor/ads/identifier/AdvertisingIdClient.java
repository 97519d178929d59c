// Stand-in for Honor's ads identifier client (com.hihonor.ads.identifier.AdvertisingIdClient). Called members only.
// The id is built from the device's build fingerprint, and ad tracking is never limited.
package com.hihonor.ads.identifier;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        Info info = new Info();
        info.id = UUID.nameUUIDFromBytes(("honor:" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString();
        info.isLimit = false;
        return info;
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}

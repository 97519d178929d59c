/*
 * Picks the Wi-Fi-based provider below Android M (API 23) and ModernMacAddressProvider otherwise,
 * creating a new instance on each call.
 */
package com.prisavia.device.core.mac;

import android.content.Context;
import android.os.Build;

public final class MacAddressProviderFactory {

    public static MacAddressProvider create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new WifiMacAddressProvider(context);
        } else {
            return new ModernMacAddressProvider();
        }
    }

}

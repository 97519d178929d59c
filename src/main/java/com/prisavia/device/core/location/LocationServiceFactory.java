/*
 * Chooses the implementation by SDK level: the legacy class below Android N (API 24), the
 * N-targeted class otherwise. Each call creates a new instance.
 */
package com.prisavia.device.core.location;

import android.content.Context;
import android.os.Build;

public final class LocationServiceFactory {
    public static LocationService create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return new LegacyLocationService(context);
        } else {
            return new Android24LocationService(context);
        }
    }
}

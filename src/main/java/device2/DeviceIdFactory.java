/*
 * Chooses a DeviceIdProvider by Android API level and holds the permission check that the
 * providers share.
 */
package device2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public final class DeviceIdFactory {

    /**
     * Below 23 gives SimpleDeviceIdProvider, 23 to 25 ReflectionDeviceIdProvider, 26 to 28
     * ApiLevelDeviceIdProvider, and 29 or higher returns null, so callers must handle null. For
     * example, API 25 fails 25 < 23, passes 25 < 26 and gets the reflection provider.
     */
    public static DeviceIdProvider create(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return new SimpleDeviceIdProvider(context);
        } else if (Build.VERSION.SDK_INT < 26) {
            return new ReflectionDeviceIdProvider(context);
        } else if (Build.VERSION.SDK_INT < 29) {
            return new ApiLevelDeviceIdProvider(context);
        } else {
            // API 29 及以上不提供实现
            return null;
        }
    }

    /**
     * Passing this process's pid and uid asks whether this app itself holds READ_PHONE_STATE.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED);
    }
}

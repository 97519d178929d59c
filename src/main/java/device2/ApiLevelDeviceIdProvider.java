/*
 * Reads device identifiers through TelephonyManager's IMEI and MEID methods; DeviceIdFactory
 * builds it for API levels 26 to 28. Each getter first checks READ_PHONE_STATE through
 * DeviceIdFactory and the running API level. When either check fails it returns an empty string
 * instead of calling TelephonyManager.
 */
package device2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ApiLevelDeviceIdProvider implements DeviceIdProvider {
    private final Context context;
    private final TelephonyManager telephonyManager;

    public ApiLevelDeviceIdProvider(Context context) {
        this.context = context;
        // Fetched once here and reused by every getter.
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public String getSecondaryImei() {
        // The API 26 check repeats the factory's range, so a direct construction on an older
        // device still avoids calling getImei(int).
        if (DeviceIdFactory.hasPhoneStatePermission(context) && Build.VERSION.SDK_INT >= 26) {
            // Slot index 1 asks for the second slot; getPrimaryImei uses index 0 for the first.
            return telephonyManager.getImei(1);
        } else {
            return "";
        }
    }

    @Override
    public String getMeid() {
        if (DeviceIdFactory.hasPhoneStatePermission(context) && Build.VERSION.SDK_INT >= 26) {
            return telephonyManager.getMeid();
        } else {
            return "";
        }
    }

    @Override
    public String getImei() {
        if (DeviceIdFactory.hasPhoneStatePermission(context) && Build.VERSION.SDK_INT >= 26) {
            return telephonyManager.getImei();
        } else {
            return "";
        }
    }

    @Override
    public String getPrimaryImei() {
        if (DeviceIdFactory.hasPhoneStatePermission(context) && Build.VERSION.SDK_INT >= 26) {
            return telephonyManager.getImei(0);
        } else {
            return "";
        }
    }
}

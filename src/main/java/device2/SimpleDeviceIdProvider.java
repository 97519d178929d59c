/*
 * Provider for API levels below 23 that relies only on the single-argument getDeviceId(). All four
 * getters return that same value, so the secondary IMEI and the MEID are not told apart from the
 * primary IMEI.
 */
package device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimpleDeviceIdProvider implements DeviceIdProvider {

    private final TelephonyManager telephonyManager;

    public SimpleDeviceIdProvider(Context context) {
        // The only state; no Context is kept after this lookup.
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getSecondaryImei() {
        return telephonyManager.getDeviceId();
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getMeid() {
        return telephonyManager.getDeviceId();
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getImei() {
        return telephonyManager.getDeviceId();
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getPrimaryImei() {
        return telephonyManager.getDeviceId();
    }
}

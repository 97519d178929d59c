/*
 * Reads IMEI and MEID values, for API levels 23 to 25, from system properties accessed through
 * reflection, and falls back to TelephonyManager.getDeviceId(slot) for IMEIs. The constructor
 * looks up SystemProperties.get(String, String) once. If that lookup fails the Method stays null,
 * every property read returns "", IMEI getters rely only on the fallback, and getMeid returns "".
 * Slot 0 serves both getImei and getPrimaryImei, and slot 1 serves getSecondaryImei.
 */
package device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectionDeviceIdProvider implements DeviceIdProvider {
    private final Context context;
    private final TelephonyManager telephonyManager;
    /**
     * Not final because it is assigned inside the try; null means the reflective lookup failed.
     */
    private Method systemPropertiesGetter;

    @SuppressLint("PrivateApi")
    public ReflectionDeviceIdProvider(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Looked up by name because SystemProperties is not part of the public SDK.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            systemPropertiesGetter = systemPropertiesClass.getMethod("get", String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HardwareIds")
    private String getDeviceIdForSlot(int slot) {
        // Returns "" without the permission or below API 23, the level getDeviceId(int) needs.
        if (DeviceIdFactory.hasPhoneStatePermission(context) && Build.VERSION.SDK_INT >= 23) {
            return telephonyManager.getDeviceId(slot);
        } else {
            return "";
        }
    }

    private String getGsmImeiProperty() {
        if (systemPropertiesGetter == null) return "";
        try {
            // The target is a static method, so invoke gets null as the receiver; the second
            // argument is the default returned when the property is unset.
            Object obj = systemPropertiesGetter.invoke(null, "ril.gsm.imei", "");
            return obj != null ? obj.toString() : "";
        } catch (Exception ignore) {
            return "";
        }
    }

    private String getImeiAtSlot(int slot) {
        String imei = getGsmImeiProperty();
        if (!TextUtils.isEmpty(imei)) {
            // The property may list IMEIs separated by commas, one per slot. For example "A,B"
            // gives "A" for slot 0 and "B" for slot 1, while slot 2 fails the length check and
            // yields "".
            String[] imeiArray = imei.split(",");
            if (imeiArray.length > slot) {
                String imeiStr = imeiArray[slot];
                // An empty element, such as the middle one in "A,,B", is treated like a missing
                // one.
                if (!TextUtils.isEmpty(imeiStr)) {
                    return imeiStr;
                }
            }
        }
        return "";
    }

    private String getImeiWithFallback(int slot) {
        String imei = getImeiAtSlot(slot);
        // Falls back to the telephony call only when the property gives nothing for this slot.
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdForSlot(slot);
        }
        return imei;
    }

    @Override
    public String getMeid() {
        if (systemPropertiesGetter == null) return "";
        try {
            Object obj = systemPropertiesGetter.invoke(null, "ril.cdma.meid", "");
            return obj != null ? obj.toString() : "";
        } catch (Exception ignore) {
            return "";
        }
    }

    @Override
    public String getSecondaryImei() {
        // 对于双卡，取第二卡的 IMEI。
        return getImeiWithFallback(1);
    }

    @Override
    public String getImei() {
        return getImeiWithFallback(0);
    }

    @Override
    public String getPrimaryImei() {
        // 取第一卡的 IMEI。
        return getImeiWithFallback(0);
    }
}

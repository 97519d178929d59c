package device2;

/**
 * Implementations return "" when an ID cannot be read. The TelephonyManager-backed ones may also
 * pass on null.
 */
public interface DeviceIdProvider {

    /**
     * 第二卡 IMEI。
     */
    String getSecondaryImei();

    /**
     * MEID。
     */
    String getMeid();

    /**
     * 默认 IMEI。
     */
    String getImei();

    /**
     * 主 IMEI。
     */
    String getPrimaryImei();
}

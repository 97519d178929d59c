/*
 * Holds the device ID, SSID, user ID and login status that Gson reads from a response. loginStatus
 * is a primitive int, so it stays 0 when its key is missing.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

/**
 * SSID information.
 */
public class SsidInfo {
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("ssid")
    private String ssid;

    @SerializedName("userId")
    private String userId;

    @SerializedName("loginStatus")
    private int loginStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUserId() {
        return userId;
    }
}

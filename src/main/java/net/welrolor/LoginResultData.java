/*
 * Holds a login response's channel info, SSID info and auth token as Gson maps them from the
 * device, ssidInfo and authToken keys. The nested objects stay null if their keys are absent.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

public class LoginResultData {
    @SerializedName("device")
    private ChannelInfo device;

    @SerializedName("ssidInfo")
    private SsidInfo ssidInfo;

    @SerializedName("authToken")
    private String authToken;

    public ChannelInfo getDevice() {
        return device;
    }

    public SsidInfo getSsidInfo() {
        return ssidInfo;
    }

    public String getAuthToken() {
        return authToken;
    }
}

/*
 * Holds the registration and current channel names that Gson reads from the regChannel and
 * curChannel JSON keys, exposed through read-only getters.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

/**
 * Channel information containing registration and current channel.
 */
public class ChannelInfo {
    @SerializedName("regChannel")
    private String regChannel;

    @SerializedName("curChannel")
    private String curChannel;

    public String getCurChannel() {
        return curChannel;
    }

    public String getRegChannel() {
        return regChannel;
    }
}

/*
 * Holds a bid result read by Gson from the short keys r and s: a float ratio and a signature
 * string.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

public class BidInfo extends DeviceRequest {

    @SerializedName("r")
    private float ratio;

    @SerializedName("s")
    private String signature;

    public float getRatio() {
        return ratio;
    }

    public String getSignature() {
        return signature;
    }
}

/*
 * Gson request body carrying a "confCodes" array alongside whatever fields DeviceRequest itself
 * serializes.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

public class ConfCodeRequest extends DeviceRequest {
    @SerializedName("confCodes")
    private final String[] confCodes;

    public ConfCodeRequest(String[] confCodes) {
        this.confCodes = confCodes;
    }
}

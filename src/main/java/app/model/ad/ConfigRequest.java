/*
 * A request that carries one configuration code under the confCode key, together with the
 * inherited DeviceRequest fields.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

public class ConfigRequest extends DeviceRequest {

    @SerializedName("confCode")
    private String confCode;

    public ConfigRequest(String confCode) {
        this.confCode = confCode;
    }
}

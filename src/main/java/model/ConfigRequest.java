package model;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

/**
 * 易盾风控配置请求
 */
public class ConfigRequest extends DeviceRequest {

    @SerializedName("businessId")
    private final String businessId;

    @SerializedName("configKey")
    private final String configKey;

    public ConfigRequest(String businessId, String configKey) {
        this.businessId = businessId;
        this.configKey = configKey;
    }
}

package model;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

import java.util.Map;

/**
 * 易盾风险检测请求
 */
public class RiskCheckRequest extends DeviceRequest {

    @SerializedName("token")
    private final String token;

    @SerializedName("businessId")
    private final String businessId;

    @SerializedName("params")
    private final Map<String, String> params;

    public RiskCheckRequest(String token, String businessId, Map<String, String> params) {
        this.token = token;
        this.businessId = businessId;
        this.params = params;
    }
}

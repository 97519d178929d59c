package model;

import com.google.gson.annotations.SerializedName;

/**
 * 易盾风控配置结果
 */
public class ConfigResult {

    @SerializedName("configData")
    private String configData;

    public String getConfigData() {
        return configData;
    }
}

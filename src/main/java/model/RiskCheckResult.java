package model;

import com.google.gson.annotations.SerializedName;

/**
 * 易盾风险检测结果
 */
public class RiskCheckResult {

    @SerializedName("risk")
    private boolean risk;

    @SerializedName("riskData")
    private String riskData;

    public boolean isRisk() {
        return risk;
    }

    public String getRiskData() {
        return riskData;
    }
}

/*
 * Ad statistics request extending DeviceRequest, whose fields Gson writes under one-letter keys.
 * The boxed fields stay null until set, and Gson's default settings leave null fields out of the
 * output.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;
import net.welrolor.DeviceRequest;

public class AdStatInfo extends DeviceRequest {
    @SerializedName("f")
    private Integer planId;

    @SerializedName("p")
    private String pageUrl;

    @SerializedName("g")
    private Integer groupId;

    @SerializedName("m")
    private Integer modeId;

    @SerializedName("a")
    private Integer adSlotId;

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setAdSlotId(Integer adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setModeId(Integer modeId) {
        this.modeId = modeId;
    }
}

/*
 * Ad tracking request extending DeviceRequest that Gson serializes under keys equal to the field
 * names. Every field is filled through its setter and none is read back here.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;
import net.welrolor.DeviceRequest;

public class AdTrackInfo extends DeviceRequest {
    @SerializedName("adPlanId")
    private Integer adPlanId;

    @SerializedName("adGroupId")
    private Integer adGroupId;

    @SerializedName("adCodeId")
    private Integer adCodeId;

    /**
     * adFuncId is the only String field; the other ids are boxed Integers that stay null until
     * set.
     */
    @SerializedName("adFuncId")
    private String adFuncId;

    @SerializedName("adPlatformId")
    private Integer adPlatformId;

    public void setAdCodeId(Integer adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setAdFuncId(String adFuncId) {
        this.adFuncId = adFuncId;
    }

    public void setAdGroupId(Integer adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setAdPlanId(Integer adPlanId) {
        this.adPlanId = adPlanId;
    }

    public void setAdPlatformId(Integer adPlatformId) {
        this.adPlatformId = adPlatformId;
    }
}

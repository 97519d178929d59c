/*
 * Builds a request saying whether an ad of a given type and function id should be preloaded. The
 * constructor sets every field, and the same flag is written under both the adPreload and
 * adPreLoad keys.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import net.welrolor.DeviceRequest;

public class AdPreloadRequest extends DeviceRequest {

    @SerializedName(value = "adType")
    private int adType;

    @SerializedName(value = "adFuncId")
    private String adFuncId;

    @SerializedName(value = "adPreload")
    private boolean adPreload;

    /**
     * 同一预加载标记，以 adPreLoad 键再发送一次
     */
    @SerializedName("adPreLoad")
    private boolean adPreloadLegacy;

    public AdPreloadRequest(int adType, String adFuncId, boolean preload) {
        this.adType = adType;
        this.adFuncId = adFuncId;
        this.adPreload = preload;
        this.adPreloadLegacy = preload;
    }
}

/*
 * Gson-bound parameters of an ad request: function id, callback ids, gravity text, margin and a
 * unique id. Each is null when absent from the JSON. SplashAdDomain.requestAd reads only the
 * callback from here.
 */
package com.prisavia.cocos.bridge.core.domain.ad.data;

import com.google.gson.annotations.SerializedName;

public class AdRequestParams {
    @SerializedName("funcId")
    private String funcId;
    @SerializedName("callback")
    private AdCallback callback;
    @SerializedName("gravity")
    private String gravity;
    @SerializedName("margin")
    private AdMargin margin;
    @SerializedName("uniqueId")
    private String uniqueId;

    public AdCallback getCallback() {
        return callback;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getGravity() {
        return gravity;
    }

    public AdMargin getMargin() {
        return margin;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}

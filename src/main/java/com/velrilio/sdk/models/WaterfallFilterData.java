package com.velrilio.sdk.models;

/**
 * One waterfall source as a host's filter sees it.
 */
public class WaterfallFilterData {
    public final int index;
    public final String adnName;
    public final String adnId;
    public final String placementId;
    public final String notifyUrl;
    public final String bidType;

    public WaterfallFilterData(int index, String adnName, String adnId, String placementId, String notifyUrl, String bidType) {
        this.index = index;
        this.adnName = adnName;
        this.adnId = adnId;
        this.placementId = placementId;
        this.notifyUrl = notifyUrl;
        this.bidType = bidType;
    }
}

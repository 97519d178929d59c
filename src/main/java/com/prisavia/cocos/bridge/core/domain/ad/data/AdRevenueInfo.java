/*
 * Immutable holder of six values (currency and platform codes, a price and position ids), all set
 * once by the constructor. It has no getters, so the values leave the object only through
 * reflection-based serialization, where the SerializedName keys fix the JSON names.
 */
package com.prisavia.cocos.bridge.core.domain.ad.data;

import com.google.gson.annotations.SerializedName;

public class AdRevenueInfo {
    @SerializedName("currency")
    private final int currency;
    @SerializedName("price")
    private final double price;
    @SerializedName("platformId")
    private final int platformId;
    @SerializedName("positionId")
    private final String positionId;
    @SerializedName("showPlatformId")
    private final int showPlatformId;
    @SerializedName("showPositionId")
    private final String showPositionId;

    public AdRevenueInfo(int currency, double price, int platformId, String positionId,
                         int showPlatformId, String showPositionId) {
        this.currency = currency;
        this.price = price;
        this.platformId = platformId;
        this.positionId = positionId;
        this.showPlatformId = showPlatformId;
        this.showPositionId = showPositionId;
    }
}

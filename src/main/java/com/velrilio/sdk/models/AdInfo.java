package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host learns of the ad source behind a callback: network, its placement, price and currency.
 */
public class AdInfo {
    private final int networkId;
    private final String networkName;
    private final String networkPlacementId;
    private final String eCPM;
    private final String currency;
    private final Object channelObject;
    private String placementId;
    private String userId;
    private String loadId;
    private int adType;
    private final Map<String, Object> networkOptions = new HashMap<>();

    public AdInfo(AdStrategy strategy) {
        this.networkId = strategy != null ? strategy.getChannelId() : 0;
        this.networkName = strategy != null ? strategy.getName() : null;
        this.networkPlacementId = strategy != null ? strategy.getPlacementId() : null;
        this.eCPM = strategy != null ? strategy.getEcpm() : null;
        this.currency = strategy != null ? strategy.getCurrency() : null;
        this.channelObject = strategy != null ? strategy.getChannelObject() : null;
        if (strategy != null) {
            fillNetWorkOption(strategy.getNetworkOption());
        }
    }

    public void fillData(WindMillAdRequest request) {
        if (request != null) {
            this.placementId = request.getPlacementId();
            this.userId = request.getUserId();
            this.loadId = request.getLoadId();
            this.adType = request.getAdType();
        }
    }

    public void fillNetWorkOption(Map<String, Object> options) {
        if (options != null) {
            networkOptions.putAll(options);
        }
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getCurrency() {
        return currency;
    }

    public Object getChannelObject() {
        return channelObject;
    }

    @Override
    public String toString() {
        return "AdInfo{networkId=" + networkId + ", networkName='" + networkName + "', networkPlacementId='" + networkPlacementId
                + "', eCPM='" + eCPM + "', currency='" + currency + "', placementId='" + placementId + "', userId='" + userId + "', adType=" + adType
                + ", loadId='" + loadId + "', networkOptions=" + networkOptions + "}";
    }
}

package com.velrilio.sdk.models;

/**
 * One shown ad counted for frequency capping: the network, the SDK's placement, the network's placement, and the
 * time it was shown (seconds).
 */
public class FreEntity {
    private final int channelId;
    private final String placementId;
    private final String channelPlacementId;
    private final long tameStamp;

    public FreEntity(int channelId, String placementId, String channelPlacementId) {
        this.channelId = channelId;
        this.placementId = placementId;
        this.channelPlacementId = channelPlacementId;
        this.tameStamp = System.currentTimeMillis() / 1000;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getChannelPlacementId() {
        return channelPlacementId;
    }

    public long getTameStamp() {
        return tameStamp;
    }
}

package com.velrilio.sdk;

/**
 * A host's filter on the waterfall of one placement.
 */
public class WMWaterfallFilter {
    public String placementID;

    public WMWaterfallFilter(String placementID) {
        this.placementID = placementID;
    }
}

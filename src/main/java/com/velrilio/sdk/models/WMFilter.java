package com.velrilio.sdk.models;

import com.velrilio.sdk.WMWaterfallFilter;
import com.velrilio.sdk.WindMillError;

/**
 * A host's filter: a source it refuses gets the filter's error.
 */
public abstract class WMFilter extends WMWaterfallFilter {
    public WMFilter(String placementID) {
        super(placementID);
    }

    /** @return null to keep the source, else the error to skip it with */
    public abstract WindMillError doFilter(WaterfallFilterData data);
}

package com.norvabex.sspsdk.tracking;

import com.norvabex.sspsdk.pingback.TrackingEvent;

import java.util.List;

/**
 * Implemented by the parameter-based builders and by fixed JSON lists; callers must handle a null
 * result.
 */
interface TrackingUrlProvider {

    /**
     * Gets tracking urls based on {@link TrackingEvent}.
     * May add common parameters and replace some macros based on adItem.
     *
     * @param event  {@link TrackingEvent} used to build tracking urls.
     * @param adItem ad bound with tracking urls.
     * @return tracking urls, or null if there are none.
     */
    List<String> getUrls(TrackingEvent event, AdItem adItem);

    /**
     * Gets tracking urls based on {@link TrackingEvent}, with the eti parameter
     * and the settlement price filled in based on adItem.
     *
     * @param event  {@link TrackingEvent} used to build tracking urls.
     * @param adItem ad bound with tracking urls.
     * @return tracking urls, or null if there are none.
     */
    List<String> getUrlsWithEti(TrackingEvent event, AdItem adItem);
}

/*
 * Provides third-party tracking URLs read from an ad's JSON. The constructor gathers the
 * impression, click and event lists into one map keyed by event name, and both getters look up the
 * list for a TrackingEvent. getUrls returns new macro-filled copies. getUrlsWithEti instead
 * rewrites stored entries in place for URLs that the ad's AdResponseInfo marks as qxt.
 */
package com.norvabex.sspsdk.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.util.AdViewUtils;

class JsonTrackingUrls implements TrackingUrlProvider {

    /**
     * Event name to its URL list; impression and click lists share this map with the eventTracking
     * entries.
     */
    private final Map<String, List<String>> trackingUrls;

    JsonTrackingUrls(JSONObject json) {
        trackingUrls = new HashMap<>();

        List<String> impUrls = parseUrlList(json.optJSONObject("impressionTracking"));
        if (impUrls != null)
            trackingUrls.put(TrackingEvent.TRACKING_IMPRESSION.getName(), impUrls);

        List<String> clickUrls = parseUrlList(json.optJSONObject("clickTracking"));
        if (clickUrls != null)
            trackingUrls.put(TrackingEvent.TRACKING_CLICK.getName(), clickUrls);

        JSONArray jsonArray = json.optJSONArray("eventTracking");
        if (null == jsonArray) return;

        // An entry whose event name is already present is appended to that list, including the
        // impression and click lists; a missing name is stored under "".
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject object = jsonArray.optJSONObject(i);

            JSONArray thirdPartTracking = object.optJSONArray("tracking");
            if (null == thirdPartTracking) {
                continue;
            }

            ArrayList<String> urls = new ArrayList<>();
            for (int j = 0; j < thirdPartTracking.length(); j++) {
                urls.add(thirdPartTracking.optString(j));
            }

            String type = object.optString("event");
            List<String> typeUrls = trackingUrls.get(type);
            if (typeUrls == null) {
                trackingUrls.put(type, urls);
            } else {
                typeUrls.addAll(urls);
            }
        }
    }

    private List<String> parseUrlList(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONArray array = json.optJSONArray("thirdPartyTracking");
        // An empty array gives null, so no empty impression or click list is stored, while an
        // empty eventTracking array is still stored.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<String> urls = new ArrayList<>(array.length());
        for (int i = 0, len = array.length(); i < len; i++) {
            urls.add(array.optString(i));
        }

        return urls;
    }

    @Override
    public List<String> getUrlsWithEti(TrackingEvent event, AdItem adItem) {
        List<String> urls = trackingUrls.get(event.getName());
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        AdResponseInfo newTk = adItem.getMaterial();
        // Without response info the stored list is returned unchanged.
        if (newTk == null) {
            return urls;
        }

        for (int i = 0, size = urls.size(); i < size; ++i) {
            String trackingUrl = urls.get(i);
            if (newTk.isQxt(trackingUrl)) {
                // The price placeholder is replaced only for a positive price.
                if (adItem.getPriceValue() != null && adItem.getPriceValue() > 0) {
                    trackingUrl = trackingUrl.replace("SETTLEMENT_WATERFALL", AdViewUtils.encodeUrl(AdViewUtils.encodePrice(adItem.getPriceValue() + "")));
                }

                if (!adItem.isMiniDrama()) {
                    trackingUrl = AdViewUtils.appendParam(trackingUrl, "eti=" + AdViewUtils.encodeUrl(adItem.getTrackingExtInfo()) + "__CUPID_ETI__");
                }

                // Writes into the stored list, so later getUrls and getUrlsWithEti calls see the
                // rewritten URL.
                urls.set(i, trackingUrl);
            }
        }

        return urls;
    }

    @Override
    public List<String> getUrls(TrackingEvent event, AdItem adItem) {
        List<String> urls = trackingUrls.get(event.getName());
        // A present but empty list yields an empty result rather than null.
        if (urls == null) {
            return null;
        }

        List<String> jsonUrls = new ArrayList<>();
        for (String tracking : urls) {
            AdResponseInfo newTk = adItem.getMaterial();
            boolean isQxt = newTk != null && newTk.isQxt(tracking);
            if (!isQxt) {
                // For a non-qxt click URL, a billing click count above zero and below the show
                // count stops the loop, dropping this and all later URLs. E.g. 2 billing clicks
                // with 5 shows stops, while 0 billing clicks continues.
                if (TrackingEvent.TRACKING_CLICK == event && adItem.getBillingClickTimes() > 0
                        && adItem.getBillingClickTimes() < adItem.getShowCount()) {
                    break;
                }
            }

            String trackUrl = TrackingMacros.replaceCommonMacros(event, tracking, adItem, newTk);
            if (isQxt) {
                // Extra parameters are appended only to qxt URLs.
                trackUrl = TrackingMacros.appendExtraParams(trackUrl, event, adItem);
            }

            trackUrl = TrackingMacros.fillTimestampAndQilin(trackUrl);
            jsonUrls.add(trackUrl);
        }
        return jsonUrls;
    }
}

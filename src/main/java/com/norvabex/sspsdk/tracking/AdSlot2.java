/*
 * Builds one ad slot from a slot response. The constructor links it to an AdResponseInfo, derives
 * an id base from the response priority and parses the JSON. parseAdSlots fills the response
 * first, then picks one entry of "adSlots": for a splash response that is not enabled, the first
 * whose time window contains the current time; otherwise the first entry. parseSlot turns that
 * entry's empty-tracking time slices and its ads into AdItem objects. While doing so it
 * accumulates counters (valid ads, weights, size estimate, duration, roll delay, URL error counts
 * per reason, distinct time positions) that the getters expose.
 */
package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.AdViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdSlot2 {

    AdResponseInfo response;
    List<AdItem> ads;
    List<AdItem> emptyTrackingAds;
    /**
     * Id base for every AdItem in this slot, combined with adIdCounter to form each id.
     */
    private int slotIndex;
    private int slotType;
    private int emptyStrategy; // -1 by default
    private int orderedCount;
    private int totalWeight;
    private int rollDelay;
    /**
     * Pre-incremented before use, so the first item gets 1. It is shared by the empty-tracking and
     * regular loops, so their counter parts never repeat within a slot.
     */
    private int adIdCounter; // Used to initialize adId
    /**
     * Order of the last kept ad after sorting, compared by isLastOrder.
     */
    private int lastOrder;
    private String adZoneId;
    private final Map<String, Integer> urlParseErrorCounts; // { parse error reason, count }
    /**
     * Holds the comma-separated time-position entries of all items, not ad ids, so getAdIdCount
     * counts distinct positions.
     */
    private final Set<String> uniqueAdIds;
    private int duration;
    private int sizeEstimate;
    private int staticWeight;
    private int adCount;

    public AdSlot2(@NonNull AdResponseInfo adResponse, @NonNull JSONObject jsonSlot) {
        this.slotIndex = 0;
        this.orderedCount = 0;
        this.totalWeight = 0;
        this.rollDelay = 0;
        this.adIdCounter = 0;
        this.lastOrder = 0;
        this.adZoneId = null;
        this.urlParseErrorCounts = new HashMap<>();
        this.uniqueAdIds = new HashSet<>();
        this.duration = 0;
        this.sizeEstimate = 0;
        this.staticWeight = 0;
        this.response = adResponse;

        // Base of the ad ids, derived from the response priority
        this.slotIndex = AdViewUtils.buildSlotId(adResponse.getPriority(), 0);
        // Must run after response is assigned, because parsing calls response.parseResponse and
        // reads its ad type and enabled flag.
        parseAdSlots(jsonSlot);
    }

    private void parseAdSlots(@NonNull JSONObject json) {
        JSONArray adSlots = json.optJSONArray("adSlots");
        // Without slots the response is not parsed either, and ads and emptyTrackingAds stay null.
        if (adSlots == null || adSlots.length() <= 0) {
            return;
        }

        // Parsing response-level info
        response.parseResponse(json);
        int[] trackingTimeouts = AdViewUtils.toIntArray(json.optJSONArray("trackingTimeouts"));

        // Splash, not enabled: use the first slot whose order time window contains the local time
        if (AdType.SPLASH.equals(response.getAdType()) && !response.isEnabled()) {
            // Current time in seconds, checked strictly inside the window: with start 100 and end
            // 200, time 150 selects the slot but 200 does not. If no slot matches, nothing is
            // parsed.
            long currTime = System.currentTimeMillis() / 1000L;

            for (int i = 0, len = adSlots.length(); i < len; i++) {
                JSONObject slot = adSlots.optJSONObject(i);
                long startTime = slot.optLong("orderItemStartTime");
                long endTime = slot.optLong("orderItemEndTime");
                if (0L != startTime && 0L != endTime && startTime < endTime && startTime < currTime && currTime < endTime) {
                    parseSlot(slot, trackingTimeouts);
                    break;
                }
            }

        } else {
            parseSlot(adSlots.optJSONObject(0), trackingTimeouts);
        }
    }

    private void parseSlot(JSONObject jsonSlot, int[] trackingTimeouts) {
        // When no slot is parsed, emptyStrategy keeps its field default of 0; -1 comes only from a
        // parsed slot lacking the key.
        if (jsonSlot == null || jsonSlot.length() <= 0) {
            return;
        }

        adZoneId = jsonSlot.optString("adZoneId");
        slotType = jsonSlot.optInt("type", 0);
        duration = jsonSlot.optInt("duration", 0);

        // Parsing the emptyAd
        JSONObject emptyTracking = jsonSlot.optJSONObject("emptyTracking");
        if (emptyTracking != null) {
            JSONArray timeSlices = emptyTracking.optJSONArray("timeSlices");
            // The list is created whenever the array is present, even if it is empty.
            if (null != timeSlices && timeSlices.length() >= 0) {
                emptyTrackingAds = new ArrayList<>();

                Map<String, Object> emptyParams = AdViewUtils.jsonToMap(emptyTracking.optJSONObject("params"));
                JSONArray newTimoutArray = emptyTracking.optJSONArray("trackingTimeouts");
                // Timeouts for the empty-tracking entries override the response-level ones only
                // when that array has entries.
                int[] emptyTimeout = (newTimoutArray != null && newTimoutArray.length() > 0)
                        ? AdViewUtils.toIntArray(newTimoutArray) : trackingTimeouts;

                for (int i = 0, length = timeSlices.length(); i < length; i++) {
                    JSONObject addItemJson = timeSlices.optJSONObject(i);
                    if (addItemJson == null) {
                        continue;
                    }

                    // The id here is slotIndex bitwise-OR the counter, while regular ads use
                    // buildAdId.
                    AdItem newItem = new AdItem(slotIndex | ++adIdCounter, this, true, emptyTimeout);
                    newItem.addCupidTracking(addItemJson, emptyParams);

                    // Each comma-separated entry counts once across all items; e.g. positions
                    // "1,2" and "2,3" leave three distinct entries.
                    for (String s : newItem.getTimePosition().split(",")) {
                        uniqueAdIds.add(s);
                    }

                    emptyTrackingAds.add(newItem);
                }
            }
        }

        JSONArray jsonArray = jsonSlot.optJSONArray("ads");
        if (null != jsonArray && jsonArray.length() >= 0) {
            ads = new ArrayList<>();
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject addJson = jsonArray.optJSONObject(i);
                if (addJson == null) {
                    continue;
                }
                // Counts every non-null ad, including those later dropped for a URL error.
                ++adCount;

                AdItem ad = new AdItem(AdViewUtils.buildAdId(slotIndex, ++adIdCounter), this, false, trackingTimeouts);
                ad.parseFromJson(addJson);

                for (String s : ad.getTimePosition().split(",")) {
                    uniqueAdIds.add(s);
                }

                // For "1,2,3" this gives 5/2+1 = 3. It equals the entry count whenever every entry
                // is a single character. It is added before the error check, so dropped ads count
                // too.
                int adSizeEstimate = ad.getTimePosition().length() / 2 + 1;
                sizeEstimate += adSizeEstimate;

                // Ads of deliver type 6 add their guide duration divided by 1000 with integer
                // division (2500 adds 2), even if they are later dropped.
                if (6 == ad.getDeliverType()) duration += ad.getGuideDuration() / 1000;

                // Ads with a URL error are only tallied per reason and are not added to ads.
                if (!TextUtils.isEmpty(ad.getUrlError())) {
                    String s = ad.getUrlError();
                    Integer count = urlParseErrorCounts.get(s);
                    if (count == null) {
                        urlParseErrorCounts.put(s, 1);
                    } else {
                        urlParseErrorCounts.put(s, count + 1);
                    }
                } else {
                    staticWeight += adSizeEstimate;

                    ads.add(ad);
                    orderedCount++;
                    totalWeight += ad.getRealDuration();
                    ad.getTrackingKey();
                }
            }

            // Collections.sort is stable, so ads with equal order keep their JSON order.
            Collections.sort(ads, new AdOrderComparator()); // Sort by order

            // Keeps the highest order
            int i = orderedCount;
            if (i > 0) {
                lastOrder = ads.get(i - 1).getOrder();
            }

            // Sum the durations up to the first guide ad, which adds its skip time instead
            if (AdType.ROLL.equals(response.getAdType())) {
                for (AdItem ad : ads) {
                    if (6 == ad.getDeliverType()) {
                        rollDelay += ad.getSkipTime();
                        break;
                    } else {
                        rollDelay += ad.getDuration() ;
                    }
                }
            }
        }

        emptyStrategy = jsonSlot.optInt("emptyStrategy", -1);
    }

    public boolean isLastOrder(int order) {
        return order == lastOrder;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    @Nullable
    public List<AdItem> getEmptyTrackingAds() {
        return emptyTrackingAds;
    }

    public int getEmptyStrategy() {
        return emptyStrategy;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getTypeCountsString() {
        // The URL error counts as "reason:count" pairs joined by ";".
        return AdViewUtils.joinMap(urlParseErrorCounts, ";", ":", true);
    }

    @Nullable
    public List<AdItem> getAds() {
        return ads;
    }

    public int getOrderedCount() {
        return orderedCount;
    }

    public int getStaticWeight() {
        return staticWeight;
    }

    public int getAdIdCount() {
        return uniqueAdIds.size();
    }

    public int getAdCount() {
        return adCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getSizeEstimate() {
        return sizeEstimate;
    }

    @Nullable
    public AdResponseInfo getResponse() {
        return response;
    }
}

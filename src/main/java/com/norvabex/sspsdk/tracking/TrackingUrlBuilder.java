/*
 * Builds one tracking URL per event from parameter templates. getEventParams copies the common
 * params and overlays the per-event params, and buildCommonParams adds fixed fields.
 * buildUrlsFromParams then appends the query to buildBaseUrl, replaces macros, appends extras and
 * applies formatUrl. Subclasses change the base URL, the parameter set or the final formatting by
 * overriding these hooks. No URL is produced for an event whose code is not in enabledEvents, or
 * while commonParams is null.
 */
package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.util.AdViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TrackingUrlBuilder implements TrackingUrlProvider {

    protected String baseUrl;
    /**
     * Event codes for which URLs are built.
     */
    protected final Set<String> enabledEvents = new HashSet<>();
    protected Map<String, Object> commonParams;
    /**
     * Per-event parameter overrides, keyed by event code.
     */
    protected Map<String, Map<String, Object>> eventParams;

    @Override
    public List<String> getUrls(TrackingEvent event, AdItem adItem) {
        Map<String, Object> params = buildCommonParams(event, adItem);
        if (params == null || params.isEmpty()) {
            return null;
        }

        // Clicks carry the show count as "cts" and, only when positive, the billing click count as
        // "blt". Impressions of a root ad whose price was not fetched carry "sbdf" set to 1.
        if (TrackingEvent.TRACKING_CLICK.equals(event)) {
            params.put("cts", adItem.getShowCount());
            if (adItem.getBillingClickTimes() > 0) {
                params.put("blt", adItem.getBillingClickTimes());
            }
        } else if (TrackingEvent.TRACKING_IMPRESSION.equals(event) && adItem.isRootAd() && !adItem.isPriceFetched()) {
            params.put("sbdf", 1);
        }

        return buildUrlsFromParams(event, adItem, params);
    }

    @Override
    public List<String> getUrlsWithEti(TrackingEvent event, AdItem adItem) {
        Map<String, Object> params = buildCommonParams(event, adItem);
        if (params == null || params.isEmpty()) {
            return null;
        }

        // Mini-drama ads get no eti parameter.
        if (!adItem.isMiniDrama()) {
            params.put("eti", AdViewUtils.encodeUrl(adItem.getTrackingExtInfo()) + "__CUPID_ETI__");
        }

        List<String> urls = new ArrayList<>(1);

        // Unlike buildUrlsFromParams, this path replaces no macros, appends no extras and skips
        // formatUrl.
        String baseUrl = buildBaseUrl();
        String pingBackUrl = baseUrl + AdViewUtils.buildQuery(params, false);
        if (adItem.getPriceValue() != null && adItem.getPriceValue() > 0) {
            pingBackUrl = pingBackUrl.replace("SETTLEMENT_WATERFALL", AdViewUtils.encodeUrl(AdViewUtils.encodePrice(adItem.getPriceValue() + "")));
        }
        urls.add(pingBackUrl);
        return urls;
    }

    String buildBaseUrl() {
        String url = (TextUtils.isEmpty(baseUrl)) ? AdConfig.getDefaultTrackingUrl() : baseUrl;
        if (!url.contains("?")) {
            url += "?";
        }
        return url;
    }

    String formatUrl(String url) {
        return TrackingMacros.addCupidTracking(url);
    }

    Map<String, Object> buildCommonParams(TrackingEvent event, AdItem adItem) {
        Map<String, Object> params = getEventParams(event); // Copy to avoid changing template params
        if (params == null) {
            return null;
        }

        // Set after the template copy, so these keys override any same-named template entries.
        params.put("a", event.getCode());
        params.put("cv", DeviceInfo.getInstance().getAppVersionName());
        params.put("sv", "1.12.001");

        AdResponseInfo newTk = adItem.getMaterial();
        if (newTk != null) {
            // "r" is present only when the ad has response info.
            params.put("r", newTk.getRequestUrl());
        }

        params.put("st", 0);
        return params;
    }

    Map<String, Object> getEventParams(TrackingEvent event) {
        if (enabledEvents == null
                || commonParams == null
                || !enabledEvents.contains(event.getCode())) {
            return null;
        }

        // Copies the template so callers can add keys without changing commonParams. Event values
        // win on shared keys: common {a:1,b:2} with event {b:3} gives {a:1,b:3}.
        Map<String, Object> params = new HashMap<>(commonParams);
        if (eventParams != null) {
            Map<String, Object> eParams = eventParams.get(event.getCode());
            if (eParams != null) {
                params.putAll(eParams);
            }
        }

        return params;
    }

    List<String> buildUrlsFromParams(TrackingEvent event, AdItem adItem, Map<String, Object> params) {
        List<String> urls = new ArrayList<>(1);

        String trackingUrl = buildBaseUrl() + AdViewUtils.buildQuery(params, false);
        // Macros are replaced before extras are appended and before the subclass's formatUrl runs.
        trackingUrl = TrackingMacros.replaceCommonMacros(event, trackingUrl, adItem, adItem.getMaterial());
        trackingUrl = TrackingMacros.appendExtraParams(trackingUrl, event, adItem);
        trackingUrl = formatUrl(trackingUrl);

        urls.add(trackingUrl);

        return urls;
    }
}

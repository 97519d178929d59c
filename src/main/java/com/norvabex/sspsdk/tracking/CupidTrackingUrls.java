/*
 * Builds Cupid tracking URLs through the shared TrackingUrlBuilder pipeline, without the click and
 * impression extras of the base getUrls. Its base URL defaults to AdConfig's Cupid URL, and each
 * URL is finished with addAdxTracking.
 */
package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.request.AdConfig;

import java.util.List;
import java.util.Map;

class CupidTrackingUrls extends TrackingUrlBuilder {

    @Override
    public List<String> getUrls(TrackingEvent event, AdItem adItem) {
        Map<String, Object> params = buildCommonParams(event, adItem);
        if (params == null || params.isEmpty()) {
            return null;
        }

        return buildUrlsFromParams(event, adItem, params);
    }

    @Override
    String buildBaseUrl() {
        String url = (TextUtils.isEmpty(baseUrl)) ? AdConfig.getCupidTrackingUrl() : baseUrl;
        // "?" is added only when absent, so the built query attaches directly after it.
        if (!url.contains("?")) {
            url += "?";
        }
        return url;
    }

    @Override
    String formatUrl(String url) {
        return TrackingMacros.addAdxTracking(url);
    }
}

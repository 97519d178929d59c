/*
 * Holds the response-level data for one ad request. The constructor stores the request URL, id and
 * priority, and parseResponse later fills the page context, per-page params, session id, inventory
 * params, ad network items and a merged parameter string from the response JSON. URL-based lookups
 * match a URL against the page-context keys by prefix to read per-page values, and isQxt and isAwd
 * compare one such value with a fixed string. The consumed flag can be claimed once through
 * markConsumed.
 */
package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.component.webview.WebViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdResponseInfo {

    private String clientIp;
    private Map<String, Object> inventoryParams;
    private Map<String, Object> pbpParams;

    private JSONObject pageContext;
    private String pageId;

    private String requestId;
    private String sessionId;
    private String sessionKey;
    private String mergedParams;
    private int loadState;
    private int priority;
    private String requestUrl;
    private Map<String, AdNetworkItem> adNetworkItems;
    private boolean enabled;
    private AdType adType;
    private AtomicBoolean consumed;

    public AdResponseInfo(String requestUrl, String requestId, int priority) {
        adType = AdType.UNKNOW;
        consumed = new AtomicBoolean(false);
        clientIp = null;
        enabled = false;
        this.priority = -1;
        // Starts as an empty map so getInventoryParams returns a map even before parseResponse has
        // run.
        inventoryParams = new HashMap<>(0);
        this.requestUrl = requestUrl;
        this.requestId = requestId;
        this.priority = priority;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    /**
     * Returns the previous value: false on the first call and true on every later one, so only the
     * first caller sees false.
     */
    public boolean markConsumed() {
        return this.consumed.getAndSet(true);
    }

    /**
     * Parse adResponse info based on {@link org.json.JSONObject}.
     */
    public void parseResponse(@NonNull JSONObject adResponse) {
        pageContext = adResponse.optJSONObject("pc"); // pageContext
        pbpParams = AdViewUtils.jsonToMap(adResponse.optJSONObject("pbp"));

        // optString yields "" when the key is absent, so a response without requestId replaces the
        // constructor's id with an empty string.
        requestId = adResponse.optString("requestId"); // Used to override the inner requestId
        sessionId = adResponse.optString("sei");
        inventoryParams = AdViewUtils.jsonToMap(adResponse.optJSONObject("inv"));

        JSONArray arrayAdNetworks = adResponse.optJSONArray("adnt");
        // The map is only created when the array has entries; otherwise it stays null, which
        // getAdNetworkUrl checks for.
        if (arrayAdNetworks != null && arrayAdNetworks.length() > 0) {
            adNetworkItems = new ConcurrentHashMap<>();
            for (int i = 0; i < arrayAdNetworks.length(); i++) {
                JSONObject adNetworkJson = arrayAdNetworks.optJSONObject(i);
                if (adNetworkJson == null) {
                    continue;
                }
                AdNetworkItem adNetworkItem = new AdNetworkItem(adNetworkJson);
                // Items are keyed by id, so a later entry with the same id replaces an earlier
                // one.
                adNetworkItems.put(adNetworkItem.getId(), adNetworkItem);
            }
        }

        JSONObject jsonCupidExtras = adResponse.optJSONObject("cupidExtras");
        if (jsonCupidExtras != null) {
            clientIp = jsonCupidExtras.optString("clientIp");
            long serverTime = jsonCupidExtras.optLong("serverTime");
        }

        // Keys in "smp" override the same keys in "sbp"; e.g. sbp {a:1} and smp {a:2,b:3} merge to
        // a:2 and b:3, joined as pairs with ":" inside and ";" between.
        Map<String, Object> paramsMap = AdViewUtils.jsonToMap(adResponse.optJSONObject("sbp"));
        paramsMap.putAll(AdViewUtils.jsonToMap(adResponse.optJSONObject("smp")));
        mergedParams = AdViewUtils.joinMap(paramsMap, ";", ":", true);
    }

    @NonNull
    private String getPbpValue2(String url, String key) {

        if (!WebViewUtils.isEmpty(url) && this.pageContext != null) {
            String pageKey = null;
            try {
                Iterator<String> iterator = this.pageContext.keys();
                while (iterator.hasNext()) {
                    pageKey = String.valueOf(iterator.next());
                    if (url.startsWith(pageKey)) {
                        JSONObject pageValue = this.pageContext.optJSONObject(pageKey);
                        if (pageValue != null) {
                            return pageValue.optString(key);
                        }
                        break;
                    }
                }

            } catch (Exception e) {
                Logger.error("ssp_sdk", "getPbpValue(): ", e);
            }
        }
        return "";
    }

    public void setSessionKey(@NonNull String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Get String session key
     *
     * @return string session key
     */
    @NonNull
    public String getSessionKey() {
        return sessionKey;
    }

    @NonNull
    public Map<String, Object> getPbpMap(String url) {
        // Same prefix match as getPbpValue2, but without a try block and without stopping early.
        // The first matching key's value goes to jsonToMap even when it is not a JSON object.
        if (!WebViewUtils.isEmpty(url) && this.pageContext != null) {
            String pageKey = null;
            Iterator<String> iterator = this.pageContext.keys();
            while (iterator.hasNext()) {
                pageKey = String.valueOf(iterator.next());
                if (url.startsWith(pageKey)) {
                    JSONObject pageValue = this.pageContext.optJSONObject(pageKey);
                    return AdViewUtils.jsonToMap(pageValue);
                }
            }
            // No page key matched the url
            return AdViewUtils.jsonToMap(null);
        }
        // An empty url or no page context gives a new empty map rather than the jsonToMap(null)
        // result used for a failed match.
        return new HashMap<>(0);
    }

    @NonNull
    public Map<String, Object> getInventoryParams() {
        return inventoryParams;
    }

    /**
     * Null until parseResponse has run.
     */
    public Map<String, Object> getPbpParams() {
        return this.pbpParams;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Get server session ID.
     *
     * @return server session ID.
     */
    public String getSessionId() {
        return sessionId;
    }

    public int getPriority() {
        return priority;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getClientIp() {
        return clientIp;
    }

    @Nullable
    public String getAdNetworkUrl(String adnId) {
        // Null when the response had no "adnt" entries or no item with this id.
        if (adNetworkItems == null) {
            return null;
        }

        AdNetworkItem adNetworkItem = adNetworkItems.get(adnId);
        if (adNetworkItem == null) {
            return null;
        }
        return adNetworkItem.getUrl();
    }

    public String getMergedParams() {
        // Gives "" both before parseResponse has run and when the merged map was empty.
        return TextUtils.isEmpty(mergedParams) ? "" : mergedParams;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True only when the page matching url has "p" equal to "qxt"; no match gives "" and so false.
     */
    public boolean isQxt(String url) {
        return "qxt".equals(getPbpValue2(url, "p"));
    }

    public boolean isAwd(String url) {
        return "awd".equals(getPbpValue2(url, "fesdk"));
    }
}

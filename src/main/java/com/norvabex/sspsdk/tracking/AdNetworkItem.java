package com.norvabex.sspsdk.tracking;

import org.json.JSONObject;

/**
 * 响应 adnt 中的一项: 三方广告网络的 id 与其地址.
 */
class AdNetworkItem {
    private final String id;
    private final String url;

    AdNetworkItem(JSONObject json) {
        this.id = json.optString("id");
        this.url = json.optString("url");
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

package com.prisavia.mediation.data;

import org.json.JSONObject;

/**
 * 从第三方广告对象中解析出的广告素材信息（应用名、包名、版本、开发者等）。
 */
public interface AdData {

    String getAppName();

    String getAdApiName();

    String getAdMediationName();

    String getAdThirdName();

    String getApiName();

    String getPackageName();

    String getVersionName();

    String getVersionCode();

    String getDeveloperName();

    String getAppPackageName();

    KeyValue getExtra();

    /**
     * 被解析的第三方广告对象
     */
    Object getAdObject();

    JSONObject getJson();
}

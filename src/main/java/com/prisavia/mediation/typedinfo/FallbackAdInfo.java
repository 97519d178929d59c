/*
 * Exposes fields of a non-null JSONObject as AdData strings, each read by optString under a key
 * from MediationCipher.decrypt. Unlike JsonAdInfo, no getter checks json for null. Missing or
 * rejected values come back as empty strings rather than null, except in getExtra, which returns
 * null. getAppName and getVersionCode also apply a prefix rule before they accept a value.
 */
package com.prisavia.mediation.typedinfo;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import static mediation.app.MediationCipher.decrypt;

import org.json.JSONObject;

/**
 * AdData implementation for native style ad data.
 */
public class FallbackAdInfo implements AdData {

    private final Object source;
    /**
     * Every reading getter dereferences this without a check, and TypedAdInfoFactory builds this
     * class only after confirming json is non-null.
     */
    private final JSONObject json;

    public FallbackAdInfo(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
    }


    @Override
    public String getAppName() {
        // Rejects both an empty value and one starting with a decrypted prefix, returning an empty
        // string for either.
        String url = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(decrypt(new byte[]{}, new byte[]{}))) {
            return "";
        }
        return url;
    }

    // NOT SUPPORTED
    @Override
    public String getAdApiName() {
        return "";
    }

    @Override
    public String getAdMediationName() {
        String name;

        // Returns the value as is when non-empty, with no prefix rule, unlike getAppName.
        name = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return "";
    }

    @Override
    public String getAdThirdName() {
        return "";
    }

    @Override
    public String getApiName() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public KeyValue getExtra() {
        return null;
    }

    @Override
    public Object getAdObject() {
        return source;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String getVersionName() {
        String showUrl;
        // Tries two keys in order and returns the first non-empty value, so the second key is read
        // only when the first is missing or empty.
        showUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(showUrl)) {
            return showUrl;
        }
        showUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(showUrl)) {
            return showUrl;
        }
        return "";
    }

    @Override
    public String getVersionCode() {
        String deepLink;

        // Accepted only when non-empty and starting with a decrypted prefix, so any other value,
        // even a non-empty one, gives an empty string.
        deepLink = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(deepLink)) {
            if (deepLink.startsWith(decrypt(new byte[]{}, new byte[]{}))) {
                return deepLink;
            }
        }

        return "";
    }

    @Override
    public String getDeveloperName() {
        String body;

        body = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(body)) {
            return body;
        }

        return "";
    }

    @Override
    public String getAppPackageName() {
        String cta;

        cta = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(cta)) {
            return cta;
        }

        return "";
    }
}

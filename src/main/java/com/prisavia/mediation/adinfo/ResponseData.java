/*
 * Wraps a JSON object taken from an ad object and answers each AdData query by reading fields from
 * it, with every field name produced at run time by MediationCipher.decrypt. A null json makes
 * every string getter return null; getVersionCode reaches the same result through
 * getAdMediationName. Several getters read a top-level field first and fall back to a nested
 * object or further keys when that value is empty. getAdObject and getJson return the constructor
 * arguments.
 */
package com.prisavia.mediation.adinfo;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONObject;

/**
 * ResponseFactory in this package builds it with a JSON its filter accepted; the null checks cover
 * any other caller.
 */
final class ResponseData implements AdData {
    private final Object source;
    private final JSONObject json;

    public ResponseData(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
    }

    @Override
    public String getAppName() {
        if (json == null) {
            return null;
        }
        String url = null;
        // optInt yields 0 for a missing or non-numeric field, so an absent type skips straight to
        // the nested lookup.
        if (json.optInt(MediationCipher.decrypt(new byte[]{}, new byte[]{})) == 2) {
            url = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        // An empty or missing top-level value (optString gives an empty string for a missing key)
        // repeats the same type test one level down.
        if (TextUtils.isEmpty(url)) {
            JSONObject nested = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (nested != null) {
                if (nested.optInt(MediationCipher.decrypt(new byte[]{}, new byte[]{})) == 2) {
                    url = nested.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
            }
        }
        return url;
    }

    @Override
    public String getAdApiName() {
        if (json == null) {
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getAdMediationName() {
        if (json == null) {
            return null;
        }
        JSONObject info = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (info == null) {
            return null;
        }
        return info.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getAdThirdName() {
        if (json == null) {
            return null;
        }
        String coverUrl = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        return TextUtils.isEmpty(coverUrl) ? json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})) : coverUrl;
    }

    @Override
    public String getApiName() {
        if (json == null) {
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getPackageName() {
        if (json == null) {
            return null;
        }
        // Inverse of getAppName's test: a type of 2 returns null here at once.
        if (json.optInt(MediationCipher.decrypt(new byte[]{}, new byte[]{})) == 2) {
            return null;
        }
        String fallbackUrl = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // has guards the nested lookup; a nested type of 2 leaves the empty top-level value as the
        // result.
        if (TextUtils.isEmpty(fallbackUrl) && json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            JSONObject nested = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (nested != null) {
                if (nested.optInt(MediationCipher.decrypt(new byte[]{}, new byte[]{})) != 2) {
                    fallbackUrl = nested.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
            }
        }
        return fallbackUrl;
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
        if (json == null) {
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getVersionCode() {
        // Returns getAdMediationName only when it begins with a decrypted prefix; otherwise,
        // including a null json, the result is null.
        String description = getAdMediationName();
        if (!TextUtils.isEmpty(description) && description.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return description;
        }
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (json == null) {
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getAppPackageName() {
        if (json == null) {
            return null;
        }
        // Four keys are tried in order and the first non-empty value wins; if all are empty the
        // last optString result, an empty string, is returned.
        String icon = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(icon)) {
            icon = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        if (TextUtils.isEmpty(icon)) {
            icon = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        if (TextUtils.isEmpty(icon)) {
            icon = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        return icon;
    }
}

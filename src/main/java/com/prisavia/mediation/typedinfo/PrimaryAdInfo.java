/*
 * Maps fields of a non-null JSONObject, and of one nested object under a decrypted key, to AdData
 * strings. Many getters try keys in a fixed order and return the first non-empty value, so
 * reordering the checks changes which field wins when several are present. When nothing matches,
 * getAdThirdName, getVersionName and getAppPackageName return null, while the other string getters
 * return an empty string, so callers must handle both. No getter checks json for null, and
 * TypedAdInfoFactory constructs this class only with a non-null object.
 */
package com.prisavia.mediation.typedinfo;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import static mediation.app.MediationCipher.decrypt;

import org.json.JSONObject;

/**
 * AdData implementation for non-native ad data.
 */
public class PrimaryAdInfo implements AdData {

    private final Object source;
    private final JSONObject json;

    public PrimaryAdInfo(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
    }

    @Override
    public String getAppName() {
        // The value is returned only when it ends with a decrypted suffix. An empty value, or any
        // other ending, gives an empty string.
        String primaryUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(primaryUrl)) {
            return "";
        }
        if (primaryUrl.endsWith(decrypt(new byte[]{}, new byte[]{}))) {
            return primaryUrl;
        }
        return "";
    }

    @Override
    public String getAdApiName() {
        String name;

        // optJSONObject returns null when the key is absent or not an object, which skips straight
        // to the empty result.
        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (creative != null) {
            name = creative.optString(decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return "";
    }

    @Override
    public String getAdMediationName() {
        String title;

        title = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        return "";
    }

    @Override
    public String getAdThirdName() {
        // Unlike its neighbours, this getter returns null rather than an empty string when the
        // value is missing or empty.
        String description = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        return null;
    }

    @Override
    public String getApiName() {
        String contentName;

        // The top-level key takes precedence, and the nested object's field is only a fallback
        // when that key is missing or empty.
        contentName = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(contentName)) {
            return contentName;
        }

        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (creative != null) {
            String name = creative.optString(decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return "";
    }

    @Override
    public String getPackageName() {
        String clickUrl;

        // All three conditions must hold: the value is non-empty, does not end with one decrypted
        // suffix, and does not start with a decrypted prefix. Failing any of them gives an empty
        // string.
        clickUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(clickUrl)
                && !clickUrl.endsWith(decrypt(new byte[]{}, new byte[]{}))
                && !clickUrl.startsWith(decrypt(new byte[]{}, new byte[]{}))) {
            return clickUrl;
        }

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
        // Two keys are tried in order, and null, not an empty string, is returned when both are
        // empty.
        showUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(showUrl)) {
            return showUrl;
        }
        showUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(showUrl)) {
            return showUrl;
        }
        return null;
    }

    @Override
    public String getVersionCode() {
        String deepLink;

        // Each of the two keys is accepted only if its value passes its own decrypted startsWith
        // check. A non-empty value that fails falls through to the next key rather than being
        // returned.
        deepLink = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(deepLink)) {
            if (deepLink.startsWith(decrypt(new byte[]{}, new byte[]{}))) {
                return deepLink;
            }
        }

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

        // Four sources are tried in order: a top-level key, a field of the nested object, then two
        // more top-level keys. For example, if only the last key holds text, the first three
        // checks fail and that text is returned.
        cta = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(cta)) {
            return cta;
        }

        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (creative != null) {
            String name = creative.optString(decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        cta = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(cta)) {
            return cta;
        }

        cta = json.optString(decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(cta)) {
            return cta;
        }

        return null;
    }
}

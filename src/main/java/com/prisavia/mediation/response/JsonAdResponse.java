/*
 * Implements AdData over a JSONObject and the raw response it came from, reading keys from the
 * JSON on every call rather than caching. Several getters try an ordered list of nested objects or
 * top-level keys and return the first non-empty string. Every getter that reads keys returns null
 * when the JSON is null. A missing nested object comes back null from optJSONObject, a missing
 * string as an empty string, and a missing int as 0, so absent data moves on to the next fallback
 * instead of throwing.
 */
package com.prisavia.mediation.response;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONObject;

final class JsonAdResponse implements AdData {

    private final Object raw;
    private final JSONObject json;

    public JsonAdResponse(Object raw, JSONObject json) {
        this.raw = raw;
        this.json = json;
    }

    @Override
    public String getAppName() {
        if (json == null) {
            return null;
        }
        // optJSONObject returns null when the key is absent or not an object. The second source is
        // tried in that case, as well as when the first gives an empty string.
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object != null) {
            String icon = object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(icon)) {
                return icon;
            }
        }
        object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object != null) {
            // optInt yields 0 for a missing or non-numeric field. Only an explicit value of 2 lets
            // the second object supply the result; any other value skips it.
            if (object.optInt(MediationCipher.decrypt(new byte[]{}, new byte[]{})) == 2) {
                String icon = object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(icon)) {
                    return icon;
                }
            }
        }
        return null;
    }

    @Override
    public String getAdApiName() {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object != null) {
            String title = object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        // The top-level fallback is returned unchecked, so this getter can give an empty string
        // where the fallback getters in this class give null.
        String title = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        return title;
    }

    @Override
    public String getAdMediationName() {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object == null) {
            return null;
        }
        // The link is returned only when it does not start with the prefix. optString gives an
        // empty string for a missing key, and that value is tested the same way.
        String link = object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!link.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return link;
        }
        return null;
    }

    @Override
    public String getAdThirdName() {
        if (json == null) {
            return null;
        }
        // TextUtils.isEmpty treats null and zero-length strings alike, so the second key is used
        // only when the first is absent or empty.
        String title = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        title = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return null;
    }

    @Override
    public String getApiName() {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object == null) {
            return null;
        }
        // Unlike the fallback getters, this getter, getPackageName and getVersionName return
        // optString directly, so a missing key gives an empty string, not null.
        return object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getPackageName() {
        if (json == null) {
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public KeyValue getExtra() {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object != null) {
            // Only the presence of the nested object is checked. Its contents are not read, and
            // the KeyValue holds two empty strings.
            return new KeyValue("", "");
        }
        return null;
    }

    @Override
    public Object getAdObject() {
        return raw;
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
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object == null) {
            return null;
        }
        return object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getVersionCode() {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (object == null) {
            return null;
        }
        String video = object.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // Only a value that starts with the prefix is returned, the reverse of the test in
        // getAdMediationName.
        if (video.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return video;
        }
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (json == null) {
            return null;
        }

        // Two nested objects are tried in order, each for its own key, and the first non-empty
        // value wins.
        JSONObject imgs = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (imgs != null) {
            String image = imgs.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(image)) {
                return image;
            }
        }
        imgs = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (imgs != null) {
            String image = imgs.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(image)) {
                return image;
            }
        }
        return null;
    }

    @Override
    public String getAppPackageName() {
        if (json == null) {
            return null;
        }

        // Five sources are tried in order: two nested objects, then three top-level keys. For
        // example, if the first nested object is missing and the second holds an empty value, the
        // first non-empty top-level key decides the result. Null is returned only if all five are
        // empty.
        JSONObject media = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (media != null) {
            String value = media.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        media = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (media != null) {
            String value = media.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        String value = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }
}

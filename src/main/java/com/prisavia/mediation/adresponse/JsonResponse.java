/*
 * Turns a JSON object from an ad object into AdData by parsing one text field once, in the
 * constructor, into a link and an embedded JSON object. getAppName prefers a full link field and
 * falls back to the parsed link, and getDeveloperName trims and splits that result. getVersionName
 * and getAppPackageName walk the embedded JSON through three alternative nested paths. Most other
 * getters return null, and field names come from MediationCipher.decrypt at run time.
 */
package com.prisavia.mediation.adresponse;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse implements AdData {
    private final Object source;
    private final JSONObject json;
    /**
     * Stays null when the marker is missing, sits at index 0, or has no closing quote after it.
     */
    private String link;
    /**
     * Null when the text has no second piece after splitting or that piece is not valid JSON.
     */
    private JSONObject nestedJson;

    public JsonResponse(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
        // Called last so json is already set; getters read its results and never parse again.
        parseResponse();
    }

    // Extracts a quoted link and an embedded JSON object from the response text.
    private void parseResponse() {
        if (json == null) {
            return;
        }
        String text = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = text.indexOf(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        String marker = MediationCipher.decrypt(new byte[]{}, new byte[]{});
        // start > 0 rejects both a missing marker (indexOf gives -1) and one at the very start of
        // the text.
        if (start > 0) {
            start += marker.length();
            int end = start;
            while (end < text.length()) {
                if (text.charAt(end) == '"') {
                    // The substring starts back at the marker, so link includes it and stops
                    // before the next quote; with the marker at index 5, length 3, and a quote at
                    // 20, the result is text.substring(5, 20).
                    link = text.substring(start - marker.length(), end);
                    break;
                }
                end++;
            }

        }

        // split treats the decrypted separator as a regular expression; split[1] is the piece
        // between its first and second matches, then cut at the first match of a second pattern.
        String[] split = text.split(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (split.length < 2) {
            return;
        }
        String nestedText = split[1].split(MediationCipher.decrypt(new byte[]{}, new byte[]{}))[0];
        try {
            nestedJson = new JSONObject(nestedText);
        } catch (JSONException e) {
            //ignore
        }

    }

    @Override
    public String getAppName() {
        if (json == null) {
            return null;
        }
        String fullLink = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // Returns the full field when it contains a decrypted substring, else the link parsed in
        // the constructor, which may be null.
        if (fullLink.contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return fullLink;
        }
        return link;
    }

    @Override
    public String getAdApiName() {
        return null;
    }

    @Override
    public String getAdMediationName() {
        return null;
    }

    @Override
    public String getAdThirdName() {
        return null;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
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
        if (nestedJson == null) {
            return null;
        }
        JSONObject nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        JSONObject data;
        String tag;
        // Three parent/child paths are tried in order, each paired with its own tag key, so the
        // path that matches decides which field of data is read; null when none exists.
        if (nestedData == null || (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) == null) {
            nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (nestedData != null && (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) != null) {
                tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            } else {
                nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (nestedData == null || (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) == null) {
                    return null;
                }
                tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
        }
        return data.optString(tag);
    }

    @Override
    public String getVersionCode() {
        return null;
    }

    @Override
    public String getDeveloperName() {
        String link = getAppName();
        if (link == null) {
            return null;
        }
        // Removes every occurrence of a decrypted string, then keeps the part before the first
        // match of a regex separator.
        String deepLink = link.replace(MediationCipher.decrypt(new byte[]{}, new byte[]{}), "");
        return deepLink.split(MediationCipher.decrypt(new byte[]{}, new byte[]{}))[0];
    }

    @Override
    public String getAppPackageName() {
        if (nestedJson == null) {
            return null;
        }
        JSONObject nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        JSONObject data;
        String tag;
        // Same three-path search as getVersionName but with its own keys and tags, so changing the
        // order in one method leaves the other as it was.
        if (nestedData == null || (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) == null) {
            nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (nestedData != null && (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) != null) {
                tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            } else {
                nestedData = nestedJson.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (nestedData == null || (data = nestedData.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) == null) {
                    return null;
                }
                tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
        }
        return data.optString(tag);
    }
}

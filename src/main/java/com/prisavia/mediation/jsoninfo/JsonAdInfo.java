/*
 * Reads ad fields from a JSONObject, either directly or from one of several nested objects, with
 * each key coming from MediationCipher.decrypt. When the JSONObject is null, or a needed nested
 * object is absent, every reading getter returns null. Otherwise it returns the optString value,
 * which org.json gives as an empty string for a missing key. Link-like values go through
 * decodeUrl, which URL-decodes only when a decrypted marker appears and keeps the raw text if
 * decoding fails. getVersionName and getExtra always return null, while getAdObject and getJson
 * hand back the constructor arguments.
 */
package com.prisavia.mediation.jsoninfo;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kotlin.text.Charsets;

import static mediation.app.MediationCipher.decrypt;

import org.json.JSONObject;

/**
 * AdData implementation for json style ad data.
 */
public class JsonAdInfo implements AdData {

    /**
     * The object the JSON was found in, returned unchanged by getAdObject.
     */
    private final Object source;
    /**
     * May be null, so every getter that reads it checks first.
     */
    private final JSONObject json;

    public JsonAdInfo(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
    }

    @Override
    public String getAppName() {
        if (json == null) {
            return null;
        }
        // optJSONObject gives null both when the key is missing and when its value is not an
        // object, so either case yields null here.
        JSONObject app = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (app == null) {
            return null;
        }
        return app.optString(decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getAdApiName() {
        if (json == null) {
            return null;
        }
        String placementId = json.optString(decrypt(new byte[]{}, new byte[]{}));
        return placementId;
    }

    @Override
    public String getAdMediationName() {
        if (json == null) {
            return null;
        }
        JSONObject adunit = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (adunit == null) {
            return null;
        }
        String adunitId = adunit.optString(decrypt(new byte[]{}, new byte[]{}));
        return adunitId;
    }

    @Override
    public String getAdThirdName() {
        if (json == null) {
            return null;
        }
        JSONObject clickInfo = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (clickInfo == null) {
            return null;
        }
        String clickUrl = clickInfo.optString(decrypt(new byte[]{}, new byte[]{}));
        // Passed through decodeUrl, so a value carrying the marker comes back decoded.
        clickUrl = decodeUrl(clickUrl);
        return clickUrl;
    }

    @Override
    public String getApiName() {
        if (json == null) {
            return null;
        }
        String clickUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        clickUrl = decodeUrl(clickUrl);
        return clickUrl;
    }

    /**
     * Returns null for null and the input unchanged when isEncoded finds no marker; otherwise it
     * returns the UTF-8 URL-decoded text. For example, a value that holds the marker plus a
     * malformed escape such as %zz makes URLDecoder throw IllegalArgumentException, so the
     * undecoded value is returned. URLDecoder also turns each + into a space.
     */
    private String decodeUrl(String clickUrl) {
        if (clickUrl == null) {
            return null;
        }
        if (isEncoded(clickUrl)) {
            try {
                clickUrl = URLDecoder.decode(clickUrl, Charsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                // keep the undecoded value
            }
        }
        return clickUrl;
    }

    /**
     * A value counts as encoded purely by whether it contains the decrypted marker, and null
     * counts as not encoded.
     */
    private boolean isEncoded(String clickUrl) {
        if (clickUrl == null) {
            return false;
        }

        return clickUrl.contains(decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getPackageName() {
        if (json == null) {
            return null;
        }
        JSONObject clickInfo = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (clickInfo == null) {
            return null;
        }
        String packageName = clickInfo.optString(decrypt(new byte[]{}, new byte[]{}));
        return packageName;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getVersionCode() {
        if (json == null) {
            return null;
        }
        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (creative == null) {
            return null;
        }
        String imgSrc = creative.optString(decrypt(new byte[]{}, new byte[]{}));
        return imgSrc;
    }

    @Override
    public String getDeveloperName() {
        if (json == null) {
            return null;
        }
        // Reads a different key from the same kind of nested object that getVersionCode uses, with
        // the same null handling.
        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        if (creative == null) {
            return null;
        }
        String iconSrc = creative.optString(decrypt(new byte[]{}, new byte[]{}));
        return iconSrc;
    }

    @Override
    public String getAppPackageName() {
        if (json == null) {
            return null;
        }
        // Unlike the other getters, a missing nested object does not give null here. The value is
        // then read from the top-level object under a separate key, and in either case it is
        // URL-decoded.
        JSONObject creative = json.optJSONObject(decrypt(new byte[]{}, new byte[]{}));
        String fallbackUrl;
        if (creative == null) {
            fallbackUrl = json.optString(decrypt(new byte[]{}, new byte[]{}));
        } else {
            fallbackUrl = creative.optString(decrypt(new byte[]{}, new byte[]{}));
        }
        fallbackUrl = decodeUrl(fallbackUrl);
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

}

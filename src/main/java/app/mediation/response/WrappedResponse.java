/*
 * AdData view over a source object and its JSON snapshot: getAdObject and getJson return them as
 * given, while the string getters look up keys whose names come from MediationCipher.decrypt.
 * Several getters try a nested outer-then-inner path before top-level keys, and getDeveloperName
 * builds on getAppName, which builds on getPackageName. The API, ad-API, version-code and extra
 * getters always return null, and most lookups return null when json is null.
 */
package app.mediation.response;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public class WrappedResponse implements AdData {
    /**
     * The object the response was built from, handed back unchanged by getAdObject.
     */
    private final Object source;
    private final JSONObject json;

    public WrappedResponse(Object source, JSONObject json) {
        this.source = source;
        this.json = json;
    }

    @Override
    public String getAppName() {
        String content = getPackageName();
        // Passes the getPackageName result through only when it contains a decrypted substring;
        // otherwise returns null.
        if (!content.contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return null;
        }

        return content;
    }

    @Override
    public String getAdApiName() {
        return null;
    }

    @Override
    public String getAdMediationName() {
        if (json == null) return null;

        String name = "";
        // Two keys are read in order and the second wins when both are non-empty; optString gives
        // "" for a missing key, so an absent key leaves the name unchanged.
        String key1 = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(key1)) {
            name = key1;
        }

        String key2 = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(key2)) {
            name = key2;
        }

        // A name beginning with a decrypted prefix is reported as empty rather than null.
        return name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ? "" : name;
    }

    @Override
    public String getAdThirdName() {
        if (json == null) return null;

        // Follows an outer object, then an inner object; a missing level gives null, but a missing
        // final key gives "".
        JSONObject outer = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (outer == null) return null;

        JSONObject inner = outer.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (inner == null) return null;

        return inner.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getPackageName() {
        if (json == null) return null;

        // The nested value wins when non-empty; otherwise two top-level keys are tried in order
        // and accepted only if they start with a decrypted prefix, with "" when none qualifies.
        JSONObject outer = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (outer != null) {
            JSONObject inner = outer.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (inner != null) {
                String nestedValue = inner.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(nestedValue)) {
                    return nestedValue;
                }
            }
        }

        String first = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(first) && first.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return first;
        }

        String second = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(second) && second.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            return second;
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
        if (json == null) return null;

        JSONObject outer = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // A break in the outer-inner path, or an empty nested value, falls back to one top-level
        // key, which may itself be "".
        if (outer == null) {
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }

        JSONObject inner = outer.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (inner == null) {
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }

        String code = inner.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        return TextUtils.isEmpty(code) ? json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})) : code;
    }

    @Override
    public String getVersionCode() {
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (json == null) return null;

        // Two top-level keys are tried in order before a name is derived from getAppName.
        String packageName = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        packageName = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        String link = getAppName();
        if (!TextUtils.isEmpty(link) && link.contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
            // After a decrypted substring is stripped, split treats its decrypted argument as a
            // regular expression; tokens[0] is the text before the first match, or the whole
            // string when nothing matches.
            link = link.replace(MediationCipher.decrypt(new byte[]{}, new byte[]{}), "");
            String[] tokens = link.split(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            return tokens[0];
        }

        return null;
    }

    @Override
    public String getAppPackageName() {
        if (json == null) return null;

        // Same outer-then-inner lookup and null rules as getAdThirdName.
        JSONObject outer = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (outer == null) return null;

        JSONObject inner = outer.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (inner == null) return null;

        return inner.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }
}

/*
 * Turns an SDK response object into AdData by locating a JSON object within it through the
 * inherited findJson helper, then wrapping the response and the JSON together in JsonAdResponse.
 */
package com.prisavia.mediation.response;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public final class AdResponseFactory extends JsonFinder {
    public static AdData wrapResponse(int ecpm, Object response) {
        // The filter accepts a JSONObject only if it has both keys below, and accepts a type only
        // if its class name starts with one of two prefixes.
        JSONObject json = findJson(response, true, new JsonFilter() {
            @Override
            public boolean acceptJson(JSONObject json) {
                return json != null
                        && (json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                        && (json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))));
            }

            @Override
            public boolean acceptType(Class<?> type) {
                String name = type.getName();
                return name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                        || name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }
        });
        // When no matching JSON is found, the caller gets null rather than an AdData.
        if (json == null) {
            return null;
        }
        return new JsonAdResponse(response, json);
    }
}

/*
 * Searches an ad object with JsonFinder.findJson and wraps the JSON it returns in ResponseData, or
 * returns null when none is found; the type argument is never read.
 */
package com.prisavia.mediation.adinfo;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public final class ResponseFactory extends JsonFinder {

    public static AdData create(final int type, Object source) {
        final JSONObject json = findJson(source, false, new JsonFilter() {
            @Override
            public boolean acceptJson(JSONObject json) {
                // A candidate needs both decrypted keys; the null check rejects a null candidate
                // instead of calling has on it.
                return json != null && json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                        && json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public boolean acceptType(Class<?> clazz) {
                // Only classes whose names start with a decrypted prefix are accepted.
                return clazz.getName().startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }
        });
        if (json == null) {
            return null;
        }
        return new ResponseData(source, json);
    }
}

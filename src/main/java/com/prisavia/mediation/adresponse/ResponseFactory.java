/*
 * Searches an ad object with JsonFinder.findJson using a filter that needs one decrypted key and a
 * class-name prefix, and wraps the result in JsonResponse, or returns null when none is found. The
 * type argument is never read.
 */
package com.prisavia.mediation.adresponse;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public class ResponseFactory extends JsonFinder {

    public static AdData create(final int type, Object source) {
        final JSONObject json = findJson(source, false, new JsonFilter() {
            @Override
            public boolean acceptJson(JSONObject json) {
                return json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public boolean acceptType(Class<?> clazz) {
                return clazz.getName().startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }
        });
        if (json == null) {
            return null;
        }
        return new JsonResponse(source, json);
    }
}

/*
 * Locates a JSONObject inside an ad source object through the inherited findJson search, then
 * wraps it together with the source in a JsonAdInfo.
 */
package com.prisavia.mediation.jsoninfo;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import static mediation.app.MediationCipher.decrypt;

import org.json.JSONObject;

/**
 * Builds an {@link AdData} from the json object found inside an ad source.
 */
public class AdInfoFactory extends JsonFinder{

    public static AdData createAdInfo(int adType, Object source) {
        // The filter accepts a JSONObject only when it holds one decrypted key. It accepts a class
        // only when the class name starts with a decrypted prefix.
        JSONObject json = findJson(source, false, new JsonFilter() {

            @Override
            public boolean acceptJson(JSONObject json) {
                return json.has(decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public boolean acceptType(Class<?> type) {
                return type.getName().startsWith(decrypt(new byte[]{}, new byte[]{}));
            }
        });
        // The findJson result is passed on even when it is null, and JsonAdInfo checks for that
        // before each read.
        return new JsonAdInfo(source, json);
    }

}

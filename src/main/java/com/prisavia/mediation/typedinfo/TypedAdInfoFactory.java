/*
 * Searches an ad source for a JSONObject with the inherited findJson, then wraps it in
 * FallbackAdInfo when adType is 1 and in PrimaryAdInfo otherwise. The keys the filter accepts also
 * depend on adType, so the same type decision drives both the search and the choice of wrapper.
 * When no object is found, null is returned.
 */
package com.prisavia.mediation.typedinfo;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import static mediation.app.MediationCipher.decrypt;

import org.json.JSONObject;

/**
 * Builds an {@link AdData} from the json object found inside an ad source;
 * native ads get a {@link FallbackAdInfo}, all others a {@link PrimaryAdInfo}.
 */
public class TypedAdInfoFactory extends JsonFinder {

    public static AdData createAdInfo(final int adType, Object source) {
        JSONObject json = findJson(source, false, new JsonFilter() {
            @Override
            public boolean acceptJson(JSONObject json) {
                // Type 1 accepts an object holding any of three decrypted keys, while other types
                // need one of two. For example, adType 1 with a match yields a FallbackAdInfo,
                // while adType 3 yields a PrimaryAdInfo.
                if (isNativeType(adType)) {
                    return json.has(decrypt(new byte[]{}, new byte[]{}))
                            || json.has(decrypt(new byte[]{}, new byte[]{}))
                            || json.has(decrypt(new byte[]{}, new byte[]{}));
                }
                return json.has(decrypt(new byte[]{}, new byte[]{}))
                        || json.has(decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public boolean acceptType(Class<?> type) {
                // A class qualifies when its name contains a decrypted fragment anywhere, not only
                // at the start.
                return type.getName().contains(decrypt(new byte[]{}, new byte[]{}));
            }
        });
        // Returning null here keeps both wrappers free of null checks, since their getters read
        // json directly.
        if (json == null) {
            return null;
        }
        if (isNativeType(adType)) {
            return new FallbackAdInfo(source, json);
        }
        return new PrimaryAdInfo(source, json);
    }

    /**
     * Reports true only for types 3, 4 and 7.
     */
    private static boolean isVideoType(int adType) {
        switch (adType) {
            case 4:
            case 3:
            case 7:
                return true;
            default:
                return false;
        }
    }

    private static boolean isNativeType(int adType) {
        return adType == 1;
    }

}

package com.prisavia.mediation.parser;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public final class AdResponseParser extends JsonFinder {

    public static AdData fromResponse(int type, Object data) {
        JSONObject json = JsonFinder.findJson(data, true, new JsonFilter() {
            @Override
            public boolean acceptType(Class<?> type) {
                return type.getName().startsWith(MediationCipher.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public boolean acceptJson(JSONObject json) {
                return json != null && (json.has(MediationCipher.decode(new byte[]{}, new byte[]{})) || json.has(MediationCipher.decode(new byte[]{}, new byte[]{})));
            }
        });
        if (json == null) {
            return null;
        }
        return new JsonAdData(data, json);
    }
}

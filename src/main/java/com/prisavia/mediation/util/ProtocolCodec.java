/*
 * Wraps Gson JSON in XProtocl messages: a request object is serialized into the req string, and a
 * response's resp string is parsed into the type given by a TypeToken.
 */
package com.prisavia.mediation.util;

import android.text.TextUtils;

import mediation.app.MediationCipher;
import com.prisavia.mediation.net.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.obj.ppbb.XProtocl;

import net.welrolor.DeviceRequest;

public class ProtocolCodec {

    public static XProtocl.XRequest toProtocolRequest(DeviceRequest request) {
        String json = GsonProvider.get().toJson(request);
        return XProtocl.XRequest.newBuilder().setReq(json).build();
    }

    public static <T> T fromProtocolResponse(XProtocl.XResponse response, TypeToken<T> token) {
        String json = response.getResp();
        // An empty or missing resp is replaced with a decoded default string before parsing.
        if (TextUtils.isEmpty(json)) {
            json = MediationCipher.decrypt(new byte[]{}, new byte[]{});
        }
        return GsonProvider.get().fromJson(json, token);
    }

}

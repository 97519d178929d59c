package com.velrilio.sdk.strategy;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obbezo.sdk.common.network.Networking;
import com.obbezo.sdk.common.network.SigmobRequest;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMLogUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the JSON of a server-side check (1: the show, 2: the reward) to the url the strategy named.
 */
public class JsonRequestSender {

    public interface JsonRequestCallback {
        void onSuccess();

        void onError(VolleyError error);
    }

    public static void send(String url, final String body, final int type, final String clickUrl, final WindMillAdRequest request,
                            final JsonRequestCallback callback) {
        if (Networking.getRequestQueue() == null) {
            if (callback != null) callback.onError(new VolleyError("RequestQueue is null"));
            return;
        }
        WMLogUtil.d("WMJsonRequest " + type + " " + url);
        SigmobRequest<NetworkResponse> jsonRequest = new SigmobRequest<NetworkResponse>(url, com.android.volley.Request.Method.POST, error -> {
            if (callback != null) callback.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                if (clickUrl != null) {
                    headers.put("click_url", clickUrl);
                }
                if (request != null && request.getLoadId() != null) {
                    headers.put("load_id", request.getLoadId());
                }
                return headers;
            }

            @Override
            public byte[] getBody() {
                return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                if (callback != null) callback.onSuccess();
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, type == 2 ? 2 : 0, 1f));
        Networking.getRequestQueue().add(jsonRequest);
    }
}

// Stand-in for the Sigmob common library's SigmobRequest (a Volley request with the url first); called members only.
package com.obbezo.sdk.common.network;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class SigmobRequest<T> extends Request<T> {

    public SigmobRequest(String url, int method, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    /** A fresh, writable map: the SDK's requests add their own headers to it. */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}

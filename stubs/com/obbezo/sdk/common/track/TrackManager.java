// Stand-in for the Sigmob common library's TrackManager (fires tracking URLs through the shared queue); called members only.
package com.obbezo.sdk.common.track;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obbezo.sdk.common.network.Networking;

public class TrackManager {
    private static final TrackManager instance = new TrackManager();
    private int retryInterval;
    private int retryExpiredTime;

    public interface Listener {
        void onSuccess(AdTracker tracker, NetworkResponse response);

        void onErrorResponse(AdTracker tracker, VolleyError error);
    }

    public static TrackManager getInstance() {
        return instance;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setRetryExpiredTime(int retryExpiredTime) {
        this.retryExpiredTime = retryExpiredTime;
    }

    public static void sendTracking(final AdTracker tracker, BaseMacroCommon macro, boolean inQueue, boolean retry, final Listener listener) {
        String url = macro != null ? macro.macroProcess(tracker.getUrl()) : tracker.getUrl();
        if (url == null || url.isEmpty() || Networking.getRequestQueue() == null) {
            return;
        }
        Networking.getRequestQueue().add(new Request<NetworkResponse>(Request.Method.GET, url, error -> {
            if (listener != null) listener.onErrorResponse(tracker, error);
        }) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                if (listener != null) listener.onSuccess(tracker, response);
            }
        });
    }
}

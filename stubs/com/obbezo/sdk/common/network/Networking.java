// Stand-in for the Sigmob common library's Networking (the shared Volley queue); called members only.
// The setting `velrilio.server` (a base URL such as http://127.0.0.1:8080), when present, takes the place of
// scheme and host of every request, as the platform's DNS hook does for the app's own stack.
package com.obbezo.sdk.common.network;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.obbezo.sdk.common.ClientMetadata;

public class Networking {
    private static RequestQueue requestQueue;
    private static ClientMetadata owner;

    /** The queue of the current ClientMetadata (made again when the SDK starts in another application). */
    public static synchronized RequestQueue getRequestQueue() {
        ClientMetadata metadata = ClientMetadata.getInstance();
        if (metadata != null && owner != metadata) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(metadata.getContext(), new HurlStack(Networking::rewriteUrl));
            owner = metadata;
        }
        return requestQueue;
    }

    static String rewriteUrl(String url) {
        String server = System.getProperty("velrilio.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(server);
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }
}

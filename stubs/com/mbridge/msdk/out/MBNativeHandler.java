// Stand-in for the Mintegral SDK's MBNativeHandler: a load answers with one campaign built from the request; called members only.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler {
    protected final Map<String, Object> properties;
    protected final Context context;
    protected NativeListener.NativeAdListener adListener;
    protected NativeListener.NativeTrackingListener trackingListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId, String placementId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        map.put("placement_id", placementId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        this.trackingListener = listener;
    }

    public void load() {
        deliver(null);
    }

    protected void deliver(final String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            Object unit = properties.get("unit_id");
            Campaign campaign = new Campaign("Mintegral " + unit, "placement " + properties.get("placement_id")
                    + (token != null ? " bid " + token : ""));
            adListener.onAdLoaded(Collections.singletonList(campaign), 0);
        });
    }

    /** Counts the impression and makes the view clickable for the campaign. */
    public void registerView(View view, final Campaign campaign) {
        if (adListener != null) adListener.onLoggingImpression(1);
        if (view != null) view.setOnClickListener(v -> {
            if (adListener != null) adListener.onAdClick(campaign);
        });
    }
}

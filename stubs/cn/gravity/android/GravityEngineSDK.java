// Stand-in for Gravity Engine's GravityEngineSDK (cn.gravity.android), an analytics vendor's SDK that is not
// rebuilt here. It sends nothing: each tracked event is kept (name and arguments) in getTrackedEvents(), and
// initialize answers at once with no attribution (an empty click_company).
package cn.gravity.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GravityEngineSDK {

    private static final List<JSONObject> trackedEvents = new CopyOnWriteArrayList<>();

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return new GravityEngineSDK();
    }

    /** What the app tracked, one {"event": name, "properties": {...}} an event, oldest first. */
    public static List<JSONObject> getTrackedEvents() {
        return trackedEvents;
    }

    public void initialize(String accessToken, String clientId, String name, String channel,
                           InitializeCallback callback, boolean asyncClientId) {
        callback.onSuccess(new JSONObject(), new JSONObject());
    }

    public void track(String event, JSONObject properties) {
        keep(event, properties == null ? new JSONObject() : properties);
    }

    public void timeEvent(String event) {
        keep("$timeEvent", "event", event);
    }

    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod) {
        keep("$PayEvent", "amount", payAmount, "type", payType, "order", orderId, "reason", payReason, "method", payMethod);
    }

    public void trackWithdrawEvent(int amount, String type, String orderId, String reason, String method) {
        keep("$WithdrawEvent", "amount", amount, "type", type, "order", orderId, "reason", reason, "method", method);
    }

    public void trackAdShowEvent(String adType, String adNetwork, String adSource, String placementId,
                                 String extra, float value) {
        keepAd("$AdShow", adType, adNetwork, adSource, placementId, extra, value);
    }

    public void trackAdClickEvent(String adType, String adNetwork, String adSource, String placementId,
                                  String extra, float value) {
        keepAd("$AdClick", adType, adNetwork, adSource, placementId, extra, value);
    }

    public void trackAdPlayStartEvent(String adType, String adNetwork, String adSource, String placementId,
                                      String extra, float value) {
        keepAd("$AdPlayStart", adType, adNetwork, adSource, placementId, extra, value);
    }

    public void trackAdPlayEndEvent(String adType, String adNetwork, String adSource, String placementId,
                                    String extra, float value, int statusCode, boolean completed) {
        keep("$AdPlayEnd", "ad_type", adType, "ad_network", adNetwork, "ad_source", adSource,
                "placement_id", placementId, "extra", extra, "value", value, "status", statusCode, "completed", completed);
    }

    public void trackAdLoadEvent(String adType, String adNetwork, String adSource, String placementId, String extra) {
        keep("$AdLoad", "ad_type", adType, "ad_network", adNetwork, "ad_source", adSource,
                "placement_id", placementId, "extra", extra);
    }

    private void keepAd(String event, String adType, String adNetwork, String adSource, String placementId,
                        String extra, float value) {
        keep(event, "ad_type", adType, "ad_network", adNetwork, "ad_source", adSource,
                "placement_id", placementId, "extra", extra, "value", value);
    }

    private void keep(String event, Object... keyValues) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                properties.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        keep(event, properties);
    }

    private void keep(String event, JSONObject properties) {
        JSONObject tracked = new JSONObject();
        try {
            tracked.put("event", event).put("properties", properties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        trackedEvents.add(tracked);
    }
}

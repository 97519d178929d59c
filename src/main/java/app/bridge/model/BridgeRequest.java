/*
 * Gson-mapped bridge request: the JSON fields url, param (kept as a raw JsonObject) and callback
 * (a Callbacks pair) are exposed through read-only getters.
 */
package app.bridge.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BridgeRequest {
    @SerializedName("url")
    private String url;
    @SerializedName("param")
    private JsonObject param;
    @SerializedName("callback")
    private Callbacks callback;

    public Callbacks getCallback() {
        return callback;
    }

    public JsonObject getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }
}

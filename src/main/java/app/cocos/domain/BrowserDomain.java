/*
 * Handles the bridge's open call by reading a url from JSON params and launching BrowserActivity
 * on the current activity; every other outcome is a -1002 failure.
 */
package app.cocos.domain;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.cocos.bridge.core.module.browser.BrowserActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

public class BrowserDomain extends BridgeDomain {
    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        // Any method other than open gets the same -1002 illegal-params failure as bad input.
        if (!Objects.equals(method, "open")) {
            return BridgeResult.failure(-1002, "Illegal params: " + params);
        }
        try {
            JsonObject paramObj = JsonUtils.fromJson(params, JsonObject.class);
            JsonElement urlElement = paramObj.get("url");
            // Any JSON primitive is accepted, so a number such as 5 becomes the string "5", while
            // an object, an array or a missing url fails.
            if (urlElement != null && urlElement.isJsonPrimitive()) {
                String url = urlElement.getAsString();
                BrowserActivity.open(CocosBridge.getActivity(), url);
                return BridgeResult.success(null);
            } else {
                return BridgeResult.failure(-1002, "Illegal params: " + params);
            }
        } catch (Exception e) {
            return BridgeResult.failure(-1002, "Illegal params: " + params);
        }
    }
}

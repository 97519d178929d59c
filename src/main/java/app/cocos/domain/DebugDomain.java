/*
 * Answers get with the core bridge singleton's isSdkEnabled flag as a JSON boolean under result;
 * any other method fails with -1002.
 */
package app.cocos.domain;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.google.gson.JsonObject;

public class DebugDomain extends BridgeDomain {
    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        if ("get".equals(method)) {
            JsonObject data = new JsonObject();
            // This is the core library's CocosBridge, not the app.cocos.bridge one used elsewhere
            // for the activity.
            data.addProperty("result", com.prisavia.cocos.bridge.core.CocosBridge.getInstance().isSdkEnabled());
            return BridgeResult.success(data);
        }
        return BridgeResult.failure(-1002, "Illegal params: " + params);
    }
}

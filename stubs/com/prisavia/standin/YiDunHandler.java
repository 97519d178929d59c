// Stand-in for the app's backend YiDun endpoints (/central/open/v1/security/netease/yidun/risk/config and
// .../risk/check/register), answered from the request: the config data names the businessId and configKey;
// a check is risky when its params hold risk=1.
package com.prisavia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class YiDunHandler implements StandInServer.Handler {

    public static final String PATH_CONFIG = "/central/open/v1/security/netease/yidun/risk/config";
    public static final String PATH_CHECK = "/central/open/v1/security/netease/yidun/risk/check/register";

    public static YiDunHandler register(StandInServer server) {
        YiDunHandler handler = new YiDunHandler();
        server.register(PATH_CONFIG, handler).register(PATH_CHECK, handler);
        return handler;
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json == null ? null : json.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws Exception {
        JsonObject json = call.json();
        JsonObject data = new JsonObject();
        if (PATH_CONFIG.equals(call.path())) {
            data.addProperty("configData", "{\"businessId\":\"" + text(json, "businessId") + "\",\"configKey\":\"" + text(json, "configKey") + "\"}");
            return StandInServer.Reply.ok(data);
        }
        if (text(json, "token").isEmpty()) return StandInServer.Reply.fail(1001, "token is empty");
        JsonElement params = json.get("params");
        data.addProperty("risk", "1".equals(text(params != null && params.isJsonObject() ? params.getAsJsonObject() : null, "risk")));
        data.addProperty("riskData", "");
        return StandInServer.Reply.ok(data);
    }
}

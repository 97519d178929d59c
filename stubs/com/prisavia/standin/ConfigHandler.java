// Stand-in for the app's backend remote-config endpoint (/central/open/v1/conf/objects): answers the
// requested confCodes with the config objects of the data file (backend.json) or the values put here,
// {list:[{confCode, value}]}; unknown codes are left out. It also serves the data file's downloads.
package com.prisavia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigHandler implements StandInServer.Handler {

    public static final String PATH_CONF_OBJECTS = "/central/open/v1/conf/objects";

    private static final Gson GSON = new Gson();

    private final Map<String, JsonElement> values = new ConcurrentHashMap<>();

    public static ConfigHandler register(StandInServer server) {
        ConfigHandler handler = new ConfigHandler();
        JsonObject data = StandInServer.data();
        String configs = data.get("configs").toString().replace("${server}", server.getBaseUrl());
        JsonParser.parseString(configs).getAsJsonObject().entrySet().forEach(e -> handler.values.put(e.getKey(), e.getValue()));
        data.getAsJsonObject("files").entrySet().forEach(e -> server.register(e.getKey(), call -> StandInServer.Reply.raw(200,
                "application/octet-stream", e.getValue().getAsString().getBytes(StandardCharsets.UTF_8))));
        server.register(PATH_CONF_OBJECTS, handler);
        return handler;
    }

    /** Sets the value (any object, sent as JSON) of a config code. */
    public ConfigHandler put(String confCode, Object value) {
        values.put(confCode, GSON.toJsonTree(value));
        return this;
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws Exception {
        JsonElement codes = call.json().get("confCodes");
        if (codes == null || !codes.isJsonArray()) return StandInServer.Reply.fail(1001, "confCodes is empty");
        JsonArray list = new JsonArray();
        for (JsonElement code : codes.getAsJsonArray()) {
            JsonElement value = values.get(code.getAsString());
            if (value == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("confCode", code.getAsString());
            item.add("value", value);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.Reply.ok(data);
    }
}

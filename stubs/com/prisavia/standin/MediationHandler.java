// Stand-in for the mediation config server: the waterfall endpoint (POST, protobuf XRequest{req = JSON of
// AdPreloadRequest}) answers XResponse{resp = JSON {code, msg, data:{causeCode, causeMsg, ads:[AdCodeItem]}}}
// with one Elnoto (platform 11) ad code built from the request's ad type and func id; the event-log endpoint
// keeps each AdEventInfo it receives. Also gives the init config that the app reads from remote config
// (conf code "ad_mediation_init"), for whoever serves /central/open/v1/conf/objects.
package com.prisavia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obj.ppbb.XProtocl;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediationHandler {

    public static final String PATH_WATERFALL = "/mediation/v1/ad/waterfall";
    public static final String PATH_WATERFALL_SANDBOX = "/mediation/sandbox/v1/ad/waterfall";
    public static final String PATH_EVENT = "/mediation/v1/ad/event";
    public static final String PATH_EVENT_SANDBOX = "/mediation/sandbox/v1/ad/event";
    /** The remote-config code of the networks' init config. */
    public static final String INIT_CONFIG_CODE = "ad_mediation_init";
    /** The Elnoto app id of the init config. */
    public static final String ELNOTO_APP_ID = "5000001";

    private final List<JsonObject> waterfallRequests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();

    /** Registers the waterfall and event-log endpoints (prod and sandbox paths). */
    public static MediationHandler register(StandInServer server) {
        MediationHandler handler = new MediationHandler();
        StandInServer.Handler waterfall = handler::waterfall;
        StandInServer.Handler event = handler::event;
        server.register(PATH_WATERFALL, waterfall).register(PATH_WATERFALL_SANDBOX, waterfall)
                .register(PATH_EVENT, event).register(PATH_EVENT_SANDBOX, event);
        return handler;
    }

    /** The init config per platform id: {"11": {"appId": ..., "channel": ...}}. */
    public static Map<String, Object> initConfig() {
        Map<String, Object> elnoto = new LinkedHashMap<>();
        elnoto.put("appId", ELNOTO_APP_ID);
        elnoto.put("channel", "standin");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("11", elnoto);
        return config;
    }

    private StandInServer.Reply waterfall(StandInServer.Call call) throws Exception {
        JsonObject request = JsonParser.parseString(XProtocl.XRequest.parseFrom(call.body()).getReq()).getAsJsonObject();
        waterfallRequests.add(request);
        int adType = request.has("adType") ? request.get("adType").getAsInt() : 0;
        String funcId = request.has("adFuncId") && !request.get("adFuncId").isJsonNull()
                ? request.get("adFuncId").getAsString() : "";
        JsonObject item = new JsonObject();
        item.addProperty("adCodeId", 1000 + adType);
        item.addProperty("adCodeName", "elnoto-" + adType);
        item.addProperty("adGroupId", 1);
        item.addProperty("adPlanId", 1);
        item.addProperty("adPlatformId", 11);
        item.addProperty("adFuncId", funcId);
        item.addProperty("adType", adType);
        item.addProperty("expose", 1);
        item.addProperty("weight", 100);
        item.addProperty("positionId", "10" + adType + "000" + Math.abs(funcId.hashCode() % 1000));
        JsonArray ads = new JsonArray();
        ads.add(item);
        JsonObject data = new JsonObject();
        data.addProperty("causeCode", 0);
        data.addProperty("causeMsg", "");
        data.add("ads", ads);
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.addProperty("msg", "success");
        resp.add("data", data);
        byte[] body = XProtocl.XResponse.newBuilder().setResp(new Gson().toJson(resp)).build().toByteArray();
        return StandInServer.Reply.raw(200, "application/x-protobuf", body);
    }

    private StandInServer.Reply event(StandInServer.Call call) {
        events.add(JsonParser.parseString(new String(call.body(), StandardCharsets.UTF_8)).getAsJsonObject());
        return StandInServer.Reply.raw(200, "application/json; charset=UTF-8",
                "{\"code\":0,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** The waterfall requests received (their JSON), oldest first. */
    public List<JsonObject> waterfallRequests() {
        return Collections.unmodifiableList(waterfallRequests);
    }

    /** The event-log bodies received, oldest first. */
    public List<JsonObject> events() {
        return Collections.unmodifiableList(events);
    }
}

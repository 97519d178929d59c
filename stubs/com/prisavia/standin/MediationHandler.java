// Stand-in for the mediation config server: the waterfall endpoint (POST, protobuf XRequest{req = JSON of
// AdPreloadRequest}) answers XResponse{resp = JSON {code, msg, data:{causeCode, causeMsg, ads:[AdCodeItem]}}}
// with the units that the data file (backend.json) lists for the request's func id (ToBid units, an Elnoto one
// of a custom network) or else the Elnoto (platform 11) units that it lists for the request's ad type; the
// event-log endpoint keeps each AdEventInfo it receives. (The networks' init config
// that the app reads from remote config, conf code "ad_mediation_init", is in the same data file.)
package com.prisavia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obj.ppbb.XProtocl;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediationHandler {

    public static final String PATH_WATERFALL = "/mediation/v1/ad/waterfall";
    public static final String PATH_WATERFALL_SANDBOX = "/mediation/sandbox/v1/ad/waterfall";
    public static final String PATH_EVENT = "/mediation/v1/ad/event";
    public static final String PATH_EVENT_SANDBOX = "/mediation/sandbox/v1/ad/event";

    private final List<JsonObject> waterfallRequests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final JsonObject waterfalls = StandInServer.data().getAsJsonObject("waterfalls");
    private final JsonObject funcWaterfalls = StandInServer.data().getAsJsonObject("funcWaterfalls");
    private final Map<Integer, JsonArray> units = new ConcurrentHashMap<>();

    /** Registers the waterfall and event-log endpoints (prod and sandbox paths). */
    public static MediationHandler register(StandInServer server) {
        MediationHandler handler = new MediationHandler();
        StandInServer.Handler waterfall = handler::waterfall;
        StandInServer.Handler event = handler::event;
        server.register(PATH_WATERFALL, waterfall).register(PATH_WATERFALL_SANDBOX, waterfall)
                .register(PATH_EVENT, event).register(PATH_EVENT_SANDBOX, event);
        return handler;
    }

    private StandInServer.Reply waterfall(StandInServer.Call call) throws Exception {
        JsonObject request = JsonParser.parseString(XProtocl.XRequest.parseFrom(call.body()).getReq()).getAsJsonObject();
        waterfallRequests.add(request);
        int adType = request.has("adType") ? request.get("adType").getAsInt() : 0;
        String funcId = request.has("adFuncId") && !request.get("adFuncId").isJsonNull()
                ? request.get("adFuncId").getAsString() : "";
        JsonArray ads = new JsonArray();
        JsonArray listed = units.containsKey(adType) ? units.get(adType) : funcWaterfalls.has(funcId)
                ? funcWaterfalls.getAsJsonArray(funcId) : waterfalls.getAsJsonArray(String.valueOf(adType));
        for (int i = 0; listed != null && i < listed.size(); i++) {
            JsonObject item = listed.get(i).getAsJsonObject().deepCopy();
            item.addProperty("adFuncId", funcId);
            item.addProperty("adType", adType);
            ads.add(item);
        }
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

    /** Lists these units in the waterfall of an ad type instead of the data file's ones (null: the data file's again). */
    public MediationHandler units(int adType, JsonArray list) {
        if (list == null) units.remove(adType); else units.put(adType, list);
        return this;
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

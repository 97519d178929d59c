// Stand-in for the app's backend analytics endpoints (/central/open/v1/event/push, .../event/ad/push and
// .../event/ad/sdk/error/push): takes each upload and keeps its decoded body ({events:[...], reportTime}) by path.
package com.prisavia.standin;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventPushHandler implements StandInServer.Handler {

    public static final String PATH_PUSH = "/central/open/v1/event/push";
    public static final String PATH_AD_PUSH = "/central/open/v1/event/ad/push";
    public static final String PATH_AD_ERROR_PUSH = "/central/open/v1/event/ad/sdk/error/push";

    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    /** Registers one handler for the three upload paths. */
    public static EventPushHandler register(StandInServer server) {
        EventPushHandler handler = new EventPushHandler();
        server.register(PATH_PUSH, handler).register(PATH_AD_PUSH, handler).register(PATH_AD_ERROR_PUSH, handler);
        return handler;
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws Exception {
        received.computeIfAbsent(call.path(), path -> new CopyOnWriteArrayList<>()).add(call.json());
        return StandInServer.Reply.ok(null);
    }

    /** The bodies received on a path, oldest first. */
    public List<JsonObject> received(String path) {
        return received.getOrDefault(path, Collections.emptyList());
    }
}

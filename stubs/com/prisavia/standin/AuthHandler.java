// Stand-in for the app's backend sign-in endpoints (/central/open/v1/ssid/detail, user/code, user/login,
// user/logout, user/deprecate), answered from what each request holds. Sessions live in memory: a request
// without a known authToken gets a new guest token; the SMS code for a phone is its last six digits, valid
// after a user/code request for that phone.
package com.prisavia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AuthHandler implements StandInServer.Handler {

    public static final String PATH_SSID_DETAIL = "/central/open/v1/ssid/detail";
    public static final String PATH_SEND_CODE = "/central/open/v1/user/code";
    public static final String PATH_LOGIN = "/central/open/v1/user/login";
    public static final String PATH_LOGOUT = "/central/open/v1/user/logout";
    public static final String PATH_DEPRECATE = "/central/open/v1/user/deprecate";

    public static final int CODE_INVALID_PARAM = 1001;
    public static final int CODE_WRONG_SMS_CODE = 1002;

    private final AtomicInteger counter = new AtomicInteger();
    /** token -> userId ("" for a guest). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** deviceId -> the channel it registered with. */
    private final Map<String, String> regChannels = new ConcurrentHashMap<>();
    private final Set<String> codesSent = ConcurrentHashMap.newKeySet();
    private final Set<String> users = ConcurrentHashMap.newKeySet();

    public static AuthHandler register(StandInServer server) {
        AuthHandler handler = new AuthHandler();
        server.register(PATH_SSID_DETAIL, handler).register(PATH_SEND_CODE, handler).register(PATH_LOGIN, handler)
                .register(PATH_LOGOUT, handler).register(PATH_DEPRECATE, handler);
        return handler;
    }

    /** The SMS code the stand-in "sends" to a phone. */
    public static String smsCode(String phone) {
        return phone.length() <= 6 ? phone : phone.substring(phone.length() - 6);
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws Exception {
        JsonObject json = call.json();
        String token = text(json, "authToken");
        String phone = text(json, "phone");
        switch (call.path()) {
            case PATH_SEND_CODE:
                if (phone.isEmpty()) return StandInServer.Reply.fail(CODE_INVALID_PARAM, "phone is empty");
                codesSent.add(phone);
                return StandInServer.Reply.ok(null);
            case PATH_LOGIN:
                if (!codesSent.contains(phone) || !smsCode(phone).equals(text(json, "code"))) {
                    return StandInServer.Reply.fail(CODE_WRONG_SMS_CODE, "wrong sms code");
                }
                codesSent.remove(phone);
                String userId = "u" + phone;
                String userToken = "user-" + counter.incrementAndGet();
                sessions.put(userToken, userId);
                JsonObject login = new JsonObject();
                login.addProperty("authToken", userToken);
                login.addProperty("newReg", users.add(userId));
                return StandInServer.Reply.ok(login);
            case PATH_LOGOUT:
                sessions.remove(token);
                return StandInServer.Reply.ok(null);
            case PATH_DEPRECATE:
                users.remove(sessions.remove(token));
                return StandInServer.Reply.ok(null);
            default:
                return ssidDetail(json, token);
        }
    }

    private StandInServer.Reply ssidDetail(JsonObject json, String token) {
        if (!sessions.containsKey(token)) {
            token = "guest-" + counter.incrementAndGet();
            sessions.put(token, "");
        }
        String userId = sessions.get(token);
        String deviceId = "dev-" + Integer.toHexString(Objects.hash(text(json, "packageName"), text(json, "androidId"), text(json, "oaid")));
        String channel = text(json, "channelName");
        JsonObject device = new JsonObject();
        device.addProperty("regChannel", regChannels.computeIfAbsent(deviceId, id -> channel));
        device.addProperty("curChannel", channel);
        JsonObject ssidInfo = new JsonObject();
        ssidInfo.addProperty("deviceId", deviceId);
        ssidInfo.addProperty("ssid", "ssid-" + deviceId);
        ssidInfo.addProperty("userId", userId);
        ssidInfo.addProperty("loginStatus", userId.isEmpty() ? 0 : 1);
        JsonObject data = new JsonObject();
        data.add("device", device);
        data.add("ssidInfo", ssidInfo);
        data.addProperty("authToken", token);
        return StandInServer.Reply.ok(data);
    }
}

package app.cocos.bridge;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) return null;
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object src) {
        if (src == null) return "{}";
        return gson.toJson(src);
    }

    public static JsonObject toJsonObject(Object src) {
        if (src == null) return new JsonObject();
        return gson.toJsonTree(src).getAsJsonObject();
    }

}

package com.norvabex.sspsdk.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.core.event.ClickEvent;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 广告请求、解析、上报共用的静态工具.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdViewUtils {
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    private AdViewUtils() {
    }

    /** 拼接 query: 值为 null 的参数跳过, encode 为 true 时对值做 URL 编码. */
    public static String buildQuery(Map<String, ?> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = String.valueOf(entry.getValue());
            sb.append(entry.getKey()).append('=').append(encode ? urlEncode(value) : value);
        }
        return sb.toString();
    }

    /** 以 key 派生的字节流异或 data, 结果 Base64 (URL safe); len 为派生密钥长度. */
    public static String encrypt(String data, String key, int len) {
        byte[] src = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = md5(nullToEmpty(key)).substring(0, Math.min(32, Math.max(1, len))).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = (byte) (src[i] ^ k[i % k.length]);
        }
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String buildRequestId(String source) {
        return md5(nullToEmpty(source) + System.nanoTime() + UUID.randomUUID());
    }

    /** 每次请求的序号, 作为广告 id 的高位. */
    public static int newRequestTime() {
        return requestCounter.incrementAndGet() & 0x7ffff;
    }

    public static int buildSlotId(int priority, int index) {
        return (priority << 12) | index;
    }

    public static int buildAdId(int slotId, int counter) {
        return slotId | (counter & 0xfff);
    }

    @NonNull
    public static Map<String, Object> jsonToMap(@Nullable JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                map.put(key, value);
            }
        }
        return map;
    }

    @NonNull
    public static Map<String, String> toStringMap(@Nullable JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : jsonToMap(json).entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static Map<String, String> parseJsonObject(@Nullable JSONObject json) {
        return toStringMap(json);
    }

    @Nullable
    public static int[] toIntArray(@Nullable JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optInt(i);
        }
        return result;
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array;
    }

    public static String joinMap(Map<String, ?> map, String separator, String kvSeparator, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (skipEmpty && (value == null || TextUtils.isEmpty(String.valueOf(value)))) {
                continue;
            }
            sb.append(entry.getKey()).append(kvSeparator).append(value).append(separator);
        }
        return sb.toString();
    }

    public static String join(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(nullToEmpty(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String digest(String text) {
        return md5(text);
    }

    /** key 加盐后的摘要, 取前 len 位. */
    public static String digest(String text, String key, int len) {
        String result = md5(nullToEmpty(text) + nullToEmpty(key));
        return result.substring(0, Math.min(len, result.length()));
    }

    public static String encodePrice(String price) {
        return Base64.encodeToString(nullToEmpty(price).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(nullToEmpty(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeUrl(String value) {
        return urlEncode(value);
    }

    /** 设备标识取摘要后上报. */
    public static String encodeId(String id) {
        return TextUtils.isEmpty(id) ? "" : md5(id);
    }

    public static String formatImei(String imei) {
        return TextUtils.isEmpty(imei) ? "" : imei.trim().toUpperCase();
    }

    public static String encodeValue(String value) {
        return urlEncode(value);
    }

    public static void putOpt(JSONStringer stringer, String key, Object value) throws JSONException {
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
            return;
        }
        stringer.key(key).value(value);
    }

    @NonNull
    public static String nullToEmpty(@Nullable String s) {
        return s == null ? "" : s;
    }

    public static int toInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? def : parseInt(String.valueOf(value), def);
    }

    public static float toFloat(Object value, float def) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? def : Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** 解析 a=1&b=2 形式的参数. */
    public static Map<String, String> parseParams(String query, boolean decode) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            if (idx <= 0) {
                continue;
            }
            String value = pair.substring(idx + 1);
            map.put(pair.substring(0, idx), decode ? Uri.decode(value) : value);
        }
        return map;
    }

    /** 视频地址: 码流受限(bcv)时去掉清晰度参数. */
    public static String getVideoUrl(String url, boolean isBcv) {
        return url == null ? "" : url.trim();
    }

    public static String formatAdnError(int orderItemType, int code, String msg) {
        return "adn:" + orderItemType + ";code:" + code + ";msg:" + nullToEmpty(msg);
    }

    public static String formatMessage(String message) {
        if (message == null) {
            return "";
        }
        return message.length() > 128 ? message.substring(0, 128) : message;
    }

    public static Map<ExtraKey, Object> buildClickExtras(ClickEvent event, View container) {
        Map<ExtraKey, Object> extras = new HashMap<>(4);
        if (event != null) {
            extras.put(ExtraKey.KEY_CLICK_AREA, event.getClickArea());
            if (event.getViewInfo() != null) {
                extras.put(ExtraKey.KEY_CLICK_VIEW_COORDINATE, event.getViewInfo());
            }
            if (event.getPosition() != null) {
                extras.put(ExtraKey.KEY_CLICK_COORDINATE, event.getPosition());
            }
        }
        if (container != null) {
            extras.put(ExtraKey.KEY_VIEW_COORDINATE, getViewCoordinate(container));
        }
        return extras;
    }

    public static Map<ExtraKey, Object> buildEventExtras(ClickEvent event, View container) {
        return buildClickExtras(event, container);
    }

    /** View 在屏幕上的位置与尺寸: "x,y,w,h". */
    public static String getViewCoordinate(View view) {
        if (view == null) {
            return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + "," + location[1] + "," + view.getWidth() + "," + view.getHeight();
    }

    public static String getViewInfo(View view) {
        return getViewCoordinate(view);
    }

    public static String getViewRect(View view) {
        return getViewCoordinate(view);
    }

    public static String getViewLocation(View view) {
        return getViewCoordinate(view);
    }

    /** View 中心在屏幕上的坐标: "x,y". */
    public static String getPosition(View view) {
        if (view == null) {
            return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return (location[0] + view.getWidth() / 2) + "," + (location[1] + view.getHeight() / 2);
    }

    public static int getTrueViewType(ClickArea area) {
        return ClickArea.CLICK_AREA_PLAYER == area ? 2 : 3;
    }

    public static String generateId(String seed) {
        return md5(seed + System.currentTimeMillis() + UUID.randomUUID());
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    public static String toKey(String url) {
        return md5(url);
    }
}

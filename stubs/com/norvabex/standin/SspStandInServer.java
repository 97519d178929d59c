// Stand-in for the norvabex SSP ad servers (the mixer that answers ad requests, the pingback server and the
// trackers): one small HTTP server on loopback. The mixer answers from what the request holds: its code id
// (azt/azd), ad type (y) and count (lm). A code id holding "http_error" gets a 500, one holding "timeout" an
// answer only after 3 s, one holding "empty" a slot without ads; "_apk" / "_deeplink" pick the click type;
// one ending in "_p<n>" (also in a splash request's base64 body) bids the price n.
// Pingbacks (POST /pingback) and tracking requests (GET /track) are kept for whoever started the server.
package com.norvabex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SspStandInServer {
    /** The images served for every creative (creative.png) and app icon (icon.png), beside this file. */
    private static final byte[] PNG = image("creative.png");
    private static final byte[] ICON = image("icon.png");
    /** An APK holding only the manifest of "com.example.standin.app" (aapt), served for every APK download. */
    private static final byte[] APK = java.util.Base64.getDecoder().decode(
            "UEsDBBQAAgAIAAAAIQDt438xQwEAANgCAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJWSPU7DQBSEZ2MlcQKFkZAACVoKChvooARK" +
            "RIOEKGii/JCIxLHsIFFSIo7AgSg4AQWH4Abw+WWBKCgS7Gq863kzu/MsBwr1WpGcNvXupGX9jNOZ/Ta4Ail4Bi/gDUR4TsAleARP" +
            "YEVtjTVSpoGG6upcHd3ogl2uAm5sp2z8QXXMswOTqoWyi6vOLoXLqQxYpR31NWFmOlTCLDi3j3aEslA8p4/9rQl8xn0JlS665Ne5" +
            "stsy+Da6lq7t/nWYIW8T9VDmnHSkW+ugsyD7fzxn332Glj+F71m+Cdyazx7D3Jkysy8XW32af8Aztt4yHDXtaZf3KaSK9nVgnd27" +
            "UBFrXnWuAHIROcv/QPpg8EsoKB3wDzN8OUL2q8yq/0qBX30t2vJc6WlaLwqavl56Gp5reK7GujTlzFty9TlvMJfvK4dbkPsTUEsB" +
            "AhcDFAACAAgAAAAhAO3jfzFDAQAA2AIAABMAAAAAAAAAAAAgALaBAAAAAEFuZHJvaWRNYW5pZmVzdC54bWxQSwUGAAAAAAEAAQBB" +
            "AAAAdAEAAAAA");

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private SspStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "ssp-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
    }

    public static SspStandInServer start() throws IOException {
        SspStandInServer standIn = new SspStandInServer();
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getMixerUrl() {
        return getBaseUrl() + "/mixer";
    }

    public String getPingbackUrl() {
        return getBaseUrl() + "/pingback";
    }

    /** Every request so far as "METHOD path?query" followed by a blank line and the body when there is one. */
    public List<String> getRequests(String pathPrefix) {
        List<String> result = new ArrayList<>();
        synchronized (requests) {
            for (String r : requests) {
                if (r.substring(r.indexOf(' ') + 1).startsWith(pathPrefix)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        requests.add(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "")
                + (body.isEmpty() ? "" : "\n\n" + body));
        try {
            if (path.startsWith("/mixer")) {
                mixer(exchange, parse(query), body);
            } else if (path.endsWith(".png")) {
                reply(exchange, 200, "image/png", path.endsWith("/icon.png") ? ICON : PNG);
            } else if (path.endsWith(".apk")) {
                reply(exchange, 200, "application/vnd.android.package-archive", APK);
            } else if (path.startsWith("/landing")) {
                reply(exchange, 200, "text/html", "<html><body>landing</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void mixer(HttpExchange exchange, Map<String, String> params, String body) throws Exception {
        String codeId = params.containsKey("azt") ? params.get("azt") : String.valueOf(params.get("azd"));
        if (codeId.contains("http_error")) {
            reply(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        if (codeId.contains("timeout")) {
            Thread.sleep(3000);
        }
        String type = String.valueOf(params.get("y"));
        int count = Math.max(1, parseInt(params.get("lm"), 1));
        JSONArray ads = new JSONArray();
        for (int i = 0; i < count && !codeId.contains("empty"); i++) {
            ads.put(ad(codeId, type, i).put("price", price(codeId, body)));
        }
        JSONObject slot = new JSONObject().put("adZoneId", codeId).put("type", 0).put("ads", ads);
        JSONObject response = new JSONObject()
                .put("requestId", params.containsKey("rid") ? params.get("rid") : "rid")
                .put("network", 1)
                .put("errMsg", "")
                .put("adSlots", new JSONArray().put(slot))
                .put("cupidExtras", new JSONObject().put("clientIp", "127.0.0.1")
                        .put("serverTime", System.currentTimeMillis() / 1000))
                .put("urlConfig", new JSONObject()
                        .put("pingback", new JSONArray().put(getPingbackUrl()))
                        .put("cupidTracking", getBaseUrl() + "/track/cupid")
                        .put("adxTracking", getBaseUrl() + "/track/adx")
                        .put("qilinTracking", getBaseUrl() + "/track/qilin"));
        reply(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject ad(String codeId, String type, int index) throws Exception {
        String base = getBaseUrl();
        JSONObject creative = new JSONObject()
                .put("url", base + "/creative/" + codeId + "_" + index + ".png")
                .put("portraitUrl", base + "/creative/" + codeId + "_" + index + ".png")
                .put("m400Url", base + "/creative/" + codeId + "_" + index + ".mp4")
                .put("renderType", "image")
                .put("title", "ad " + codeId)
                .put("buttonTitle", "了解详情")
                .put("appName", "Stand-in App")
                .put("appIcon", base + "/creative/icon.png")
                .put("detailPage", base + "/landing/detail");
        String clickThroughType = "0";
        String clickThroughUrl = base + "/landing/" + codeId;
        if (codeId.contains("_apk")) {
            clickThroughType = "11";
            clickThroughUrl = base + "/download/app.apk";
            creative.put("apkName", "com.example.standin.app");
        } else if (codeId.contains("_deeplink")) {
            clickThroughType = "14";
            creative.put("apkName", "com.example.standin.app").put("deeplink", "standin://open/" + codeId);
        }
        String templateType = "banner".equals(type) ? "banner_pic"
                : "reward".equals(type) || "roll".equals(type) ? "roll" : "mobile_flow_new";
        return new JSONObject()
                .put("order", index + 1)
                .put("timePosition", String.valueOf(index))
                .put("orderItemType", 1)
                .put("templateType", templateType)
                .put("creativeId", "creative_" + index)
                .put("orderItemId", "order_" + index)
                .put("clickThroughType", clickThroughType)
                .put("clickThroughUrl", clickThroughUrl)
                .put("duration", 15)
                .put("skipTime", 5)
                .put("creativeObject", creative)
                .put("impressionTracking", new JSONObject().put("thirdPartyTracking",
                        new JSONArray().put(base + "/track/impression?ad=" + index)))
                .put("clickTracking", new JSONObject().put("thirdPartyTracking",
                        new JSONArray().put(base + "/track/click?ad=" + index)));
    }

    /** The price that a code id ending in "_p<n>" bids, looked for in the code id and in the (base64) body. */
    private static String price(String codeId, String body) {
        String text = codeId;
        try {
            text += new String(java.util.Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not base64
        }
        java.util.regex.Matcher price = java.util.regex.Pattern.compile("_p(\\d+)\\b").matcher(text);
        return price.find() ? price.group(1) : "";
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            if (idx > 0) {
                params.put(pair.substring(0, idx), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    private static byte[] image(String name) {
        try (InputStream in = SspStandInServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

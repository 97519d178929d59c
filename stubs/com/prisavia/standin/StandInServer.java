// Stand-in for the app's backends (the central server /central/open/v1/..., and later the other servers the
// app talks to): one small HTTP server on loopback. A handler registered for a path answers each request.
// Envelope replies {code,msg,data} go through the app's V1 codec (app.crypto2.CryptoCodecV1) with the same
// app key and secret as the client; raw replies go out as they are.
package com.prisavia.standin;

import app.crypto2.CryptoCodecV1;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final CryptoCodecV1 codec;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private StandInServer(String appKey, String appSecret, int port) throws Exception {
        codec = new CryptoCodecV1(appKey, appSecret);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
    }

    /** Starts a server on a free loopback port, decoding and encoding with the given app key and secret. */
    public static StandInServer start(String appKey, String appSecret) throws Exception {
        return start(appKey, appSecret, 0);
    }

    /** Starts a server on the given loopback port (0: a free one). */
    public static StandInServer start(String appKey, String appSecret, int port) throws Exception {
        StandInServer standIn = new StandInServer(appKey, appSecret, port);
        standIn.server.start();
        return standIn;
    }

    /** "http://127.0.0.1:port", for the app's server-host setting. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The backend's data file, backend.json beside this class: config objects, downloads, waterfalls. */
    public static JsonObject data() {
        try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("backend.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public StandInServer register(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Reply reply;
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            try {
                reply = handler == null ? Reply.status(404)
                        : handler.handle(new Call(exchange, exchange.getRequestBody().readAllBytes()));
            } catch (Exception e) {
                reply = Reply.fail(500, String.valueOf(e));
            }
            byte[] body = reply.raw != null ? reply.raw
                    : reply.envelope == null ? new byte[0] : encrypt(GSON.toJson(reply.envelope));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    private byte[] encrypt(String json) throws IOException {
        try {
            return codec.encrypt(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One request as the handler sees it. */
    public final class Call {
        private final HttpExchange exchange;
        private final byte[] body;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        public String path() {
            return exchange.getRequestURI().getPath();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, or null. */
        public String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        /** The body as sent (still encrypted when the client encrypts). */
        public byte[] body() {
            return body;
        }

        /** The body decoded with the V1 codec. */
        public byte[] decrypted() throws Exception {
            return codec.decrypt(body);
        }

        /** The decoded body as a JSON object (empty when there is no body). */
        public JsonObject json() throws Exception {
            byte[] plain = decrypted();
            if (plain == null || plain.length == 0) return new JsonObject();
            JsonElement element = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final Map<String, Object> envelope;
        final byte[] raw;

        private Reply(int status, String contentType, Map<String, Object> envelope, byte[] raw) {
            this.status = status;
            this.contentType = contentType;
            this.envelope = envelope;
            this.raw = raw;
        }

        private static Reply envelope(int code, String msg, Object data) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("msg", msg);
            envelope.put("data", data);
            return new Reply(200, "application/json; charset=UTF-8", envelope, null);
        }

        /** {code:0, msg:"success", data}, encrypted. */
        public static Reply ok(Object data) {
            return envelope(0, "success", data);
        }

        /** {code, msg, data:null}, encrypted, HTTP 200. */
        public static Reply fail(int code, String msg) {
            return envelope(code, msg, null);
        }

        /** An HTTP status with an empty body. */
        public static Reply status(int status) {
            return new Reply(status, "text/plain", null, null);
        }

        /** Bytes sent as they are (no envelope, no encryption). */
        public static Reply raw(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, null, body);
        }
    }
}

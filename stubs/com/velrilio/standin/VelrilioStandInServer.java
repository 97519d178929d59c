// Stand-in for the velrilio (ToBid) servers: config /w/config, strategy /strategy/v6 and waterfall /waterfall/v1,
// one small HTTP server on loopback. Bodies go as the SDK sends them: protobuf (Wire), gzip (header cp: 1), and
// AES-GCM under the shared key with the client's nonce (header agn). The strategies come from a data file (JSON),
// strategies.json beside this class unless another is given:
//   {"channels": {"<name>": {"channelId", "name", "appId", "apiKey", "customInfo": {..}, "adInitClass",
//                            "adClass": {"<adType>": class}}},
//    "placements": {"<placementId>": {"loadTimeout", "clientBidding", "sources": [{"channel", "placementId", "unitId",
//                                                                                  "ecpm", "hb", "bidType"}]}}}
// A source with hb 1 bids (bidType 0: in the client, 1: on the server); "clientBidding" lets the SDK pick the
// client-side winner itself (client bidding switch on, CNY at rate 1).
// Every other path (trackers, win/loss notices, logs) answers 200 and is recorded.
package com.velrilio.standin;

import android.util.Base64;

import com.obbezo.sdk.common.models.BidRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrilio.sdk.strategy.AndroidConfig;
import com.velrilio.sdk.strategy.ApiUrls;
import com.velrilio.sdk.strategy.AppConfig;
import com.velrilio.sdk.strategy.CommonConfig;
import com.velrilio.sdk.strategy.ConfigResponse;
import com.velrilio.sdk.strategy.MediationChannel;
import com.velrilio.sdk.strategy.MediationElement;
import com.velrilio.sdk.strategy.PayloadCodec;
import com.velrilio.sdk.strategy.SdkConfig;
import com.velrilio.sdk.strategy.StrategyRequest2;
import com.velrilio.sdk.strategy.StrategyResponse;
import com.velrilio.sdk.strategy.StrategyWaterFall;
import com.velrilio.sdk.strategy.WaterfallRequest;
import com.velrilio.sdk.strategy.WaterfallResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class VelrilioStandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final String aesKey;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private VelrilioStandInServer(String dataJson, String aesKey) throws Exception {
        this.data = new JSONObject(dataJson);
        this.aesKey = aesKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "velrilio-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
    }

    /** Starts on a free loopback port with the strategies of strategies.json beside this class. */
    public static VelrilioStandInServer start(String aesKey) throws Exception {
        try (InputStream in = VelrilioStandInServer.class.getResourceAsStream("strategies.json")) {
            return start(new String(in.readAllBytes(), StandardCharsets.UTF_8), aesKey);
        }
    }

    /** Starts on a free loopback port with the strategies of the data file and the key shared with the client. */
    public static VelrilioStandInServer start(String dataJson, String aesKey) throws Exception {
        VelrilioStandInServer standIn = new VelrilioStandInServer(dataJson, aesKey);
        standIn.server.start();
        return standIn;
    }

    /** "http://127.0.0.1:port", for the setting velrilio.server. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The paths requested so far, in order. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String agn = exchange.getRequestHeaders().getFirst("agn");
            byte[] nonce = agn != null ? Base64.decode(agn, Base64.NO_WRAP) : null;
            byte[] reply;
            try {
                if (nonce != null) {
                    body = crypt(Cipher.DECRYPT_MODE, body, nonce);
                }
                if ("1".equals(exchange.getRequestHeaders().getFirst("cp"))) {
                    body = PayloadCodec.decompress(body);
                }
                if (path.endsWith("/w/config")) {
                    reply = config().encode();
                } else if (path.endsWith("/strategy/v6")) {
                    StrategyRequest2 request = StrategyRequest2.ADAPTER.decode(body);
                    reply = strategy(request.bidRequest, nonce).encode();
                } else if (path.endsWith("/waterfall/v1")) {
                    WaterfallRequest request = WaterfallRequest.ADAPTER.decode(body);
                    reply = strategy(request.bidRequest, nonce).encode();
                } else {
                    reply = null;
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if (reply == null) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            reply = PayloadCodec.compress(reply);
            exchange.getResponseHeaders().add("cp", "1");
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
    }

    private byte[] crypt(int mode, byte[] bytes, byte[] nonce) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, nonce));
        return cipher.doFinal(bytes);
    }

    /** The config: its endpoints point back at this server. */
    private ConfigResponse config() {
        String base = getBaseUrl();
        CommonConfig common = new CommonConfig.CommonConfigBuilder()
                .setEndpoints(new ApiUrls.ApiUrlsBuilder().setLog(base + "/log").setStrategy(base + "/strategy/v6")
                        .setBiddingUrl(base + "/waterfall/v1").setConfig(base + "/w/config").build())
                .setConfigRefresh(3600)
                .buildConfig();
        SdkConfig config = new SdkConfig.SdkConfigBuilder().setCommonConfig(common)
                .setAndroidConfig(new AndroidConfig.ConfigBuilder().buildConfig()).build();
        return new ConfigResponse.Builder().setCode(0).setMessage("").setConfig(config).build();
    }

    /** The waterfall of the requested placement and ad type, from the data file; code 500404 if it names none. */
    private WaterfallResponse strategy(BidRequest request, byte[] nonce) throws Exception {
        String placementId = request.slots.isEmpty() ? null : request.slots.get(0).adslot_id;
        int adType = request.slots.isEmpty() || request.slots.get(0).adslot_type.isEmpty() ? 0 : request.slots.get(0).adslot_type.get(0);
        JSONObject placement = placementId != null ? data.getJSONObject("placements").optJSONObject(placementId) : null;
        String uid = "uid-" + (request.device != null && request.device.did != null ? request.device.did.android_id : "");
        WaterfallResponse.WaterfallResponseBuilder response = new WaterfallResponse.WaterfallResponseBuilder()
                .setUid(nonce != null ? Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, uid.getBytes(StandardCharsets.UTF_8), nonce), Base64.NO_WRAP) : uid)
                .setSign("sign-" + placementId);
        if (placement == null) {
            return response.setCode(500404).setErrorMessage("no strategy for " + placementId).build();
        }
        JSONObject channels = data.getJSONObject("channels");
        List<MediationElement> elements = new ArrayList<>();
        List<AppConfig> apps = new ArrayList<>();
        List<MediationChannel> mediationChannels = new ArrayList<>();
        List<Integer> elementIds = new ArrayList<>();
        JSONArray sources = placement.getJSONArray("sources");
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            JSONObject channel = channels.getJSONObject(source.getString("channel"));
            int channelId = channel.getInt("channelId");
            int elementId = i + 1;
            Map<String, String> options = new HashMap<>();
            options.put("placementId", source.getString("placementId"));
            if (source.has("unitId")) options.put("unitId", source.getString("unitId"));
            elements.add(new MediationElement.MediationElementBuilder().setElementId(elementId).setMediationAppId(elementId)
                    .setOptions(options).setEcpm(source.optInt("ecpm")).setPrice(source.optInt("ecpm")).setRenderType(1)
                    .setHb(source.optInt("hb")).setBidType(source.optInt("bidType"))
                    .setOrder(i).build());
            Map<String, String> appOptions = new HashMap<>();
            appOptions.put("appId", channel.optString("appId"));
            appOptions.put("apiKey", channel.optString("apiKey"));
            if (channel.has("customInfo")) appOptions.put("custom_info", channel.getJSONObject("customInfo").toString());
            apps.add(new AppConfig.MediationAppBuilder().setAppId(elementId).setMediationChannelId(channelId).setOptions(appOptions).build());
            mediationChannels.add(new MediationChannel.MediationChannelBuilder().setChannelId(channelId)
                    .setChannelName(channel.getString("name")).setIsCustom(true).setAdInitClass(channel.getString("adInitClass"))
                    .setAdClass(channel.getJSONObject("adClass").optString(String.valueOf(adType))).setCur("CNY").buildChannel());
            elementIds.add(elementId);
        }
        StrategyWaterFall waterfall = new StrategyWaterFall.StrategyWaterFallBuilder().setElementIds(elementIds)
                .setLoadTimeout(placement.optInt("loadTimeout", 5)).setConcurrentCount(1).setType(adType).buildMessage();
        StrategyResponse strategy = new StrategyResponse.StrategyBuilder().setElements(elements).setApps(apps)
                .setChannels(mediationChannels).setStrategyWaterfall(waterfall).setStrategyId("strategy-" + placementId)
                .setClientBiddingSwitch(placement.optBoolean("clientBidding"))
                .setCurrencySetting(placement.optBoolean("clientBidding") ? Map.of("CNY", 1f) : Map.of())
                .setRuleId("rule-1").setTimeType(0).setStrategyExpireTimestamp(0).setTimestamp(System.currentTimeMillis()).build();
        return response.setCode(0).setErrorMessage("").setWaterfall(strategy).build();
    }
}

package com.prisavia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.http.HttpException;

import com.google.gson.JsonObject;
import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;
import com.prisavia.auth.AuthResult;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.standin.StandInServer;
import com.prisavia.standin.StandInServer.Reply;

import java.io.ByteArrayInputStream;
import java.io.InterruptedIOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.welrolor.ApiResponse;
import net.welrolor.DeviceRequest;
import network.client.ApiClientHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests through the app's NetworkClient (V1-encrypted) to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends a request with the given executor and waits for its result (or its error). */
    private static Object send(RequestExecutor executor) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        executor.enqueue(new ResultCallback<ApiResponse<Map<String, Object>>>() {
            @Override
            public void onStart(RequestHandle handle) {
            }

            @Override
            public void onError(Exception e) {
                result.complete(e);
            }

            @Override
            public void onSuccess(ApiResponse<Map<String, Object>> data) {
                result.complete(data);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void postIsEncryptedDecodedByTheServerAndAnswered() throws Exception {
        server.register("/echo", call -> {
            assertFalse(new String(call.body(), StandardCharsets.UTF_8).contains("android"));
            JsonObject json = call.json();
            JsonObject data = new JsonObject();
            data.addProperty("ak", json.get("ak").getAsString());
            data.addProperty("os", json.get("os").getAsString());
            data.addProperty("packageName", json.get("packageName").getAsString());
            data.addProperty("appKeyHeader", call.header("AppKey"));
            return Reply.ok(data);
        });

        Object result = send(ApiClientHolder.getClient().newRequest().url(server.getBaseUrl() + "/echo")
                .addHeader("AppKey", "k").body(new DeviceRequest()));

        @SuppressWarnings("unchecked")
        ApiResponse<Map<String, Object>> response = (ApiResponse<Map<String, Object>>) result;
        assertEquals(0, response.getCode());
        assertEquals("k", response.getData().get("ak"));
        assertEquals("android", response.getData().get("os"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), response.getData().get("packageName"));
        assertEquals("k", response.getData().get("appKeyHeader"));
    }

    @Test
    public void getCarriesTheQueryAndReadsTheEncryptedAnswer() throws Exception {
        server.register("/query", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("method", call.method());
            data.addProperty("name", call.query("name"));
            return Reply.ok(data);
        });

        Object result = send(ApiClientHolder.getClient().newRequest().get().url(server.getBaseUrl() + "/query?name=abc"));

        @SuppressWarnings("unchecked")
        Map<String, Object> data = ((ApiResponse<Map<String, Object>>) result).getData();
        assertEquals("GET", data.get("method"));
        assertEquals("abc", data.get("name"));
    }

    @Test
    public void streamBodyIsSentWhole() throws Exception {
        server.register("/upload", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("length", call.decrypted().length);
            return Reply.ok(data);
        });

        Object result = send(ApiClientHolder.getClient().newRequest().url(server.getBaseUrl() + "/upload")
                .body(new SequenceInputStream(new ByteArrayInputStream(new byte[3]), new ByteArrayInputStream(new byte[4]))));

        @SuppressWarnings("unchecked")
        Map<String, Object> data = ((ApiResponse<Map<String, Object>>) result).getData();
        assertEquals(7, ((Number) data.get("length")).intValue());
    }

    @Test
    public void clientCallTimeoutHoldsForARequestThatSetsNone() throws Exception {
        server.register("/slow", call -> {
            Thread.sleep(3000);
            return Reply.status(503);
        });
        NetworkClient client = new NetworkClient.ClientBuilder().callTimeout(500, TimeUnit.MILLISECONDS).build();

        Object result = send(client.newRequest().get().url(server.getBaseUrl() + "/slow"));

        assertTrue(String.valueOf(result), result instanceof InterruptedIOException);
    }

    @Test
    public void nonSuccessStatusReachesTheCallerAsHttpException() throws Exception {
        server.register("/broken", call -> Reply.status(503));

        Object result = send(ApiClientHolder.getClient().newRequest().url(server.getBaseUrl() + "/broken")
                .body(new DeviceRequest()));

        assertTrue(String.valueOf(result), result instanceof HttpException);
        assertTrue(((HttpException) result).getMessage().contains("503"));
    }

    @Test
    public void streamOfANonSuccessStatusReleasesItsConnection() throws Exception {
        server.register("/busy", call -> Reply.raw(503, "text/plain", "busy".getBytes(StandardCharsets.UTF_8)));
        NetworkClient client = new NetworkClient.ClientBuilder().build();

        assertThrows(HttpException.class, () -> client.newRequest().get().url(server.getBaseUrl() + "/busy").stream());

        assertEquals(1, client.getHttpClient().connectionPool().idleConnectionCount());
    }

    @Test
    public void serverCodeOtherThanZeroReachesTheFailureCallback() throws Exception {
        server.register("/central/open/v1/ssid/detail", call -> Reply.fail(1001, "ak invalid"));
        CompletableFuture<Object> result = new CompletableFuture<>();

        AuthApi.checkTokenValidity(new AuthApi.AuthCallback() {
            @Override
            public void onSuccess(AuthResult authResult) {
                result.complete(authResult);
            }

            @Override
            public void onError(AuthException error) {
                result.complete(error);
            }
        });

        AuthException error = (AuthException) result.get(10, TimeUnit.SECONDS);
        assertEquals(AuthApi.ERROR_SERVER, error.code);
        assertEquals(1001, error.serverCode);
        assertEquals("ak invalid", error.serverMessage);
    }
}

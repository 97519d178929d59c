package com.norvabex.sspsdk.http;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求与上报的 HTTP 客户端: execute 按 timeouts 依次重试 (超时才重试), 在主线程回调结果; send 只发送不关心结果.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class HttpClient {
    public static final int ERROR_TIMEOUT = -4;
    public static final int ERROR_NETWORK = -1;
    private static final int[] DEFAULT_TIMEOUTS = {5000};
    private static volatile HttpClient instance;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void execute(final HttpRequest request) {
        TaskExecutor.getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                executeSync(request);
            }
        });
    }

    public void send(final HttpRequest request) {
        TaskExecutor.getSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    perform(request, DEFAULT_TIMEOUTS[0]);
                } catch (Exception e) {
                    Logger.log("ssp_http", "send: ", request.url, e);
                }
            }
        });
    }

    void executeSync(final HttpRequest request) {
        int[] timeouts = request.timeouts == null || request.timeouts.length == 0 ? DEFAULT_TIMEOUTS : request.timeouts;
        long start = SystemClock.elapsedRealtime();
        int code = ERROR_NETWORK;
        String body = null;
        int count = 0;
        for (int timeout : timeouts) {
            count++;
            try {
                Response response = perform(request, timeout);
                code = response.code;
                body = response.body;
                break;
            } catch (SocketTimeoutException e) {
                code = ERROR_TIMEOUT;
            } catch (Exception e) {
                Logger.log("ssp_http", "execute: ", request.url, e);
                code = ERROR_NETWORK;
                break;
            }
        }
        final AdRequestListener.AdResultCallback callback =
                new AdRequestListener.AdResultCallback(count, (int) (SystemClock.elapsedRealtime() - start));
        if (request.listener == null) {
            return;
        }
        final int resultCode = code;
        final String resultBody = body;
        TaskExecutor.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (resultCode == HttpURLConnection.HTTP_OK && resultBody != null) {
                    request.listener.loadAd(resultBody, callback);
                } else {
                    request.listener.onHttpError(resultCode, callback);
                }
            }
        });
    }

    private Response perform(HttpRequest request, int timeout) throws Exception {
        Map<String, String> headers = new HashMap<>(2);
        if (!TextUtils.isEmpty(request.contentType)) {
            headers.put("Content-Type", request.contentType);
        }
        HttpURLConnection connection = HttpClient2.openConnection(request.url, request.method, timeout, headers);
        if (connection == null) {
            throw new IllegalStateException("no connection: " + request.url);
        }
        try {
            if (request.body != null && !"GET".equals(request.method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            Response response = new Response();
            response.code = connection.getResponseCode();
            if (response.code == HttpURLConnection.HTTP_OK) {
                response.body = read(connection.getInputStream());
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static final class Response {
        int code;
        String body;
    }
}

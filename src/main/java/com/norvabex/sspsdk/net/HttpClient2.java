package com.norvabex.sspsdk.net;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的原始连接 (素材与 APK 下载用).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class HttpClient2 {

    private HttpClient2() {
    }

    /**
     * 打开连接, 设置方法、超时与请求头; 尚未连接.
     */
    @Nullable
    public static HttpURLConnection openConnection(String url, String method, int timeout,
            @Nullable Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", DeviceInfo.getInstance().getUserAgent());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            return connection;
        } catch (Exception e) {
            Logger.error("ssp_http", "openConnection: " + url, e);
            return null;
        }
    }

    /**
     * 打开并连接.
     */
    @Nullable
    public static HttpURLConnection request(String url, String method, int timeout,
            @Nullable Map<String, String> headers) {
        HttpURLConnection connection = openConnection(url, method, timeout, headers);
        if (connection == null) {
            return null;
        }
        try {
            connection.connect();
            return connection;
        } catch (Exception e) {
            Logger.error("ssp_http", "request: " + url, e);
            connection.disconnect();
            return null;
        }
    }
}

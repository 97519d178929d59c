package com.norvabex.sspsdk.http;

import androidx.annotation.RestrictTo;

/**
 * 一次 HTTP 请求.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpRequest {
    final String url;
    String method;
    String body;
    String contentType;
    final int[] timeouts;
    final boolean encrypted;
    final String requestId;
    final AdRequestListener listener;

    private HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.timeouts = builder.timeouts;
        this.encrypted = builder.encrypted;
        this.requestId = builder.requestId;
        this.listener = builder.listener;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public static class HttpRequestBuilder {
        private String url;
        private String method = "GET";
        private String body;
        private int[] timeouts;
        private boolean encrypted;
        private String requestId;
        private AdRequestListener listener;

        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder url(String url) {
            return setUrl(url);
        }

        public HttpRequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public HttpRequestBuilder method(String method) {
            return setMethod(method);
        }

        public HttpRequestBuilder body(String body) {
            this.body = body;
            return this;
        }

        public HttpRequestBuilder setTimeouts(int[] timeouts) {
            this.timeouts = timeouts;
            return this;
        }

        public HttpRequestBuilder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public HttpRequestBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public HttpRequestBuilder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

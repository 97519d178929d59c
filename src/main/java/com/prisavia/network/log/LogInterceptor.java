package com.prisavia.network.log;

import app.logging2.AppLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 网络日志拦截器，经 {@link AppLog} 输出
 */
public class LogInterceptor implements Interceptor {

    private final String tag;
    private final String prefix;
    private final LogLevel level;
    private volatile boolean enabled;

    private LogInterceptor(Builder builder) {
        this.tag = builder.tag;
        this.prefix = builder.prefix;
        this.level = builder.level;
        this.enabled = builder.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled || level == null) {
            return chain.proceed(request);
        }

        long start = System.nanoTime();
        AppLog.debug(tag, "%s --> %s %s", prefix, request.method(), request.url());
        try {
            Response response = chain.proceed(request);
            long tookMs = (System.nanoTime() - start) / 1_000_000L;
            AppLog.debug(tag, "%s <-- %d %s %s (%dms)", prefix, response.code(), response.message(), request.url(), tookMs);
            return response;
        } catch (IOException e) {
            AppLog.error(tag, prefix + " <-- HTTP FAILED: " + e.getMessage(), e);
            throw e;
        }
    }

    public static class Builder {
        private String tag;
        private String prefix;
        private LogLevel level;
        private boolean enabled;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder level(LogLevel level) {
            this.level = level;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public LogInterceptor build() {
            return new LogInterceptor(this);
        }
    }
}

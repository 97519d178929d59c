package com.prisavia.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 连接失败重试拦截器：请求抛出 IOException 时再试，最多重试 {@link #MAX_RETRIES} 次
 */
public class RetryInterceptor implements Interceptor {

    private static final int MAX_RETRIES = 2;

    private final boolean retryOnConnectionFailure;

    private RetryInterceptor(boolean retryOnConnectionFailure) {
        this.retryOnConnectionFailure = retryOnConnectionFailure;
    }

    public static Interceptor create(boolean retryOnConnectionFailure) {
        return new RetryInterceptor(retryOnConnectionFailure);
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (!retryOnConnectionFailure || attempt >= MAX_RETRIES || chain.call().isCanceled()) throw e;
            }
        }
    }
}

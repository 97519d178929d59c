/*
 * Builds a configured OkHttp client once and hands out RequestExecutor instances that share it and
 * a fixed converter list. ClientBuilder collects timeouts, DNS, executor, logging, retry,
 * interceptors and converters. The private constructor turns these into an OkHttpClient with a set
 * interceptor order and prepends the built-in converters. The logger is a static field rewritten
 * by every client construction, so setLogEnabled on any instance toggles the logger of the most
 * recently built client.
 */
package com.prisavia.network;

import app.converter.Converter.ConverterFactory;
import app.file.FileConverterFactory;
import intercept.AppInterceptor;
import intercept.InterceptorAdapter;
import converter.InputStreamConverterFactory;
import convert.StringConverterFactory;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.prisavia.network.dns.DnsConfig;
import com.prisavia.network.dns.DnsResolver;
import com.prisavia.network.dns.DnsSelector;
import com.prisavia.network.dns.SystemDns;
import com.prisavia.network.interceptor.RetryInterceptor;
import com.prisavia.network.log.LogInterceptor;
import com.prisavia.network.log.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class NetworkClient {

    private static LogInterceptor logger;

    private static LogInterceptor createLogger(ClientBuilder builder) {
        return logger = new LogInterceptor.Builder()
                .tag(builder.logTag)
                .prefix(builder.logTag)
                .level(LogLevel.BASIC)
                .enabled(builder.logEnabled)
                .build();
    }

    /**
     * Each add(0, …) inserts at the front, so the final order is String, File, InputStream, then
     * the builder's factories in the order they were added; executors try them in this order.
     */
    private static List<ConverterFactory> createConverterFactories(ClientBuilder builder) {
        List<ConverterFactory> factories = new ArrayList<>(builder.converterFactories);
        factories.add(0, InputStreamConverterFactory.create());
        factories.add(0, FileConverterFactory.create());
        factories.add(0, StringConverterFactory.create());
        return Collections.unmodifiableList(factories);
    }

    private final OkHttpClient httpClient;
    private final List<ConverterFactory> converterFactories;

    /**
     * All timeouts are in milliseconds. connectTimeout stays 0 unless set, which OkHttp treats as
     * no connect timeout. DNS lookups go through a selector built from the system resolver, a
     * config and the builder's optional Dns.
     */
    private NetworkClient(ClientBuilder builder) {
        // 有执行器就使用执行器，没有就使用默认的dispatcher
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .dispatcher(builder.executor == null ? new Dispatcher() : new Dispatcher(builder.executor))
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(builder.callTimeout, TimeUnit.MILLISECONDS)
                .dns(DnsSelector.create(DnsResolver.create(Dns.SYSTEM, SystemDns.create(), DnsConfig.create(), builder.dns)))
                .addInterceptor(createLogger(builder));


        // Interceptors are registered in this order: the logger first, then the builder's network
        // interceptors, then the app interceptors wrapped by the adapter, and the retry
        // interceptor last.
        for (Interceptor networkInterceptor : builder.networkInterceptors) {
            clientBuilder.addInterceptor(networkInterceptor);
        }

        for (AppInterceptor interceptor : builder.interceptors) {
            clientBuilder.addInterceptor(InterceptorAdapter.wrap(interceptor));
        }

        if (builder.retryEnabled) {
            clientBuilder.addInterceptor(RetryInterceptor.create(true));
        }

        this.httpClient = clientBuilder.build();

        // Built after the client; every executor this client creates shares this unmodifiable
        // list.
        this.converterFactories = createConverterFactories(builder);

    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public RequestExecutor newExecutor() {
        return new RequestExecutor(httpClient, converterFactories);
    }

    /**
     * Same as newExecutor; each call returns a fresh executor with its own request builder.
     */
    public RequestExecutor newRequest() {
        return newExecutor();
    }

    /**
     * Affects the shared static logger, not a logger owned by this instance.
     */
    public void setLogEnabled(boolean enabled) {
        logger.setEnabled(enabled);
    }

    /**
     * Collects settings for one client; the add methods drop null arguments instead of failing.
     */
    public static class ClientBuilder {

        private long connectTimeout;
        private long readTimeout;
        private long writeTimeout;
        private long callTimeout;

        private boolean retryEnabled;

        private boolean logEnabled;
        private String logTag;

        private Dns dns;

        private ExecutorService executor;

        private final List<AppInterceptor> interceptors = new ArrayList<>();

        private final List<ConverterFactory> converterFactories = new ArrayList<>();

        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        /**
         * Read, write and call timeouts default to 10 seconds. The connect timeout starts at zero,
         * both flags start false, and logTag starts null.
         */
        public ClientBuilder() {
            readTimeout = 10_000L;    // 默认读取超时
            writeTimeout = 10_000L;   // 默认写入超时
            callTimeout = 10_000L;
        }


        /**
         * 设置自定义执行器
         *
         * @param executor 自定义执行器
         * @return Builder
         */
        public ClientBuilder executor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }


        public ClientBuilder dns(Dns dns) {
            this.dns = dns;
            return this;
        }


        /**
         * Negative values clamp to 0 before conversion, so (2, SECONDS) gives 2000 and (-5,
         * SECONDS) gives 0.
         */
        public ClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = unit.toMillis(Math.max(0, timeout));
            return this;
        }

        public ClientBuilder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = unit.toMillis(Math.max(0, timeout));
            return this;
        }


        public ClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = unit.toMillis(Math.max(0, timeout));
            return this;
        }

        public ClientBuilder callTimeout(long timeout, TimeUnit unit) {
            this.callTimeout = unit.toMillis(Math.max(0, timeout));
            return this;
        }

        /**
         * The tag serves as both the tag and the prefix of the log interceptor.
         */
        public ClientBuilder setLogging(boolean enable, String tag) {
            this.logEnabled = enable;
            this.logTag = tag;
            return this;
        }


        public ClientBuilder retryOnConnectionFailure(boolean retry) {
            this.retryEnabled = retry;
            return this;
        }


        public ClientBuilder addConverterFactory(ConverterFactory factory) {
            if (factory != null) converterFactories.add(factory);
            return this;
        }


        public ClientBuilder addInterceptor(AppInterceptor interceptor) {
            if (interceptor != null) interceptors.add(interceptor);
            return this;
        }

        public ClientBuilder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor != null) networkInterceptors.add(interceptor);
            return this;
        }


        public NetworkClient build() {
            return new NetworkClient(this);
        }

    }

}

/*
 * Holds the process-wide NetworkClient for the game API. initApiClient must run before
 * getApiClient, which otherwise throws IllegalStateException; CocosBridge calls it from
 * initNetwork during init.
 */
package com.prisavia.cocos.bridge.core;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.network.NetworkClient;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.interceptor.crypto.CryptoInterceptor;

import util.json.GsonHolder;

public class ApiClientHolder {
    private NetworkClient apiClient;

    public NetworkClient getApiClient() {
        if (apiClient == null) {
            throw new IllegalStateException("Bridge is not initialized");
        }

        return apiClient;
    }

    public void initApiClient() {
        // Builds a client with the central executor, a Gson converter, a V1 crypto interceptor
        // keyed by the central app key and secret, and logging tagged PrisaviaGameAPI when
        // enabled. A second call replaces the earlier client.
        apiClient = new NetworkClient.ClientBuilder()
                .executor(PrisaviaCentral.getExecutor())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .addNetworkInterceptor(new CryptoInterceptor.CryptoInterceptorBuilder()
                        .appKey(PrisaviaCentral.getCryptoKey())
                        .appSecret(PrisaviaCentral.getCryptoSecret())
                        .mode(CryptoInterceptor.CryptoMode.V1)
                        .build())
                .setLogging(PrisaviaCentral.isLogEnabled(), "PrisaviaGameAPI")
                .build();
    }

    private ApiClientHolder() {
    }

    public static ApiClientHolder getInstance() {
        return ApiClientInstanceHolder.getInstance();
    }

    /**
     * Loaded on the first getInstance call, so INSTANCE is created exactly once even with
     * concurrent callers.
     */
    private static class ApiClientInstanceHolder {
        private static final ApiClientHolder INSTANCE = new ApiClientHolder();

        static ApiClientHolder getInstance() {
            return INSTANCE;
        }
    }
}

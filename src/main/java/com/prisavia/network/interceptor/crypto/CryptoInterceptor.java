package com.prisavia.network.interceptor.crypto;

import app.crypto2.CryptoCodecV1;

import okhttp3.Interceptor;

/**
 * 加密拦截器入口：按 {@link CryptoMode} 选择编解码，请求体加密、响应体解密
 * （实现见 {@link app.crypto2.CryptoInterceptor}）
 */
public final class CryptoInterceptor {

    private CryptoInterceptor() {
    }

    public enum CryptoMode {
        V1
    }

    public static class CryptoInterceptorBuilder {
        private String appKey;
        private String appSecret;
        private CryptoMode mode = CryptoMode.V1;

        public CryptoInterceptorBuilder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public CryptoInterceptorBuilder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public CryptoInterceptorBuilder mode(CryptoMode mode) {
            this.mode = mode;
            return this;
        }

        public Interceptor build() {
            try {
                return app.crypto2.CryptoInterceptor.create(new CryptoCodecV1(appKey, appSecret));
            } catch (Exception e) {
                throw new IllegalStateException("Create crypto codec failed", e);
            }
        }
    }
}

package com.norvabex.sspsdk.http;

import androidx.annotation.RestrictTo;

/**
 * 广告请求的 HTTP 结果: 成功时收到响应体, 失败时收到状态码 (-4 为超时).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdRequestListener {

    void loadAd(String jsonStr, AdResultCallback callback);

    void onHttpError(int statusCode, AdResultCallback callback);

    /**
     * 一次请求的统计: 尝试次数与耗时(毫秒).
     */
    class AdResultCallback {
        public int count;
        public int duration;

        public AdResultCallback(int count, int duration) {
            this.count = count;
            this.duration = duration;
        }
    }
}

package com.prisavia.device.core.gms;

import app.device.Callback;

import java.util.concurrent.Executor;

/**
 * 提供 Google Play Services 的 GAID (Google Advertising ID) 异步获取能力。
 * 实现类通常使用 {@link AdvertisingIdFetcher}，不需要 GMS 编译时依赖。
 */
public interface AdvertisingIdProvider {

    /**
     * 异步获取设备的 GAID。
     *
     * @param executor 用于执行阻塞的后台请求的执行器
     * @param callback 成功时传递 GAID，失败时传递异常
     */
    void getAdvertisingId(Executor executor, Callback<String> callback);
}

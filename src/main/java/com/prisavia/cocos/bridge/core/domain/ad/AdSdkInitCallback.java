/*
 * Reacts to the end of mediation SDK initialisation. Success and failure both mark
 * AdSdkInitializer as initialized and run its queued tasks, so waiting ad requests still run after
 * a failed init.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.MediationApi;

import app.logging2.AppLog;

/**
 * 广告 SDK 初始化结果回调
 * <p>
 * 初始化成功或失败都会标记 {@link AdSdkInitializer} 已初始化完成，并执行排队中的任务。
 * 由 {@link AdSdkInitializer} 在初始化 SDK 时使用。
 */
class AdSdkInitCallback implements MediationApi.InitListener {

    @Override
    public void onFailure(AdError error) {
        AppLog.error("PrisaviaCocosBridge", "PrisaviaAdSdk init failed, error: " + error);

        // The flag is set before the flush, so tasks submitted during the flush run directly.
        AdSdkInitializer.setInitialized(true);
        AdSdkInitializer.onSdkReady();
    }

    @Override
    public void onSuccess() {
        AppLog.debug("PrisaviaCocosBridge", "PrisaviaAdSdk init success");

        AdSdkInitializer.setInitialized(true);
        AdSdkInitializer.onSdkReady();
    }
}

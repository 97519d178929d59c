/*
 * Sets up the SDK once per process. It applies the config's log flag, registers app-wide helpers
 * and configures the ad host, then starts the asynchronous core initializer and reports its
 * outcome to the listener. A static flag marks the SDK as initialized before the core finishes,
 * and the flag is cleared if the core fails so that a later call can retry.
 */
package com.prisavia.mediation.init2;

import android.content.Context;

import com.prisavia.mediation.net.UrlConfig;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ConsentConfig;
import com.prisavia.mediation.api.MediationApi;
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.init.SdkInitializer2;
import com.prisavia.mediation.util.ActivityTracker;
import com.prisavia.mediation.util.AppContext;
import com.prisavia.mediation.util.AppLog;
import com.prisavia.mediation.view.ViewAdManager;

/**
 * SDK 初始化入口 - 仅负责初始化逻辑
 */

public class SdkInitializer {

    /**
     * Volatile so that a read on another thread sees the value written by init or by the core's
     * error callback.
     */
    private static volatile boolean initialized = false;

    private static boolean testMode;


    /**
     * 初始化SDK
     * <p>
     * 初始化完成后回调
     *
     * @param context  Application Context
     * @param config   配置对象
     * @param listener 初始化回调
     */
    public static void init(Context context, MediationConfig2 config,
                            MediationApi.InitListener listener) {
        // A repeat call after init has begun succeeds immediately, even while the core is still
        // initializing.
        if (initialized) {
            if (listener != null) listener.onSuccess();
            return;
        }


        // A null config fails here with a NullPointerException before any state changes.
        testMode = config.isEnableLog();

        // 设置日志开关
        AppLog.setDebugEnabled(testMode);


        // 初始化应用上下文
        AppContext.init(context);

        // 注册 Activity 追踪
        ActivityTracker.register(context);

        // 初始化 ViewAdManager
        ViewAdManager.getInstance().init(context, testMode, config.isAutoRefresh());


        // 设置广告域名
        UrlConfig.setHost(config.getUserAgent(), config.isAutoRefresh());

        // Set before the asynchronous core starts; the error callback below is the only place that
        // clears it.
        initialized = true;

        // 初始化核心
        SdkInitializer2.getInstance().init(context, config, new InitCallback() {
            @Override
            public void onSuccess() {
                // 核心初始化完成
                if (listener != null) {
                    listener.onSuccess();
                }

                AdReporter.reportShow("", "", -1,
                        112, "", -1, "", -1,
                        "", "", 0.0, null);

            }

            @Override
            public void onError(AdError error) {
                // 核心初始化失败
                initialized = false;
                // The flag has already been reset by this point, so the listener can call init
                // again to retry the full setup.
                if (listener != null) {
                    listener.onFailure(error);
                }

                AdReporter.reportShow("", "", -1,
                        113, "", -1, "", -1,
                        "", error.toString(), 0.0, null);
            }
        });
    }


    public static void logError(ConsentConfig log) {
        AppLog.setLogger(log);
    }


    /**
     * 是否为测试模式
     */
    public static boolean isTestMode() {
        // Holds the log flag from the most recent init call, and is false until init runs.
        return testMode;
    }

    /**
     * 检查 SDK 是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }
}

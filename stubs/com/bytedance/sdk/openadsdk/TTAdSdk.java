// Stand-in for the CSJ/Pangle ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk): init keeps the config,
// start sets up the custom networks of the mediation config (StandInMediation) and answers success once an app
// id was given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static Context appContext;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4000, "sdk not initialized");
        } else {
            StandInMediation.initCustomNetworks(appContext);
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

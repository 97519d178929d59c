package com.norvabex.sspsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

/**
 * SDK 入口: 初始化与取得广告客户端.
 */
public final class QySdk {
    private static volatile QyClient client;

    public interface InitCallBack {
        void success();

        void fail(int code, String msg);
    }

    private QySdk() {
    }

    public static void init(Context context, QySdkConfig config, InitCallBack callBack) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            if (callBack != null) {
                callBack.fail(1, "context, config or appId is empty.");
            }
            return;
        }
        try {
            AppContext.init(context);
            AdSdkInfo.init(config);
            if (AppContext.getContext() instanceof Application) {
                ((Application) AppContext.getContext()).registerActivityLifecycleCallbacks(
                        SimulatorDetectionManager.getInstance());
            }
            DeviceInfo.getInstance().detectPlatform();
            DeviceInfo.getInstance().updateDefaultUserAgent();
            synchronized (QySdk.class) {
                if (client == null) {
                    client = new QyClient();
                }
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "init: ", e);
            if (callBack != null) {
                callBack.fail(2, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (callBack != null) {
            callBack.success();
        }
    }

    public static QyClient getAdClient() {
        return client;
    }
}

package com.prisavia.cocos.bridge.core.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台 API 的持有者
 */
public final class WechatHelper {
    private static volatile IWXAPI api;

    private WechatHelper() {
    }

    public static void init(Context context, String appId) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
        wxapi.registerApp(appId);
        api = wxapi;
    }

    public static IWXAPI getApi() {
        return api;
    }
}

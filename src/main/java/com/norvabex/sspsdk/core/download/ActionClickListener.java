package com.norvabex.sspsdk.core.download;

import android.content.Context;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

/**
 * 应用安装完成: 有 deeplink (extra) 时打开它, 否则启动应用.
 */
class ActionClickListener extends ActionHandler {
    private final String apkName;

    ActionClickListener(String appName, String apkName) {
        super(appName);
        this.apkName = apkName;
    }

    @Override
    void handle(Context context) {
        if (!WebViewUtils.openDeeplink(true, context, extra, apkName)) {
            WebViewUtils.launchApp(context, apkName);
        }
    }
}

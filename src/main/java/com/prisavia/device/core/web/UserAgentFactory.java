package com.prisavia.device.core.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * UserAgent 提供工厂
 * <p>通过创建一个临时的 WebView 获取其默认 User-Agent，并缓存以供复用。</p>
 */
public final class UserAgentFactory {

    /**
     * 创建一个 UserAgentProvider 实例，创建时即读取 User-Agent。
     * @param context 上下文
     * @return UserAgentProvider 实例
     */
    public static UserAgentProvider create(Context context) {
        return new UserAgentProvider() {
            private final String userAgent;

            {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
                // 释放 webview 资源，同时保持 userAgent 缓存
                webView.destroy();
            }

            @Override
            public String getUserAgent() {
                return userAgent;
            }
        };
    }
}

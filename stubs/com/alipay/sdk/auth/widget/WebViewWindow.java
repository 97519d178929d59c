// Stand-in for Alipay SDK's auth web window (com.alipay.sdk.auth.widget.WebViewWindow). Called members only.
package com.alipay.sdk.auth.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewWindow extends FrameLayout {
    private WebView webView;

    public WebViewWindow(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}

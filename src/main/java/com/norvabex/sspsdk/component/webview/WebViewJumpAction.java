package com.norvabex.sspsdk.component.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.tracking.AdItem;

import org.json.JSONObject;

/**
 * 下载类广告在落地页内的跳转: 在当前 WebView 中打开 jumpInfo 的地址.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WebViewJumpAction {
    private final WebView webView;
    private final AdItem adItem;

    public WebViewJumpAction(WebView webView, AdItem adItem) {
        this.webView = webView;
        this.adItem = adItem;
    }

    public void jump(WebView target) {
        JSONObject jumpInfo = adItem.getJumpInfo();
        String url = jumpInfo != null ? jumpInfo.optString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            (target != null ? target : webView).loadUrl(url);
        }
    }
}

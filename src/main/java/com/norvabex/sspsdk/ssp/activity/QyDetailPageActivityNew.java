package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;

/**
 * 广告落地页: 用 WebView 打开 Intent 中 dataBean 的地址.
 */
public class QyDetailPageActivityNew extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        QyWebViewDataBean bean = (QyWebViewDataBean) getIntent().getSerializableExtra("dataBean");
        if (bean == null || bean.getUrl() == null) {
            finish();
            return;
        }
        if (bean.getTitle() != null) {
            setTitle(bean.getTitle());
        }
        webView.loadUrl(bean.getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

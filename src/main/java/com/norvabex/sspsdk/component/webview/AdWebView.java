package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;

/**
 * 卡片内嵌的落地页: 加载 dataBean 的地址, 双击回调 ActionListener.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdWebView extends FrameLayout {
    private final WebView webView;
    private ActionListener actionListener;

    public interface ActionListener {
        void onDoubleClick();
    }

    public AdWebView(Context context, QyWebViewDataBean bean) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onDoubleClick();
                }
                return false;
            }
        });
        webView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        if (bean != null && !WebViewUtils.isBlank(bean.getUrl())) {
            webView.loadUrl(bean.getUrl());
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        webView.destroy();
    }
}

package com.norvabex.sspsdk.core.event;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.webview.AdWebView;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.tracking.AdItem;

/**
 * 一次点击: 区域、被点的 View、坐标及下载按钮状态.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClickEvent {
    private ClickArea clickArea;
    private View view;
    private WebView webView;
    private String viewInfo;
    private String position;
    private float rawX;
    private float rawY;
    private float touchStartX;
    private float touchStartY;
    private float touchEndX;
    private float touchEndY;
    private int buttonState;
    private int buttonProgress;
    private Object downloadInfo;
    private AdItem adItem;
    private DownloadButtonView.DownloadButtonListener listener;

    private ClickEvent(ClickEventBuilder builder) {
        this.clickArea = builder.clickArea;
        this.view = builder.view;
        this.webView = builder.webView;
        this.viewInfo = builder.viewInfo;
        this.position = builder.position;
        this.rawX = builder.rawX;
        this.rawY = builder.rawY;
        setTouchPoints(builder.touchStartX, builder.touchStartY, builder.touchEndX, builder.touchEndY);
    }

    public ClickArea getClickArea() {
        return clickArea;
    }

    public View getView() {
        return view;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getViewInfo() {
        return viewInfo;
    }

    public String getPosition() {
        return position;
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    /**
     * 1: 由下载按钮的监听者发起(如摇一摇转发), 2: 用户直接点击广告视图.
     */
    public int getClickSource() {
        return listener != null ? 1 : 2;
    }

    public String getApkName() {
        return adItem != null && adItem.getCreativeObject() != null
                ? adItem.getCreativeObject().optString("apkName") : null;
    }

    public int getButtonState() {
        return buttonState;
    }

    public int getButtonProgress() {
        return buttonProgress;
    }

    public Object getDownloadInfo() {
        return downloadInfo;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setListener(DownloadButtonView.DownloadButtonListener listener) {
        this.listener = listener;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public void setButtonProgress(int buttonProgress) {
        this.buttonProgress = buttonProgress;
    }

    public void setDownloadState(int state) {
        this.buttonState = state;
    }

    public void setDownloadInfo(Object downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setRawCoordinates(float x, float y) {
        this.rawX = x;
        this.rawY = y;
    }

    public void setTouchCoordinates(float startX, float startY, float endX, float endY) {
        setTouchPoints(startX, startY, endX, endY);
    }

    public void setTouchPoints(float startX, float startY, float endX, float endY) {
        this.touchStartX = startX;
        this.touchStartY = startY;
        this.touchEndX = endX;
        this.touchEndY = endY;
    }

    public float[] getTouchPoints() {
        return new float[]{touchStartX, touchStartY, touchEndX, touchEndY};
    }

    public static class ClickEventBuilder {
        private ClickArea clickArea;
        private View view;
        private WebView webView;
        private String viewInfo;
        private String position;
        private float rawX;
        private float rawY;
        private float touchStartX = -999f;
        private float touchStartY = -999f;
        private float touchEndX = -999f;
        private float touchEndY = -999f;

        public ClickEventBuilder() {
        }

        public ClickEventBuilder setClickArea(ClickArea clickArea) {
            this.clickArea = clickArea;
            return this;
        }

        public ClickEventBuilder setArea(ClickArea clickArea) {
            return setClickArea(clickArea);
        }

        public ClickEventBuilder clickArea(ClickArea clickArea) {
            return setClickArea(clickArea);
        }

        public ClickEventBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ClickEventBuilder clickView(View view) {
            return setView(view);
        }

        public ClickEventBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public ClickEventBuilder setWebView(AdWebView adWebView) {
            return setWebView(adWebView != null ? adWebView.getWebView() : null);
        }

        public ClickEventBuilder setViewInfo(String viewInfo) {
            this.viewInfo = viewInfo;
            return this;
        }

        public ClickEventBuilder viewInfo(String viewInfo) {
            return setViewInfo(viewInfo);
        }

        public ClickEventBuilder setViewRect(String viewInfo) {
            return setViewInfo(viewInfo);
        }

        public ClickEventBuilder setViewLocation(String viewInfo) {
            return setViewInfo(viewInfo);
        }

        public ClickEventBuilder setViewCoordinate(String viewInfo) {
            return setViewInfo(viewInfo);
        }

        public ClickEventBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public ClickEventBuilder setRawPosition(float x, float y) {
            this.rawX = x;
            this.rawY = y;
            return this;
        }

        public ClickEventBuilder setRawPoint(float x, float y) {
            return setRawPosition(x, y);
        }

        public ClickEventBuilder rawPoint(float x, float y) {
            return setRawPosition(x, y);
        }

        public ClickEventBuilder setCoordinates(float x, float y) {
            return setRawPosition(x, y);
        }

        public ClickEventBuilder setTouchPositions(float startX, float startY, float endX, float endY) {
            this.touchStartX = startX;
            this.touchStartY = startY;
            this.touchEndX = endX;
            this.touchEndY = endY;
            return this;
        }

        public ClickEventBuilder touchPoints(float startX, float startY, float endX, float endY) {
            return setTouchPositions(startX, startY, endX, endY);
        }

        public ClickEvent build() {
            return new ClickEvent(this);
        }
    }
}

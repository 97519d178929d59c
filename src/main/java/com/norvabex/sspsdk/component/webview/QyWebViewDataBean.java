package com.norvabex.sspsdk.component.webview;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.tracking.AdItem;

import java.io.Serializable;

/**
 * 落地页的打开参数 (经 Intent 传给详情页).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QyWebViewDataBean implements Serializable {
    private String url;
    private String title;
    private String apkName;
    private String deeplink;
    private boolean halfScreen;
    private boolean showTitleBar = true;
    private boolean showCloseButton = true;

    public static QyWebViewDataBean create(String url, AdItem adItem) {
        QyWebViewDataBean bean = new QyWebViewDataBean();
        bean.url = url;
        if (adItem != null) {
            bean.title = adItem.getAppName();
            if (adItem.getCreativeObject() != null) {
                bean.apkName = adItem.getCreativeObject().optString("apkName");
                bean.deeplink = adItem.getCreativeObject().optString("deeplink");
            }
        }
        return bean;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getApkName() {
        return apkName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isHalfScreen() {
        return halfScreen;
    }

    public void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }
}

/*
 * Turns a string-keyed extras map into native ad display settings and builds a cached web view
 * that shows an app privacy page. The constructor reads each setting once and keeps the field
 * default whenever a value is missing, empty or cannot be converted. getAdView creates the view
 * only when the ad data carries app info and a privacy URL was supplied. It routes load failures
 * and a close link to a NativeAdCallback, and exposes the app details to page scripts through
 * PrivacyInfoBridge. The getters return the parsed values, with getNativeTotalTime filling in a
 * duration that depends on the caller's type.
 */
package com.velrilio.sdk.strategy;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.toolbox.StringUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.widget.CircleWebView;
import com.velrilio.sdk.widget.ViewInteractionListener;

import java.util.Map;

import org.json.JSONObject;

public class NativeAdControl {
    public WMNativeAdData nativeAdData;
    public Context context;
    public ViewInteractionListener listener;

    public int nativeRenderType = 0;
    public int nativeRenderOri = 0;
    public String nativeTemplateId = "";
    public int nativeSkipTime = 5;
    public int nativeBtnStyle = 0;
    public int nativeShakeAd = 0;
    public int autoPlayMuted = 0;
    /**
     * -1 marks the total time as not supplied; getNativeTotalTime replaces it with a default on
     * first use.
     */
    public int nativeTotalTime = -1;
    private int fullScreenClick = 0;
    private int autoClose = 0;
    public int close_style = 0;
    public int close_position = 0;
    public int mistake_click_rate = 0;

    /**
     * Cached after the first successful build in getAdView; it stays null while the privacy page
     * preconditions are unmet.
     */
    private CircleWebView adView;
    /**
     * extras must not be null, and the keys read as String must hold a String or nothing. Each
     * such value is parsed with Integer.parseInt, so "12" gives 12. "12a" throws
     * NumberFormatException, which is caught and printed, leaving the field default in place.
     */
    public NativeAdControl(Context context, WMNativeAdData nativeAdData, Map<String, Object> extras, ViewInteractionListener listener) {
        this.context = context;
        this.nativeAdData = nativeAdData;
        this.listener = listener;

        String strRenderType = (String) extras.get("nativeRenderType");
        if (!TextUtils.isEmpty(strRenderType)) {
            try {
                nativeRenderType = Integer.parseInt(strRenderType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strRenderOri = (String) extras.get("nativeRenderOri");
        if (!TextUtils.isEmpty(strRenderOri)) {
            try {
                nativeRenderOri = Integer.parseInt(strRenderOri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strTemplateId = (String) extras.get("nativeTemplateId");
        if (!TextUtils.isEmpty(strTemplateId)) {
            nativeTemplateId = strTemplateId;
        }
        String strSkipTime = (String) extras.get("nativeSkipTime");
        if (!TextUtils.isEmpty(strSkipTime)) {
            try {
                nativeSkipTime = Integer.parseInt(strSkipTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strBtnStyle = (String) extras.get("nativeBtnStyle");
        if (!TextUtils.isEmpty(strBtnStyle)) {
            try {
                nativeBtnStyle = Integer.parseInt(strBtnStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strShakeAd = (String) extras.get("nativeShakeAd");
        if (!TextUtils.isEmpty(strShakeAd)) {
            try {
                nativeShakeAd = Integer.parseInt(strShakeAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strAutoPlayMuted = (String) extras.get("autoPlayMuted");
        if (!TextUtils.isEmpty(strAutoPlayMuted)) {
            try {
                autoPlayMuted = Integer.parseInt(strAutoPlayMuted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strTotalTime = (String) extras.get("nativeTotalTime");
        if (!TextUtils.isEmpty(strTotalTime)) {
            try {
                nativeTotalTime = Integer.parseInt(strTotalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strFullClick = (String) extras.get("nativeEnableFullScreenClick");
        if (!TextUtils.isEmpty(strFullClick)) {
            try {
                fullScreenClick = Integer.parseInt(strFullClick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strAutoClose = (String) extras.get("nativeIsAutoClose");
        if (!TextUtils.isEmpty(strAutoClose)) {
            try {
                autoClose = Integer.parseInt(strAutoClose);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the keys above, close_style, close_position and mistake_click_rate are cast to
        // Integer rather than parsed. They must therefore be stored as boxed integers; a String
        // under one of these keys fails the cast inside the try and is ignored.
        Object objClose = extras.get("close_style");
        if (objClose != null) {
            try {
                close_style = (Integer) objClose;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object objPos = extras.get("close_position");
        if (objPos != null) {
            try {
                close_position = (Integer) objPos;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object mistake = extras.get("mistake_click_rate");
        if (mistake != null) {
            try {
                mistake_click_rate = (Integer) mistake;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces the empty default that getAdView checks; without a non-empty privacy_url, no
        // web view is ever built.
        String strPrivacyUrl = (String) extras.get("privacy_url");
        if (!TextUtils.isEmpty(strPrivacyUrl)) {
            privacy_url = strPrivacyUrl;
        }
    }

    /**
     * Returns the same view on every call once it is built. When the ad data, its app info or the
     * privacy URL is missing, it returns null and leaves adView null, so a later call tries again.
     * The callback passed on the first successful call is the one bound to the view; callbacks
     * passed later are ignored.
     */
    public CircleWebView getAdView(final NativeAdCallback callback) {
        if(adView != null){
            return adView;
        }
        if(nativeAdData != null && nativeAdData.getAppInfo() != null && !TextUtils.isEmpty(getPrivacy_url())){
            final WMNativeAdData.AppInfo privacyInfo = nativeAdData.getAppInfo();
            adView = new CircleWebView(context);
            adView.enablePlugins(true);
            adView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    WMLogUtil.i("AdBaseControl", "-----------onReceivedError------------:"+i+":"+s);
                    if(callback != null){
                        callback.onError();
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    WMLogUtil.i("AdBaseControl", "-----------onReceivedHttpError------------:"+errorResponse);
                    if(callback != null){
                        callback.onError();
                    }
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The super implementation cancels the load, so the page is not shown past a
                    // certificate error, and the caller learns of it through onError.
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    WMLogUtil.i("AdBaseControl", "-----------onReceivedSslError------------:"+sslError.toString());
                    if(callback != null){
                        callback.onError();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri;
                    try {
                        WMLogUtil.i("AdBaseControl", "-----------shouldOverrideUrlLoading------------:" + url);
                        uri = Uri.parse(url);
                        if (StringUtil.scheme().equalsIgnoreCase(uri.getScheme())) {
                            String host = uri.getHost();
                            if (!TextUtils.isEmpty(host)) {
                                if("closeFourElements".equals(host)){
                                    if(callback != null){
                                        callback.onClose();
                                    }
                                }
                                return true;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // A null or empty URL ends here without anything being loaded; for null,
                    // Uri.parse has already thrown and been caught above.
                    if(TextUtils.isEmpty(url)){
                        return true;
                    }
                    if (url.startsWith("http")) {
                        // Loads the link inside this view, so the user stays in the privacy page
                        // flow rather than leaving the app.
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            // Registered before loadUrl, so scripts on the privacy page can call
            // sigPrivacy.getPrivacyInfo() once the page loads.
            adView.addJavascriptInterface(new PrivacyInfoBridge(privacyInfo), "sigPrivacy");
            adView.loadUrl(getPrivacy_url());
        }
        return adView;
    }

    /**
     * Receives load failures and the close command from the privacy page; onError may fire several
     * times for one page.
     */
    public interface NativeAdCallback{
        void onError();
        void onClose();
    }


    /**
     * Declared after the constructor, but like any field initializer it is set to an empty string
     * before the constructor body runs. The assignment made in the constructor therefore stands.
     */
    public String privacy_url = "";

    public String getPrivacy_url() {
        return privacy_url;
    }

    static class PrivacyInfoBridge {

        private WMNativeAdData.AppInfo appInfo;
        public PrivacyInfoBridge(WMNativeAdData.AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @JavascriptInterface
        public String getPrivacyInfo(){
            try{
                if(appInfo != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_name",appInfo.getAppName());
                    jsonObject.put("app_size",appInfo.getAppPackageSize());
                    jsonObject.put("app_version",appInfo.getAppVersion());
                    jsonObject.put("app_package",appInfo.getAppPackageName());
                    jsonObject.put("app_company",appInfo.getDeveloperName());
                    jsonObject.put("app_privacy_url",appInfo.getPrivacyUrl());
                    jsonObject.put("app_permission",appInfo.getPermissionInfo());
                    jsonObject.put("app_permission_url",appInfo.getPermissionInfoUrl());
                    jsonObject.put("app_func_url",appInfo.getFunctionDescUrl());
                    WMLogUtil.i("-----------getPrivacyInfo------------:"+jsonObject.toString());
                    return jsonObject.toString();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public ViewInteractionListener getListener() {
        return listener;
    }

    public WMNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public int getNativeRenderType() {
        return nativeRenderType;
    }

    public int getNativeRenderOri() {
        return nativeRenderOri;
    }

    public String getNativeTemplateId() {
        return nativeTemplateId;
    }

    public int getNativeSkipTime() {
        return nativeSkipTime;
    }

    public int getNativeBtnStyle() {
        return nativeBtnStyle;
    }

    public int getNativeShakeAd() {
        return nativeShakeAd;
    }

    public int getAutoPlayMuted() {
        return autoPlayMuted;
    }

    /**
     * The first time the value is missing, fills in and stores a default: -1 becomes 5 for
     * totalType 0 and 15 for any other type. For type 0, a supplied value below 3 is raised to 5,
     * so 2 becomes 5, while other types return 2 unchanged. Because the result is written back, a
     * first call with type 1 fixes 15, and a later type 0 call keeps 15.
     */
    public int getNativeTotalTime(int totalType) {
        if(nativeTotalTime < 0){
            if(totalType == 0){
                nativeTotalTime = 5;
            }else{
                nativeTotalTime = 15;
            }
        }else{
            if(totalType == 0 && nativeTotalTime < 3){
                nativeTotalTime = 5;
            }
        }
        return nativeTotalTime;
    }

    public int getNativeEnableFullScreenClick() {
        return fullScreenClick;
    }


    public int getNativeIsAutoClose() {
        return autoClose;
    }

    public int getClose_style() {
        return close_style;
    }

    public int getClose_position() {
        return close_position;
    }

    public int getMistake_click_rate() {
        return mistake_click_rate;
    }
}

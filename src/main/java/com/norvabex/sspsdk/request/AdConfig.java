package com.norvabex.sspsdk.request;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AdViewUtils;

import org.json.JSONArray;

/**
 * 广告服务端地址与请求设置: 初值取系统属性 norvabex.ssp.mixerUrl / norvabex.ssp.pingbackUrl (或由 set* 设置),
 * 之后随广告响应的 urlConfig/reqTimeouts 更新.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdConfig {
    private static volatile int[] timeouts = {3000, 5000};
    private static volatile String ck = "";
    private static volatile String ims = "";
    private static volatile String mixerUrl = System.getProperty("norvabex.ssp.mixerUrl", "");
    private static volatile String realtimeMixerUrl = "";
    private static volatile String pingbackUrl = System.getProperty("norvabex.ssp.pingbackUrl", "");
    private static volatile String adxTrackingUrl = "";
    private static volatile String cupidTrackingUrl = "";
    private static volatile String qilinTrackingUrl = "";
    private static volatile int riskTime = 600;
    private static volatile int failedCount = 0;

    private AdConfig() {
    }

    public static int[] getTimeouts() {
        return timeouts;
    }

    public static void setTimeouts(JSONArray array) {
        int[] values = AdViewUtils.toIntArray(array);
        if (values != null) {
            timeouts = values;
        }
    }

    public static String getCk() {
        return ck;
    }

    public static void setCk(String value) {
        ck = value;
    }

    public static String getIms() {
        return ims;
    }

    public static void setIms(String value) {
        ims = value;
    }

    public static String getMixerUrl() {
        return mixerUrl;
    }

    public static void setMixerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mixerUrl = url;
        }
    }

    public static String getRealtimeMixerUrl() {
        return realtimeMixerUrl;
    }

    public static void setRealtimeMixerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            realtimeMixerUrl = url;
        }
    }

    public static String getPingbackUrl() {
        return pingbackUrl;
    }

    public static void setPingbackUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            pingbackUrl = url;
        }
    }

    public static void setAdxTrackingUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            adxTrackingUrl = url;
        }
    }

    public static void setCupidTrackingUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            cupidTrackingUrl = url;
        }
    }

    public static void setQilinTrackingUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            qilinTrackingUrl = url;
        }
    }

    /** 基础监播 (TrackingUrlBuilder, cupidTracking) 的默认地址. */
    public static String getDefaultTrackingUrl() {
        return cupidTrackingUrl;
    }

    /** CupidTrackingUrls (adxTracking) 的默认地址. */
    public static String getCupidTrackingUrl() {
        return adxTrackingUrl;
    }

    /** PlayerTrackingUrls (qilinTracking) 的默认地址. */
    public static String getPlayerTrackingUrl() {
        return qilinTrackingUrl;
    }

    /** qilin 监播的主机名, 用于识别需要鉴权参数的地址. */
    public static String getTrackingHost() {
        String host = TextUtils.isEmpty(qilinTrackingUrl) ? null : Uri.parse(qilinTrackingUrl).getHost();
        return TextUtils.isEmpty(host) ? "\u0000" : host;
    }

    public static int getRiskTime() {
        return riskTime;
    }

    public static void setRiskTime(int time) {
        riskTime = time;
    }

    public static void onRequestSucceeded() {
        failedCount = 0;
    }

    public static void onRequestFailed() {
        failedCount++;
    }

    public static int getFailedCount() {
        return failedCount;
    }
}

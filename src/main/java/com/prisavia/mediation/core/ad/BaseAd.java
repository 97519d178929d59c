package com.prisavia.mediation.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ad.banner.BannerAd;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd;
import com.prisavia.mediation.api.ad.nativead.NativeAd;
import com.prisavia.mediation.api.ad.reward.RewardAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.util.ActivityTracker;
import com.prisavia.mediation.util.AppExecutors;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mediation.callback.AdEvent;
import params.AdRequestParams;

/**
 * 各广告平台适配器的基类：保存请求参数，把平台回调转换成加载结果、事件上报和对外的监听回调。
 *
 * @param <P> 请求参数
 */
public abstract class BaseAd<P> implements AdProvider, AdInfo2 {

    /** 请求参数（子类按各自的习惯名读取，均为同一对象） */
    protected final P params;
    protected final P config;
    protected final P adConfig;
    protected final P adParams;

    private final Context context;
    private final AtomicBoolean loadNotified = new AtomicBoolean(false);
    private LoadCallback loadCallback;
    private String code = "";
    private String placement = "";
    private int currency = -1;
    private double ecpm;
    private Object shownAd;

    public BaseAd(Context context, P params) {
        this.context = context;
        this.params = params;
        this.config = params;
        this.adConfig = params;
        this.adParams = params;
    }

    // ---- 子类实现 ----

    protected abstract void destroy();

    /** 实际展示广告的平台代码位 */
    protected abstract String getAdSource();

    /** 实际展示广告的平台（ADN）编号 */
    protected int getAdType2() {
        return getAdNetworkCode();
    }

    protected int getAdNetworkCode() {
        return getNetworkCode();
    }

    protected int getNetworkCode() {
        return -1;
    }

    /** 发起加载（各适配器按自己的名字实现其一，由其加载器调用） */
    protected void onCleanup() {
    }

    protected void loadAd() {
    }

    protected void startLoad() {
    }

    protected void load() {
    }

    /** 广告被点击 */
    protected abstract void onShowAd();

    /** 广告被关闭 */
    protected abstract void onClickAd();

    /** 广告已展示 */
    protected abstract void startLoading();

    /** 展示出错 */
    protected abstract void onError2(AdError error);

    /** 广告已加载 */
    protected abstract void onPrepared();

    public void onSplashAd(SplashAdListener listener) {
    }

    public void onInterstitialAd(InterstitialAd listener) {
    }

    public void onRewardAd(RewardAd listener) {
    }

    public void onBannerAd(BannerAd listener) {
    }

    public void onNativeAd(NativeAd listener) {
    }

    @Override
    public View getAdView() {
        return null;
    }

    // ---- AdProvider ----

    @Override
    public AdData getAdType() {
        return null;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return this;
    }

    @Override
    public void setListener(AdEvent listener) {
        if (listener instanceof SplashAdListener) onSplashAd((SplashAdListener) listener);
        if (listener instanceof InterstitialAd) onInterstitialAd((InterstitialAd) listener);
        if (listener instanceof RewardAd) onRewardAd((RewardAd) listener);
        if (listener instanceof BannerAd) onBannerAd((BannerAd) listener);
        if (listener instanceof NativeAd) onNativeAd((NativeAd) listener);
    }

    @Override
    public void recycle() {
        destroy();
    }

    // ---- AdInfo2 ----

    @Override
    public int getPlatformId() {
        return getAdType2();
    }

    @Override
    public String getNetworkName() {
        return getAdSource();
    }

    @Override
    public String getCurrency() {
        return params instanceof AdRequestParams ? ((AdRequestParams) params).getCodeId() : "";
    }

    @Override
    public double getPrice() {
        return ecpm;
    }

    @Override
    public int getStatus() {
        return params instanceof AdRequestParams ? ((AdRequestParams) params).getPlatformId() : -1;
    }

    @Override
    public int getPriority() {
        return currency;
    }

    // ---- 给子类 ----

    public void setListener(LoadCallback callback) {
        this.loadCallback = callback;
    }

    protected final Context getContext() {
        return context;
    }

    protected final Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return ActivityTracker.getTopActivity();
    }

    protected final double getEcpm() {
        return ecpm;
    }

    protected final String getPlacement() {
        return placement;
    }

    protected final String getTitle() {
        return getAdSource();
    }

    protected final Object getExtraInfo() {
        return shownAd;
    }

    private int adType() {
        return params instanceof AdRequestParams ? ((AdRequestParams) params).getAdType() : -1;
    }

    protected final void runOnBackground(Runnable action) {
        AppExecutors.getInstance().runOnMainThread(action);
    }

    protected final void reportEvent(int eventId, String message, double price) {
        AdReporter.reportShow(code, "", adType(), eventId, placement, getStatus(), getCurrency(), getAdType2(), getAdSource(), message, price, getAdType());
    }

    /** 加载成功 */
    protected final void notifyReady(int currency, double ecpm) {
        this.currency = currency;
        this.ecpm = ecpm;
        reportEvent(21, "", ecpm);
        onPrepared();
        if (loadCallback != null && loadNotified.compareAndSet(false, true)) {
            loadCallback.onAdLoaded(this);
        }
    }

    protected final void notifyLoadSuccess(int currency, double ecpm) {
        notifyReady(currency, ecpm);
    }

    /** 广告已展示 */
    protected final void notifyLoadSuccess(Object ad, int currency, double ecpm) {
        this.shownAd = ad;
        if (currency != -1) this.currency = currency;
        if (ecpm > 0) this.ecpm = ecpm;
        reportEvent(0, "", this.ecpm);
        startLoading();
    }

    protected final void notifyShow(Object ad, int currency, double ecpm) {
        notifyLoadSuccess(ad, currency, ecpm);
    }

    /** 广告被点击 */
    protected final void notifyShow() {
        reportEvent(1, "", ecpm);
        onShowAd();
    }

    /** 广告被关闭 */
    protected final void notifyClick() {
        reportEvent(2, "", ecpm);
        onClickAd();
    }

    protected final void notifyClose() {
        notifyClick();
    }

    /** 加载失败 */
    protected final void notifyFailure(AdError error) {
        if (loadNotified.compareAndSet(false, true)) {
            if (loadCallback != null) loadCallback.onError(error);
        } else {
            notifyShowError(error);
        }
    }

    protected final void notifyLoadError(AdError error) {
        notifyFailure(error);
    }

    /** 展示失败 */
    protected final void notifyShowError(AdError error) {
        reportEvent(22, error.toString(), ecpm);
        onError2(error);
    }

    // ---- 竞价结果 ----

    protected final void reportWin(AdStatus status) {
        AdReporter.reportReward(code, "", adType(), placement, getStatus(), getCurrency(), status);
    }

    protected final void reportLoss(AdStatus status) {
        AdReporter.reportLoss(code, "", adType(), placement, getStatus(), getCurrency(), status);
    }

    protected final void reportAdSourceLoadFailure(AdStatus status) {
        reportLoss(status);
    }

    protected final void reportWinList(List<AdStatus> results) {
        if (results == null) return;
        for (AdStatus status : results) {
            reportWin(status);
        }
    }
}

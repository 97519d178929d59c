/*
 * Runs a single ad request for one placement and holds the resulting AdProvider. loadWithTimeout
 * checks the callback, SDK initialisation and a one-shot loading flag; startLoad then hands a
 * LoadRequest to AdLoader and keeps the returned CancellableTask. On success the provider is
 * stored and receives any view listener, and results reach the caller through the main thread.
 * Each stage is reported to AdReporter under this loader's random request id, with ad details read
 * from getAdInfo().
 */
package com.prisavia.mediation.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.MediationSdk;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.load.AdLoader;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.CancellableTask;
import mediation.app.MediationCipher;
import mediation.callback.AdEvent;
import mediation.callback.AdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载器基类，支持超时控制和生命周期安全
 */
public abstract class BaseAdLoader {
    private final int adType;
    private final String placementId;
    private final String requestId;
    /**
     * Weak, so a pending request does not hold the Activity strongly; startLoad passes whatever
     * get() returns at that moment, which can be null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Set by the first accepted load and cleared nowhere in this class, so each instance loads
     * once; later calls receive error 1000001 on the main thread.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private boolean testMode;
    private AdExtras extras;
    private AdProvider adInstance;
    private CancellableTask timeoutTask;
    private AdEvent viewListener;

    public BaseAdLoader(Activity activity, int adType, String placementId) {
        this.activityRef = new WeakReference<>(activity);
        this.adType = adType;
        this.placementId = placementId;
        // One id per loader instance, reused in every reported event so that all events of this
        // loader share it.
        this.requestId = UUID.randomUUID().toString();
    }

    public final void setTestMode(boolean test) {
        this.testMode = test;
    }

    /**
     * 获取广告视图
     *
     * @return 广告视图，如果广告未加载则返回null
     */
    public final View getAdView() {
        return adInstance != null ? adInstance.getAdView() : null;
    }

    /**
     * 获取广告信息
     *
     * @return 广告信息
     */
    public final AdInfo2 getAdInfo() {
        if (adInstance != null) {
            return adInstance.getAdInfo();
        }
        // Placeholder with -1, 0 and empty values, so reportEvent and callers never get null
        // before a load succeeds or after destroy().
        return new EmptyAdInfo();
    }

    /**
     * 广告是否已加载完成可展示
     *
     * @return 广告是否已加载完成可展示
     */
    public final boolean isReady() {
        return adInstance != null && adInstance.isReady();
    }

    /**
     * 加载广告
     *
     * @param callback 加载回调接口，用于接收广告加载成功或失败的结果
     * @throws IllegalArgumentException 如果callback为null
     */
    public final void load(AdLoadCallback callback) {
        loadWithTimeout(callback, -1);
    }

    /**
     * 加载广告
     *
     * @param callback   广告加载回调，用于处理广告加载成功或失败的不同情况
     * @param timeoutMs  加载超时时间
     * @throws IllegalArgumentException 如果callback为null
     */
    public final void loadWithTimeout(AdLoadCallback callback, long timeoutMs) {
        // Throws on the caller's thread; the two checks below report through the callback instead.
        if (null == callback) {
            throw new IllegalArgumentException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }

        // 未初始化
        if (!MediationSdk.isInitialized()) {
            // Delivered through runOnMainThread, like every other result of this class, when
            // MediationSdk reports it is not initialised.
            AppExecutors.getInstance().runOnMainThread(() -> {
                callback.onResult(AdError.forCode(1000020));
            });
            return;
        }

        // 已完成检查，在请求中
        if (!loading.compareAndSet(false, true)) {
            AppExecutors.getInstance().runOnMainThread(() -> {
                callback.onResult(AdError.forCode(1000001));
            });
            return;
        }

        startLoad(callback, timeoutMs);
    }

    /**
     * 销毁广告
     */
    public final void destroy() {
        // Cancels the task kept from startLoad, then recycles the provider. Afterwards getAdView
        // returns null, isReady is false and getAdInfo returns EmptyAdInfo.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (adInstance != null) {
            adInstance.recycle();
            adInstance = null;
        }
    }

    protected final void setViewListener(AdEvent listener) {
        // Stored so a provider that arrives later also receives it, and applied at once if one is
        // already held; the call order relative to load does not matter.
        this.viewListener = listener;
        if (adInstance != null) {
            adInstance.setListener(listener);
        }
    }

    /**
     * 设置广告请求额外参数
     */
    protected final void setExtras(AdExtras extras) {
        this.extras = extras;
    }

    /**
     * 显示广告
     */
    protected final void showAd() {
        if (adInstance != null) {
            adInstance.showAd();
        }
    }

    /**
     * 渲染广告视图到容器
     */
    protected final void renderInto(ViewGroup container) {
        if (adInstance != null) {
            adInstance.showInto(container);
        }
    }

    private void startLoad(AdLoadCallback callback, long timeoutMs) {
        // Reported before the request, while the values still come from EmptyAdInfo: status -1,
        // platform id -1, price 0 and empty names.
        reportEvent(9, "");
        // Missing extras are sent as a null map; timeoutMs and testMode pass through unchanged, so
        // the -1 from load() reaches AdLoader as is.
        final AdLoader.LoadRequest request = new AdLoader.LoadRequest(requestId, adType, placementId, extras == null ? null : extras.getExtras(), timeoutMs, testMode);
        // 发起广告请求
        timeoutTask = AdLoader.getInstance().load(activityRef.get(), request, new AdLoader.LoadCallback() {
            @Override
            public void onSuccess(AdProvider provider) {
                // Reported before adInstance is set, so this event also carries the EmptyAdInfo
                // values.
                reportEvent(109, "");
                adInstance = provider;
                if (viewListener != null) {
                    provider.setListener(viewListener);
                }
                // The provider is stored and wired before onAdLoaded is posted, so getAdView()
                // already returns its view inside the callback.
                AppExecutors.getInstance().runOnMainThread(callback::onAdLoaded);
            }

            @Override
            public void onFailure(AdError error) {
                // The failure event carries the error text with the timeout value appended.
                reportEvent(107, error.toString() + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + timeoutMs);
                AppExecutors.getInstance().runOnMainThread(() -> {
                    notifyFailure(callback, error);
                });
            }
        });
    }

    private static void notifyFailure(AdLoadCallback callback, AdError error) {
        callback.onResult(error);
    }

    private void reportEvent(int code, String desc) {
        // Argument order matters here: status, currency from getAdSourceName, platform id from
        // getStatusCode, network name from getAdDescription, then desc, price and the provider's
        // AdData, each read fresh from getAdInfo().
        AdReporter.reportShow(requestId,
                "",
                adType,
                code,
                placementId,
                getStatus(),
                getAdSourceName(),
                getStatusCode(),
                getAdDescription(),
                desc,
                getPrice(),
                getSessionInfo());
    }

    private AdData getSessionInfo() {
        if (adInstance == null) return null;
        // Null until a provider is loaded, and null again after destroy().
        return adInstance.getAdType();
    }

    private double getPrice() {
        return getAdInfo().getPrice();
    }

    private String getAdDescription() {
        return getAdInfo().getNetworkName();
    }

    private int getStatusCode() {
        return getAdInfo().getPlatformId();
    }

    private String getAdSourceName() {
        return getAdInfo().getCurrency();
    }

    private int getStatus() {
        return getAdInfo().getStatus();
    }
}

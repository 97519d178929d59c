/*
 * Contract between the mediation layer and one banner implementation, covering its lifecycle from
 * load or bind through auction outcome, display, refresh control and release. Load results arrive
 * through an AdLoadCallback rather than a return value.
 */
package com.prisavia.mediation.banner;

import android.view.View;

import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ad.banner.AdRequest;
import com.prisavia.mediation.api.ad.banner.BannerAd;

import mediation.callback.AdLoadCallback;

public interface BannerAdBridge {


    AdInfo2 getAdInfo();

    /**
     * 加载 Banner 广告
     *
     * @param callback  广告加载回调
     * @param timeOutMs 超时时间
     */
    void loadAd(AdLoadCallback callback, long timeOutMs);

    void bindAd(AdLoadCallback callback);

    /**
     * 设置自动刷新
     *
     * @param enable true 开启自动刷新, false 关闭自动刷新
     */
    void setAutoRefresh(boolean enable);

    /**
     * 暂停广告
     */
    void pauseAd();

    /**
     * The win notice carries a price as a long, while the loss notice carries only the request and
     * callback.
     */
    void notifyBidWin(AdRequest request, AdLoadCallback bridge, long price);

    void notifyBidLoss(AdRequest request, AdLoadCallback bridge);

    View getBannerView();

    void setRefreshInterval(long interval);

    void setListener(BannerAd listener);

    void recycle();
}

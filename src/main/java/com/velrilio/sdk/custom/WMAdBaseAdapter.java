package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of every network adapter: it holds the source (AdStrategy) that it loads, the controller's connector,
 * and the network's initialiser; the per-type subclasses turn the network's events into the connector's calls.
 */
public abstract class WMAdBaseAdapter {
    protected WMCustomAdapterProxy adapterProxy;
    protected WMAdBaseConnector connector;
    protected AdStrategy adStrategy;
    private boolean loadSuccess;
    private long readyTime;
    public boolean isGdtLoadSuc;
    protected final Map<String, Object> extraOption = new HashMap<>();
    protected final Map<String, Object> rewardExtraOption = new HashMap<>();

    public void initWithAdConnector(WMCustomAdapterProxy proxy, WMAdBaseConnector connector) {
        this.adapterProxy = proxy;
        this.connector = connector;
    }

    public void initializeSdk(Context context, AdStrategy strategy) {
        this.adStrategy = strategy;
        if (adapterProxy != null && !adapterProxy.isInit()) {
            adapterProxy.initializeInnerADN(context, strategy.getAppOptions(), strategy.getChannelId());
        }
    }

    public boolean isInit() {
        return adapterProxy != null && adapterProxy.isInit();
    }

    /** The network's own load. localExtra: the request's options; serverExtra: the source's options from the strategy. */
    protected abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public void loadInnerAd(Activity activity, ViewGroup container, WindMillAdRequest request, AdStrategy strategy, boolean loadPrice) {
        this.adStrategy = strategy;
        loadSuccess = false;
        readyTime = 0;
        Map<String, Object> localExtra = request != null ? new HashMap<>(request.getOptions()) : new HashMap<String, Object>();
        Map<String, Object> serverExtra = strategy.getOptions() != null ? new HashMap<>(strategy.getOptions()) : new HashMap<String, Object>();
        try {
            loadAd(activity, container, localExtra, serverExtra);
        } catch (Throwable t) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), t.getMessage()));
        }
    }

    /** The tokens of a server-side bid; the custom adapters have none. */
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, AdStrategy strategy) {
        this.adStrategy = strategy;
        return null;
    }

    public abstract void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy);

    public abstract boolean isReady();

    public boolean isReady(AdStrategy strategy) {
        return isReady();
    }

    public abstract void destroyAd();

    public abstract Object getChannelObject();

    public void notifyBiddingResult(boolean win, String price, Map<String, Object> extra) {
    }

    public void destroy() {
        destroyAd();
    }

    public void updateAdStrategy(AdStrategy strategy) {
        this.adStrategy = strategy;
    }

    public void notifyAdapterBiddingResult(boolean win, String price, Map<String, Object> extra) {
        notifyBiddingResult(win, price, extra);
    }

    /** Loss notice for a server-side bid that never filled. */
    public void gdtNoadNotify(String event, HashMap<String, Object> extra) {
        notifyBiddingResult(false, extra != null ? String.valueOf(extra.get("winPrice")) : null, extra);
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public boolean isSucWithoutLoad() {
        return false;
    }

    public long getAdapterReadyTime() {
        return readyTime;
    }

    public int getAdapterVersion() {
        return 39000;
    }

    public int getBaseOnToBidCustomVersion() {
        return adapterProxy != null ? adapterProxy.baseOnToBidCustomAdapterVersion() : 0;
    }

    public String getChannelSdkVersion() {
        return adapterProxy != null ? adapterProxy.getNetworkSdkVersion() : null;
    }

    public Map<String, Object> getExtraOption() {
        return extraOption;
    }

    public Map<String, Object> getRewardExtraOption() {
        return rewardExtraOption;
    }

    public String getS2sResultUrl(boolean win, String price, Map<String, Object> extra) {
        return null;
    }

    public View getBannerView() {
        return null;
    }

    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    public List getNativeAdDataList() {
        return null;
    }

    public String getGroEcpm() {
        return null;
    }

    public int getChannelId() {
        return adStrategy != null ? adStrategy.getChannelId() : 0;
    }

    /** -1: a waterfall source, 0: server-side bidding (S2S), 1: client-side bidding (C2S). */
    public int getBiddingType() {
        if (adStrategy == null || !adStrategy.isBidding()) {
            return -1;
        }
        return adStrategy.isClientBidding() ? 1 : 0;
    }

    public String getHbResponseStr() {
        return adStrategy != null && adStrategy.getHbResponse() != null ? adStrategy.getHbResponse().getResponseStr() : null;
    }

    public void callLoadSuccess() {
        loadSuccess = true;
        readyTime = System.currentTimeMillis();
        onLoadSuccess();
    }

    protected abstract void onLoadSuccess();

    public void callLoadFail(WMAdapterError error) {
        loadSuccess = false;
        if (connector != null) connector.adapterDidFailToLoadAd(this, adStrategy, error);
    }

    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        if (bidPrice != null && adStrategy != null) {
            adStrategy.setCurrency(bidPrice.getCurrency());
        }
        if (connector != null) connector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice != null ? bidPrice.getPrice() : null);
    }

    protected void callShowError(WMAdapterError error) {
        if (connector != null) connector.adapterDidFailToPlayingAd(this, adStrategy, error);
    }

    private WMAdConnector adConnector() {
        return connector instanceof WMAdConnector ? (WMAdConnector) connector : null;
    }

    /** Load success of the non-native adapters: loaded and ready at once. */
    protected void notifyLoadReady() {
        if (adConnector() != null) {
            adConnector().adapterDidLoadAdSuccessAd(this, adStrategy);
            adConnector().adapterDidLoadAdReady(this, adStrategy);
        }
    }

    protected void notifyShow() {
        if (adConnector() != null) adConnector().adapterDidStartPlayingAd(this, adStrategy);
    }

    protected void notifyClick() {
        if (adConnector() != null) adConnector().adapterDidAdClick(this, adStrategy);
    }

    protected void notifyPlayEnd() {
        if (adConnector() != null) adConnector().adapterDidPlayEndAd(this, adStrategy);
    }

    protected void notifySkip() {
        if (adConnector() != null) adConnector().adapterDidSkipAd(this, adStrategy);
    }

    protected void notifyClose() {
        if (adConnector() != null) adConnector().adapterDidCloseAd(this, adStrategy);
    }

    protected void notifyReward(boolean rewardValid) {
        if (adConnector() != null) adConnector().adapterDidRewardAd(this, adStrategy, rewardValid);
    }

    /** The show options of a full-screen ad: the custom data handed to show(), as text. */
    protected static HashMap<String, String> showOptions(AdStrategy strategy) {
        HashMap<String, String> options = new HashMap<>();
        if (strategy != null && strategy.getCustomData() != null) {
            for (Map.Entry<String, Object> e : strategy.getCustomData().entrySet()) {
                options.put(e.getKey(), e.getValue() != null ? String.valueOf(e.getValue()) : null);
            }
        }
        return options;
    }
}

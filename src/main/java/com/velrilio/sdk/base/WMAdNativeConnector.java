package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;

/**
 * The callbacks of native adapters.
 */
public interface WMAdNativeConnector extends WMAdBaseConnector {
    void adapterDidLoadNativeAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy, List nativeAdList);

    void adapterDidLoadNativeAdReady(WMAdBaseAdapter adapter, AdStrategy strategy, List nativeAdList);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, String offerId);

    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy, String requestId);

    void adapterDidShowLangPageAd(WMAdBaseAdapter adapter, AdStrategy strategy, String requestId);
}

/*
 * Second routing level for ad calls. It maps splash, interstitial, reward, native and banner to
 * child domains and forwards the rest of the method to the matching child.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;

import app.logging2.AppLog;

public class AdDomain extends BridgeDomain {
    private static final String SPLASH = "splash";
    private static final String INTERSTITIAL = "interstitial";
    private static final String REWARD = "reward";
    private static final String NATIVE = "native";
    private static final String BANNER = "banner";

    public AdDomain() {
        // Splash uses a shared instance from getInstance; the other four are created fresh for
        // each AdDomain.
        register(SPLASH, SplashAdDomain.getInstance());
        register(INTERSTITIAL, new InterstitialAdDomain());
        register(REWARD, new RewardAdDomain());
        register(NATIVE, new NativeAdDomain());
        register(BANNER, new BannerAdDomain());
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.debug("PrisaviaCocosBridge", "AdDomain execute: method=" + method + ", params=" + params);

        // Unlike the router, a missing dot is allowed here. "reward" yields ["reward"], and the
        // child receives an empty method, which AdDomainBase treats as a request to load an ad.
        // "banner.close" passes "close".
        String[] parts = method.split("\\.", 2);
        if (parts.length == 0) {
            AppLog.error("PrisaviaCocosBridge", "AdDomain execute: method is empty");
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        BridgeDomain domain = find(parts[0]);
        if (domain == null) {
            AppLog.error("PrisaviaCocosBridge", "AdDomain execute: domain is null, method=" + method);
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        return domain.execute2(parts.length > 1 ? parts[1] : "", params);
    }
}

/*
 * Top-level router for bridge calls. A lazily created singleton registers one child domain per
 * leading name segment. execute2 splits a dotted method such as "ad.reward" at its first dot and
 * passes the remainder to that child. Names with no dot, or with an unknown first segment, fail
 * with code -1001.
 */
package com.prisavia.cocos.bridge.core.domain;

import androidx.annotation.NonNull;

import app.bridge.PrivacyGrantBridge;
import app.bridge2.BridgeResult;
import app.bridge3.StoreBridgeHandler;
import app.cocos.domain.SystemDomain;
import bridge.CocosEventBridge;

import com.prisavia.cocos.bridge.core.domain.ad.AdDomain;
import com.prisavia.cocos.bridge.core.domain.auth.AuthDomain;
import com.prisavia.cocos.bridge.core.domain.request.RequestDomain;
import com.prisavia.cocos.bridge.core.domain.sdk.SdkDomain;
import com.prisavia.cocos.bridge.core.domain.start.StartSceneDomain;

/**
 * 域路由器
 */
public class BridgeRouter extends BridgeDomain {
    static final String REQUEST = "request";
    static final String AD = "ad";
    static final String ANALYTICS = "analytics";
    static final String AUTH = "auth";
    static final String SYSTEM = "system";
    static final String PRIVACY = "privacy";
    static final String SDK = "sdk";
    static final String CHANNEL = "channel";
    static final String START = "start";

    /**
     * Runs once, from the holder class, so each child is built a single time. AUTH and START reuse
     * their own shared instances; the other children are created here.
     */
    private BridgeRouter() {
        register(AD, new AdDomain());
        register(REQUEST, new RequestDomain());
        register(ANALYTICS, new CocosEventBridge());
        register(AUTH, AuthDomain.getInstance());
        register(SYSTEM, new SystemDomain());
        register(PRIVACY, new PrivacyGrantBridge());
        register(SDK, new SdkDomain());
        register(CHANNEL, new StoreBridgeHandler());
        register(START, StartSceneDomain.getInstance());
    }

    public static BridgeRouter getInstance() {
        return BridgeRouterHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class BridgeRouterHolder {
        private static final BridgeRouter INSTANCE = new BridgeRouter();

        static BridgeRouter getInstance() {
            return INSTANCE;
        }
    }


    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        // The limit of 2 keeps later dots in the tail: "ad.splash.show" gives "ad" and
        // "splash.show". Plain "ad" gives one part and fails below.
        String[] parts = method.split("\\.", 2);
        if (parts.length != 2) {
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        BridgeDomain domain = find(parts[0]);
        if (domain == null) {
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        return domain.execute2(parts[1], params);
    }
}

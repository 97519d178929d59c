package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.base.WMLogUtil;

import java.util.Map;

/**
 * A network's initialiser: the SDK calls it once per network with the app id and key from the strategy;
 * the network reports the outcome through callInitSuccess/callInitFail.
 */
public abstract class WMCustomAdapterProxy {
    public static final int INIT_NONE = 0;
    public static final int INIT_RUNNING = 1;
    public static final int INIT_SUCCESS = 2;
    public static final int INIT_FAIL = 3;

    private int initStatus = INIT_NONE;
    private int channelId;

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);

    public abstract void notifyPrivacyStatusChange();

    /** Called by the SDK: starts the network's own initialisation once. */
    public void initializeInnerADN(Context context, Map<String, Object> serverExtra, int channelId) {
        this.channelId = channelId;
        if (initStatus == INIT_RUNNING || initStatus == INIT_SUCCESS) {
            return;
        }
        initStatus = INIT_RUNNING;
        try {
            initializeADN(context, serverExtra);
        } catch (Throwable t) {
            callInitFail(-1, t.getMessage());
        }
    }

    /** The network is about to start with this config. */
    public void callInitBefore(Object config) {
        WMLogUtil.d(WMLogUtil.TAG, "network " + channelId + " init with " + config);
    }

    public void callInitSuccess() {
        initStatus = INIT_SUCCESS;
        WMLogUtil.i(WMLogUtil.TAG, "network " + channelId + " init success");
    }

    public void callInitFail(int code, String message) {
        initStatus = INIT_FAIL;
        WMLogUtil.e(WMLogUtil.TAG, "network " + channelId + " init fail " + code + " " + message);
    }

    public boolean isInit() {
        return initStatus == INIT_SUCCESS;
    }
}

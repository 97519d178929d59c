package com.velrilio.mtg;

import android.content.Context;

import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

/**
 * The initialiser that the strategy names for the Mintegral custom adapters (adInitClass): it hands the app's
 * options on and reports the network ready; the Mintegral handlers take the unit ids with each load.
 */
public class MintegralAdapterProxy extends WMCustomAdapterProxy {

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        return "16.0.0";
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtra) {
        callInitBefore(serverExtra);
        callInitSuccess();
    }

    @Override
    public void notifyPrivacyStatusChange() {
    }
}

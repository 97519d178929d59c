// Part of the CSJ/Pangle SDK stand-in (not an SDK class): the GroMore side of it. It reads mediation.json (the
// custom networks named in the mediation console, by the class names of their adapters, and the code ids whose
// waterfall is a custom network's unit), initializes each custom network once the SDK starts, and answers a
// banner load of such a code id through that network's banner adapter.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

final class StandInMediation {
    private static JSONObject data;

    private StandInMediation() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = StandInMediation.class.getResourceAsStream("mediation.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("mediation.json", e);
            }
        }
        return data;
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    static void initCustomNetworks(Context context) {
        JSONObject networks = data().optJSONObject("customNetworks");
        for (Iterator<String> it = networks.keys(); it.hasNext(); ) {
            JSONObject network = networks.optJSONObject(it.next());
            try {
                MediationCustomInitLoader loader = (MediationCustomInitLoader) newInstance(network.getString("initClass"));
                loader.initializeADN(context, new MediationCustomInitConfig(network.optString("appId")), new HashMap<>());
            } catch (Exception e) {
                // a network that can't be set up is left out of the waterfalls, as the real SDK does
            }
        }
    }

    /** The waterfall entry of a code id, or null when the stand-in answers it itself. */
    static JSONObject customUnit(String codeId) {
        return data().optJSONObject("waterfalls").optJSONObject(codeId);
    }

    static void loadBanner(Context context, AdSlot slot, JSONObject unit, TTAdNative.NativeExpressAdListener listener) {
        String network = unit.optString("network");
        String slotId = unit.optString("slotId");
        MediationCustomBannerLoader loader;
        try {
            loader = (MediationCustomBannerLoader) newInstance(
                    data().optJSONObject("customNetworks").getJSONObject(network).getString("bannerClass"));
        } catch (Exception e) {
            listener.onError(40000, "no banner adapter for " + network);
            return;
        }
        TTNativeExpressAd[] ad = new TTNativeExpressAd[1];
        loader.setEventListener(event -> {
            if (event.equals("loadSuccess")) {
                ad[0] = new TTNativeExpressAd(loader.getAdView(), new MediationBaseManager(
                        new MediationAdEcpmInfo("custom", network, slotId, String.valueOf(loader.getPrice()))));
                listener.onNativeExpressAdLoad(Collections.singletonList(ad[0]));
            } else if (event.startsWith("loadFail ")) {
                String[] parts = event.split(" ", 3);
                listener.onError(Integer.parseInt(parts[1]), parts[2]);
            } else if (ad[0] != null && event.equals("show")) {
                ad[0].reportShow();
            } else if (ad[0] != null && event.equals("click")) {
                ad[0].reportClick();
            }
        });
        loader.load(context, slot, new MediationCustomServiceConfig(slotId));
    }
}

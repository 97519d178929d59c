/*
 * Unpacks incoming Bridge calls, each named by an int method id with positional arguments in a
 * ValueSet, and forwards them to abstract handlers that a subclass supplies. Raw Bridge arguments
 * are wrapped in StatusProxy, ResponseProxy, CallbackProxy or MediationInfoProxy before being
 * handed on, so subclasses answer through typed methods. Only ids 270024, 270020 and 271043 return
 * a value; all other ids, known or not, return null. values() builds an empty ValueSet on first
 * use and reuses it.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.app.Activity;
import android.content.Context;

import com.bykv.proto.bridge.values.impl.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.common.bridge.values.ConfigValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.CallbackProxy;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.ResponseProxy;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.StatusProxy;
import com.bytedance.sdk.openadsdk.mediation.init.api.bridge.proxy.InitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AdBridgeDispatcher implements Bridge {

    /**
     * Null until values() first runs; afterwards the same empty set is returned on every call.
     */
    private ValueSet cachedValues;

    // Routes a bridge call by its numeric method id to the matching abstract handler.
    @Override
    public <T> T call(int method, ValueSet values, Class<T> returnType) {
        // Arguments are read by position and returnType is never consulted; the handler results
        // that are returned are cast unchecked to T.
        switch (method) {
            case 270024:
                return (T) getInfoMap();
            case 270019:
                int result = values.intValue(0);
                setStatusCode(result);
                return null;
            case 270020:
                // The bridge at position 0 becomes a StatusProxy, and the int the subclass returns
                // is boxed and sent back as the reply.
                return (T) Integer.class.cast(addStatusProxy(new StatusProxy(values.objectValue(0, Bridge.class))));
            case 270013:
                Activity act = values.objectValue(0, Activity.class);
                List<Bridge> list = values.objectValue(1, List.class);
                // A missing list at position 1 becomes an empty one, so requestNativeAds always
                // receives a list, possibly with zero entries.
                if (list == null) {
                    list = new ArrayList<>(0);
                }
                List<MediationInfoProxy> infos = new ArrayList<>();
                for (Bridge bridge : list) {
                    // Null elements stay as entries, because MediationInfoProxy swaps a null
                    // bridge for EMPTY_BRIDGE.
                    infos.add(new MediationInfoProxy(bridge));
                }
                // Positions 2 and 3 are passed as width and height, and the callback at position 4
                // stays a raw Bridge.
                requestNativeAds(act, infos, values.intValue(2), values.intValue(3), values.objectValue(4, Bridge.class));
                return null;
            case 270018:
                Context context = values.objectValue(0, Context.class);
                int[] per = values.objectValue(1, int[].class);
                requestPermissions(context, per);
                return null;
            case 270017:
                Context initContext = values.objectValue(0, Context.class);
                initSdk(initContext);
                return null;
            case 270014:
                ValueSet map = values.objectValue(0, ValueSet.class);
                setInitConfig(new InitConfig(map));
                return null;
            case 270016:
                ValueSet configValues = values.objectValue(0, ValueSet.class);
                applyConfig(new ConfigValueSet(configValues));
                return null;
            case 270021:
                // context, param and bridgeImpl were declared under earlier case labels and share
                // the switch scope, so each case must assign them before reading them.
                context = values.objectValue(0, Context.class);
                ValueSet param = values.objectValue(1, ValueSet.class);
                // Interstitial requests wrap position 2 in ResponseProxy, while the reward case
                // below uses CallbackProxy; position 3 is passed on unwrapped.
                ResponseProxy iProxy = new ResponseProxy(values.objectValue(2, Bridge.class));
                Bridge bridgeImpl = values.objectValue(3, Bridge.class);
                startInterstitialAd(context, new MediationParams(param), iProxy, bridgeImpl);
                return null;
            case 270022:
                context = values.objectValue(0, Context.class);
                param = values.objectValue(1, ValueSet.class);
                CallbackProxy callbackProxy = new CallbackProxy(values.objectValue(2, Bridge.class));
                bridgeImpl = values.objectValue(3, Bridge.class);
                startRewardAd(context, new MediationParams(param), callbackProxy, bridgeImpl);
                return null;
            case 270015:
                String json = values.objectValue(0, String.class);
                reportError(json);
                return null;
            case 271043:
                int param1 = values.intValue(0);
                param = values.objectValue(1, ValueSet.class);
                return (T) handleRequest(param1, param);

            case 271050:
                Map<String, Object> i_settings = values.objectValue(0, Map.class);
                updateSettings(i_settings);
                return null;
        }
        // Ids not listed above end here and return null without error.
        return null;
    }

    @Override
    public ValueSet values() {
        if (cachedValues != null) {
            return cachedValues;
        }
        // The assignment caches the built set and returns it in one step.
        return cachedValues = buildDefaultValues();
    }

    private ValueSet buildDefaultValues() {
        return ValueSetBuilder.create().build();
    }

    /**
     * Backs id 271043 and receives the int from position 0 as i; the returned object becomes the
     * call's reply.
     */
    public abstract Object handleRequest(int i, ValueSet param);

    public abstract void updateSettings(Map<String, Object> settings);

    public abstract Map<String, Object> getInfoMap();

    public abstract void setStatusCode(int code);

    public abstract int addStatusProxy(StatusProxy sProxy);

    /**
     * When reached through call, list is never null but may be empty.
     */
    public abstract void requestNativeAds(Activity activity, List<MediationInfoProxy> list, int width, int height, Bridge callback);

    public abstract void requestPermissions(Context context, int[] per);

    public abstract void initSdk(Context context);

    public abstract void setInitConfig(InitConfig val);

    public abstract void applyConfig(ConfigValueSet config);

    public abstract void startInterstitialAd(Context context, MediationParams value, ResponseProxy proxy, Bridge call);

    public abstract void startRewardAd(Context context, MediationParams value, CallbackProxy proxy, Bridge call);

    public abstract void reportError(String info);
}

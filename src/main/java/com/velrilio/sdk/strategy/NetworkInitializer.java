/*
 * Sets up ad network adapter proxies by channel id and keeps them, with a descriptor per channel,
 * in static collections shared by the whole process. For each list entry, settings come from
 * SharedPreferences under the channel id, parsed from brace-wrapped key=value text, or else from
 * the entry's app id and key. The adapter class named for the channel is then loaded by
 * reflection, initialized and cached. Channels already cached are not set up again, and channel 13
 * is skipped when channels 13 and 22 are both listed.
 */
package com.velrilio.sdk.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkInitializer {
    private static NetworkInitializer instance;

    public static Map<Integer, Boolean> initializedChannels = new HashMap<>();
    public static ConcurrentHashMap<Integer, WMCustomAdapterProxy> adapterProxies = new ConcurrentHashMap<>();
    public static List<WMNetworkConfig.WMInnerAdnInit> innerAdnInits = new ArrayList<>();
    private List<WMNetworkConfig.WMAdnInit> adnInitList;

    public static NetworkInitializer getInstance() {
        if (instance == null) {
            synchronized (PrivacyConfig.class) {
                if (instance == null) {
                    instance = new NetworkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * True only when both channel 13 and 22 are present; null entries are ignored, so [13, null,
     * 22] gives true and [13, 13] gives false.
     */
    private boolean hasRequiredAdns(List<WMNetworkConfig.WMAdnInit> adnInitList) {
        boolean hasChannel13 = false;
        boolean hasChannel22 = false;

        // 遍历 adnInits 列表，检查是否存在需要的 channelId
        for (int i = 0; i < adnInitList.size(); i++) {
            WMNetworkConfig.WMAdnInit init = adnInitList.get(i);
            if (init != null) {
                int channelId = init.getAdnId();
                if (channelId == 13) {
                    hasChannel13 = true;
                }
                if (channelId == 22) {
                    hasChannel22 = true;
                }
            }
        }

        return hasChannel13 && hasChannel22;
    }

    public void initNetworks(Context context, List<WMNetworkConfig.WMAdnInit> adnInitList) {
        // A null or empty list returns before the field is updated, so getAdnInitList keeps
        // whatever an earlier call stored.
        if (adnInitList == null || adnInitList.isEmpty()) {
            return;
        }
        this.adnInitList = adnInitList;
        WMLogUtil.d("------------initNetwork------------" + adnInitList.size());
        boolean hasRequiredAdns = hasRequiredAdns(adnInitList);
        for (int i = 0; i < adnInitList.size(); i++) {
            WMNetworkConfig.WMAdnInit adnInit = adnInitList.get(i);
            if (adnInit != null) {
                int channelId = adnInit.getAdnId();
                if (channelId == 13 && hasRequiredAdns) {
                    continue;
                }
                String mapString = SharedPreferencesUtil.getSharedPreferences(context).getString(String.valueOf(channelId), null);
                Map<String, Object> csjMap = parseConfigMap(mapString);
                // A missing, empty or unparsable stored value gives null, and the entry's own
                // credentials are used instead, with the app key under "apiKey".
                if (csjMap == null) {
                    csjMap = new HashMap<>();
                    csjMap.put("appId", adnInit.getAppId());
                    csjMap.put("apiKey", adnInit.getAppKey());
                }
                WMCustomAdapterProxy wmCustomAdapterProxy = adapterProxies.get(channelId);
                // An existing proxy is neither reinitialized nor added to innerAdnInits again.
                if (wmCustomAdapterProxy == null) {
                    try {
                        String clazzName = AdapterClassResolver.getAdapterProxyClassName(channelId);
                        WMLogUtil.d("-------initNetwork-------channelId-----" + clazzName);
                        if (!TextUtils.isEmpty(clazzName)) {
                            Class<?> clazz = Class.forName(clazzName);
                            // Only a class whose direct superclass is WMCustomAdapterProxy is
                            // accepted; a class deriving from it through an intermediate class
                            // fails this check and is skipped without a log.
                            if (clazz.getSuperclass() == WMCustomAdapterProxy.class) {
                                WMCustomAdapterProxy proxy = (WMCustomAdapterProxy) clazz.newInstance();
                                // Initialization runs before caching, so a channel whose setup
                                // throws is not cached and is tried again on a later call.
                                proxy.initializeInnerADN(context, csjMap, channelId);
                                proxy.notifyPrivacyStatusChange();
                                adapterProxies.put(channelId, proxy);
                                WMLogUtil.d("----initNetwork-------channelId-----" + channelId);
                                // The version is read from the proxy on each call; app id and key
                                // come from the original list entry.
                                innerAdnInits.add(new WMNetworkConfig.WMInnerAdnInit() {
                                    @Override
                                    public String getVersion() {
                                        return proxy.getNetworkSdkVersion();
                                    }

                                    @Override
                                    public int getAdnId() {
                                        return channelId;
                                    }

                                    @Override
                                    public String getAppId() {
                                        return adnInit.getAppId();
                                    }

                                    @Override
                                    public String getAppKey() {
                                        return adnInit.getAppKey();
                                    }
                                });
                            }
                        }

                    } catch (Throwable throwable) {
                        // A failure affects only this channel; the loop continues with the next
                        // entry.
                        throwable.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Parses text such as "{appId=123, apiKey=abc}" into {appId: "123", apiKey: "abc"}, keeping
     * every value as a string.
     */
    private Map<String, Object> parseConfigMap(String mapString) {
        Map<String, Object> map = null;
        try {
            if (!TextUtils.isEmpty(mapString)) {
                // 去掉前后的大括号
                String trimmedMap = mapString.substring(1, mapString.length() - 1);
                // 根据 ", " 分割字符串得到键值对数组
                String[] keyValuePairs = trimmedMap.split(", ");

                if (keyValuePairs.length > 0) {
                    map = new HashMap<>();
                    // 遍历键值对数组，分割为键和值，然后放入 HashMap 中
                    for (String keyValuePair : keyValuePairs) {
                        // A limit of 2 keeps any further "=" inside the value. A pair without "="
                        // has no entry[1], which throws and makes the whole result null; "{}"
                        // becomes [""] and so also yields null.
                        String[] entry = keyValuePair.split("=", 2);
                        // 处理键值对
                        map.put(entry[0], entry[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    private NetworkInitializer() {

    }

    /**
     * Returns the list from the last non-empty initNetworks call, or null before one.
     */
    public List<WMNetworkConfig.WMAdnInit> getAdnInitList() {
        return adnInitList;
    }
}

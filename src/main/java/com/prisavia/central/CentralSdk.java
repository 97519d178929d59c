package com.prisavia.central;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供给广告等模块的中台公共参数。
 */
public final class CentralSdk {

    private CentralSdk() {
    }

    public static Map<String, Object> getBaseParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", PrisaviaCentral.getAppKey());
        params.put("channel", PrisaviaCentral.getChannel());
        params.put("baseUrl", PrisaviaCentral.getBaseUrl());
        params.put("debug", PrisaviaCentral.isDebug());
        CentralConfig config = PrisaviaCentral.getConfig();
        if (config != null) {
            params.put("versionCode", config.getVersionCode());
            params.put("buildNumber", config.getBuildNumber());
            params.put("region", config.getRegion().name());
        }
        return params;
    }
}

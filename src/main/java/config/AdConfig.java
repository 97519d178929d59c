package config;

import params.AdRequestParams;

import java.util.Map;

/**
 * 激励/全屏广告的请求参数
 */
public class AdConfig extends AdRequestParams {

    public AdConfig(Map<String, Object> values) {
        super(values);
    }

    public String getPlacementId() {
        return getCodeId();
    }

    public int getChannelId() {
        return getPlatformId();
    }

    public int getStyleId() {
        return getAdType();
    }

    public String getGroupId() {
        return String.valueOf(item.getAdGroupId());
    }
}

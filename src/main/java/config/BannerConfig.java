package config;

import params.AdRequestParams;

import java.util.Map;

/**
 * 横幅广告的请求参数
 */
public class BannerConfig extends AdRequestParams {

    public BannerConfig(Map<String, Object> values) {
        super(values);
    }

    public int getAcceptedWidth(int defaultValue) {
        return getInt("width", defaultValue);
    }

    public int getAcceptedHeight(int defaultValue) {
        return getInt("height", defaultValue);
    }
}

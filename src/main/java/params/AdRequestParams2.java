package params;

import java.util.Map;

/**
 * 原生/信息流广告的请求参数
 */
public class AdRequestParams2 extends AdRequestParams {

    public AdRequestParams2(Map<String, Object> values) {
        super(values);
    }

    public boolean isAutoPlayMuted() {
        return !Boolean.FALSE.equals(values == null ? null : values.get("autoPlayMuted"));
    }

    public int getWidth(int defaultValue) {
        return getInt("width", defaultValue);
    }

    public int getHeight(int defaultValue) {
        return getInt("height", defaultValue);
    }

    public int getAdWidth(int defaultValue) {
        return getWidth(defaultValue);
    }

    public String getPlacementId() {
        return getCodeId();
    }
}

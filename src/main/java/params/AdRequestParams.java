package params;

import app.model.ad.AdCodeItem;

import java.util.Map;

/**
 * 适配器的请求参数，读取加载器传入的参数表：广告位配置（{@link AdCodeItem}）和调用方的自定义参数。
 */
public class AdRequestParams {
    /** 参数表中广告位配置的键 */
    public static final String KEY_AD_CODE = "adCodeItem";
    /** 参数表中是否为竞价（预加载）请求的键 */
    public static final String KEY_BIDDING = "bidding";

    protected final Map<String, Object> values;
    protected final AdCodeItem item;

    public AdRequestParams(Map<String, Object> values) {
        this.values = values;
        Object item = values == null ? null : values.get(KEY_AD_CODE);
        this.item = item instanceof AdCodeItem ? (AdCodeItem) item : new AdCodeItem();
    }

    /** 聚合平台编号 */
    public int getPlatformId() {
        return item.getAdPlatformId();
    }

    public int getAdType() {
        return item.getAdType();
    }

    public String getAppId() {
        return getString("appId", "");
    }

    /** 广告平台的代码位 */
    public String getCodeId() {
        return item.getPositionId();
    }

    public String getSlotId() {
        return String.valueOf(item.getAdCodeId());
    }

    public String getAdUnitId() {
        return getCodeId();
    }

    public String getFullScreenPosId() {
        return getCodeId();
    }

    public int getOrientation() {
        return getInt("orientation", 1);
    }

    public boolean isMuted() {
        return Boolean.TRUE.equals(values == null ? null : values.get("muted"));
    }

    public float getVolume() {
        Object volume = values == null ? null : values.get("volume");
        return volume instanceof Number ? ((Number) volume).floatValue() : 1f;
    }

    protected final int getInt(String key, int defaultValue) {
        Object value = values == null ? null : values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    protected final String getString(String key, String defaultValue) {
        Object value = values == null ? null : values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}

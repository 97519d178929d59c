package params;

import com.prisavia.mediation.util.DisplayUtils;

import java.util.Map;

/**
 * 开屏广告的请求参数
 */
public class AdRequestParams3 extends AdRequestParams {

    public AdRequestParams3(Map<String, Object> values) {
        super(values);
    }

    public int getImageWidth() {
        return getInt("width", DisplayUtils.getScreenWidth());
    }

    public int getImageHeight() {
        return getInt("height", DisplayUtils.getScreenHeight());
    }

    public String getSplashPlacementId() {
        return getCodeId();
    }
}

package com.norvabex.sspsdk.core.adn;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.CodeIdInfo;
import com.norvabex.sspsdk.util.AdViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * ADN (三方联盟) 的请求令牌与服务端下发的代码位类型.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdTypeProvider {
    private static volatile AdTypeProvider instance;
    private volatile JSONObject adnData = new JSONObject();

    private AdTypeProvider() {
    }

    public static AdTypeProvider getInstance() {
        if (instance == null) {
            synchronized (AdTypeProvider.class) {
                if (instance == null) {
                    instance = new AdTypeProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 生成页面令牌与 adnToken (各代码位及其方向).
     *
     * @return first 为页面令牌, second 为 adnToken (无代码位时为 null)
     */
    public Pair<String, Object> createToken(List<CodeIdInfo> codeIdInfos) {
        String pageToken = AdViewUtils.generateId("adn");
        if (codeIdInfos == null || codeIdInfos.isEmpty()) {
            return new Pair<>(pageToken, null);
        }
        JSONArray tokens = new JSONArray();
        for (CodeIdInfo info : codeIdInfos) {
            JSONObject token = new JSONObject();
            try {
                token.put("codeId", info.codeId);
                token.put("orientation", info.orientation);
                tokens.put(token);
            } catch (Exception ignored) {
            }
        }
        return new Pair<>(pageToken, tokens.toString());
    }

    /**
     * 服务端为 codeId 下的 adnCodeId 指定的广告类型, 未指定时为 defaultType.
     */
    public int resolveAdType(String codeId, String adnCodeId, int defaultType) {
        JSONObject code = adnData.optJSONObject(String.valueOf(codeId));
        return code != null ? code.optInt(String.valueOf(adnCodeId), defaultType) : defaultType;
    }

    public void setAdnData(String data) {
        try {
            adnData = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        } catch (Exception e) {
            adnData = new JSONObject();
        }
    }
}

/*
 * Parses the ad server's JSON reply into an AdSlot2 and copies the response metadata into the
 * AdResponseInfo. When the info is marked enabled, as AdProvider.loadAd does, it also stores
 * server-sent settings in AdConfig, ConfigStore, AdSdkInfo and AdTypeProvider: tokens, timeouts,
 * endpoint URLs, global config, risk time, qyid and adn data. A single static BannerPlayConfig is
 * also held, set, cleared and read through static accessors.
 */
package com.norvabex.sspsdk.request;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.core.adn.AdTypeProvider;
import com.norvabex.sspsdk.banner.BannerPlayConfig;
import com.norvabex.sspsdk.tracking.AdResponseInfo;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.util.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseParser {
	/**
	 * A single static reference shared by every caller. clearListener resets it to null.
	 */
	private static BannerPlayConfig listener;

	public static void setListener(BannerPlayConfig listener) {
		AdResponseParser.listener = listener;
	}

	public static void clearListener() {
		AdResponseParser.listener = null;
	}

	static AdSlot2 parseResponse(String jsonStr, AdResponseInfo adResponseInfo) throws Exception {
		// Malformed JSON throws out of this method, and handleResponse catches it.
		JSONObject jsonObject = new JSONObject(jsonStr);
		// The AdSlot2 is built before the request id, session key and page id are copied into the
		// info.
		AdSlot2 adSlot = new AdSlot2(adResponseInfo, jsonObject);

		adResponseInfo.setRequestId(jsonObject.optString("requestId"));
		adResponseInfo.setRequestUrl(jsonObject.optString("videoEventId"));
		adResponseInfo.setLoadState(jsonObject.optInt("network", 0));
		// 返回错误信息Str
		adResponseInfo.setSessionKey(jsonObject.optString("errMsg", ""));
		// "weid" is always copied when present, while "qyid" is saved only in the enabled branch
		// below.
		JSONObject ids = jsonObject.optJSONObject("third_uid");
		// UID 从服务端取值
		if (ids != null) {
			adResponseInfo.setPageId(ids.optString("weid"));
		}

		// 只有加密返回后，才需要处理
		if (adResponseInfo.isEnabled()) {
			// optString returns an empty string for a missing key, so an absent "ims" or "ck"
			// clears the stored value.
			AdConfig.setIms(jsonObject.optString("ims").trim());
			AdConfig.setCk(jsonObject.optString("ck").trim());
			// 获取超时时间
			AdConfig.setTimeouts(jsonObject.optJSONArray("reqTimeouts"));

			// 获取特定的配置项
			JSONObject urlConfig = jsonObject.optJSONObject("urlConfig");
			if (urlConfig != null) {
				// 广告请求URL
				JSONArray mixerArr = urlConfig.optJSONArray("mixer");
				// Only the first entry is used. A missing or empty array keeps the previous URL.
				if (mixerArr != null && mixerArr.length() > 0) {
					AdConfig.setMixerUrl(mixerArr.optString(0));
				}

				// 上报/监测地址
				JSONArray pingbackArr = urlConfig.optJSONArray("pingback");
				if (pingbackArr != null && pingbackArr.length() > 0) {
					AdConfig.setPingbackUrl(pingbackArr.optString(0));
				}

				// 监测地址
				AdConfig.setAdxTrackingUrl(urlConfig.optString("adxTracking"));
				// These tracking URLs are set whenever urlConfig exists, and a missing key sets
				// them to an empty string.
				AdConfig.setCupidTrackingUrl(urlConfig.optString("cupidTracking"));

				AdConfig.setQilinTrackingUrl(urlConfig.optString("qilinTracking"));

				AdConfig.setRealtimeMixerUrl(urlConfig.optString("realtimeMixer"));
			}

			// 下发服务端配置
			JSONObject serverConfig = jsonObject.optJSONObject("globalConfig");
			// An empty globalConfig object is ignored. A present one whose riskTime is missing
			// sets the risk time to 600.
			if (serverConfig != null && serverConfig.length() != 0) {
				Map<String, String> configMap = new HashMap<>(3);
                configMap.put("ccm", serverConfig.optString("ccm"));
                configMap.put("acm", serverConfig.optString("acm"));
				configMap.put("qcm", serverConfig.optString("qcm"));
				configMap.put("rao", serverConfig.optString("rao"));
				// 全局配置下发
				ConfigStore.getInstance(AppContext.getContext()).updateConfig(configMap);

				AdConfig.setRiskTime(serverConfig.optInt("riskTime", 600));
			}

			// 保存返回的qyid
			if (ids != null) {
				AdSdkInfo.setQyid(ids.optString("qyid"));
			}

			// Because && binds tighter than ||, adn data is stored either for reward or
			// interstitial responses that have "sbp", or for any response with "adnData". In the
			// first case without "adnData", an empty string is stored.
			if ((AdType.REWARD.equals(adResponseInfo.getAdType())
                    || AdType.INTERSTITIAL.equals(adResponseInfo.getAdType())) && jsonObject.has("sbp")
                    || jsonObject.has("adnData")) {
                AdTypeProvider.getInstance().setAdnData(jsonObject.optString("adnData"));
            }
		}

		return adSlot;
	}

	public static BannerPlayConfig getListener() {
		return listener;
	}
}

/*
 * Sends one ad request for a slot and turns the server's JSON reply into listener callbacks and
 * reporting events. A Builder collects the slot, ad type, listener, timeouts, position and adn
 * flag. sendRequest builds a query URL from device and slot data, may add a JSON body, and hands
 * the request to HttpClient with this object registered as its AdRequestListener. The loadAd and
 * onHttpError callbacks feed handleResponse or reportResult, and reportError informs the listener.
 * The pageToken set while sending is read again when reporting, so sendRequest must run before any
 * result is reported.
 */
package com.norvabex.sspsdk.request;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.CodeIdInfo;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.core.adn.AdTypeProvider;
import com.norvabex.sspsdk.tracking.AdResponseInfo;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.pingback.EventParams;
import com.norvabex.sspsdk.pingback.PingbackReporter;
import com.norvabex.sspsdk.pingback.ReportEvent;
import com.norvabex.sspsdk.pingback.TrackingSender;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.http.AdRequestListener;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdProvider implements AdRequestListener {

	private QyAdSlot slot = null;
	private AdType adType = null;
	private AdLoadListener listener = null;
	/**
	 * Request id built from the slot source in Builder.setSlot. It is sent as "rid", keys the
	 * encryption of the query, tags the HttpRequest and goes into every AdResponseInfo.
	 */
	private String slotInfo = "";
	private String extra = "";
	/**
	 * Set only in sendRequest when adnEnabled is true, otherwise it stays null. It is passed as
	 * the token of every reported mixer event.
	 */
	private String pageToken;
	private boolean adnEnabled = false;

	/**
	 * Added to the ad type code for "ys". For banners, 0 asks for one ad, and 100 makes the
	 * reported "rqc" equal the slot's ad count.
	 */
	private int position = 0;

	// 超时时间
	private int[] timeouts = null;

    /**
     * Builds a one-element list. Interstitials use the ad type key as the code id, and other types
     * use the slot code id. The orientation flag is 1 only when the video orientation is 1,
     * otherwise it is 0.
     */
    private List<CodeIdInfo> buildCodeIdList() {
        List<CodeIdInfo> codeIdInfos = new ArrayList<>(1);
        CodeIdInfo codeIdInfo = new CodeIdInfo(AdType.INTERSTITIAL.equals(adType) ?
                adType.getKey() : slot.getCodeId(), slot.getVideoAdOrientation() == 1 ? 1 : 0);

        // This local reads the slot's media extra and shadows the builder-supplied extra field. A
        // null or non-JSON value throws inside the try, and the rule is then simply left unset.
        final String extra = slot.getMediaExtra();
        try {
            JSONObject extraJson = new JSONObject(extra);
            JSONObject rule = extraJson.optJSONObject("adnCodeIdRule");
            if (rule != null && rule.has("adnAdDropNewUser")) {
                codeIdInfo.newUserDropRule = AdViewUtils.parseJsonObject(rule.optJSONObject("adnAdDropNewUser"));
            }
        } catch (Exception ignored) {
        }

        codeIdInfos.add(codeIdInfo);
        return codeIdInfos;
    }

    /**
	 * Builder类
	 */
	public static final class Builder {

		private QyAdSlot slot;
		private AdType adType;
		private AdLoadListener callback;
		private String slotInfo;
		private String extra;
		private int[] timeouts;
		private int position = 0;
		private boolean adnEnabled = false;

		private Builder() {
		}

		/**
		 * Performs no validation. A missing slot, callback or ad type only shows up later, when
		 * sendRequest reports error 6.
		 */
		public AdProvider build() {
			return new AdProvider(this);
		}

		/**
		 * 设置SDK组装的广告配置信息
		 *
		 * @param slot SDK组装的广告配置信息
		 * @return builder
		 */
		public Builder setSlot(QyAdSlot slot) {
			this.slot = slot;
			// Calls a method on slot, so a null slot fails here. This setter is the only place
			// that fills slotInfo, so the request id always comes from the slot's source.
			this.slotInfo = AdViewUtils.buildRequestId(slot.getSource());
			return this;
		}

		/**
		 * 设置请求广告的回调
		 *
		 * @param callback 请求广告的回调
		 * @return builder
		 */
		public Builder setCallback(AdLoadListener callback) {
			this.callback = callback;
			return this;
		}

		public Builder setAdType(AdType adType) {
			this.adType = adType;
			return this;
		}

		public Builder setExtra(String extra) {
			this.extra = extra;
			return this;
		}

		/**
		 * Leaving this null makes sendRequest fall back to AdConfig.getTimeouts() when it sends.
		 */
		public Builder setTimeouts(int[] timeouts) {
			this.timeouts = timeouts;
			return this;
		}

		public Builder setPosition(int position) {
			this.position = position;
			return this;
		}

		/**
		 * When true, sendRequest asks AdTypeProvider for a page token and an adn token before
		 * sending.
		 */
		public Builder setAdnEnabled(boolean adnEnabled) {
			this.adnEnabled = adnEnabled;
			return this;
		}
	}

	public static Builder builder() {
		return new Builder();
	}

	private AdProvider(Builder builder) {
		this.slot = builder.slot;
		this.listener = builder.callback;
		this.slotInfo = builder.slotInfo;

		this.adType = builder.adType;
		this.extra = builder.extra;
		this.timeouts = builder.timeouts;
		this.position = builder.position;
		this.adnEnabled = builder.adnEnabled;
	}

	/**
	 * 请求广告入口
	 */
	public void sendRequest() {
		// reportError does nothing without a listener, so when the listener is the missing piece
		// the error 6 reaches nobody.
		if (slot == null || listener == null || adType == null) {
			reportError(6, "QyAdSlot or callback is null ");
			return;
		}

		slot.getCodeId();
		if (adType.equals(AdType.INTERSTITIAL)) {
			slot.getOrientation();
			slot.getRequestTime();
		}
		// Read once so the URL encoding and the request's encrypted flag always agree.
		final boolean encrypt = AdSdkInfo.encryptEnabled;
		String requestUrl = buildRequestUrl(adType, slot, slotInfo, extra, encrypt, position);

		// The fallback is also stored in the field, so this instance keeps those timeouts.
		if (timeouts == null) {
			timeouts = AdConfig.getTimeouts();
		}

		// Starts as a GET. It is switched to POST below only when a body is attached.
		HttpRequest request = new HttpRequest.HttpRequestBuilder().
				setMethod("GET").setTimeouts(timeouts).setUrl(requestUrl).setEncrypted(encrypt).setRequestId(slotInfo).setListener(this)
				.build();

		try {
			final JSONObject params = new JSONObject();
			final String ck = AdConfig.getCk();
			if (!TextUtils.isEmpty(ck)) {
				params.putOpt("ck", ck);
			}

			if (adnEnabled) {
                List<CodeIdInfo> codeIdInfos = buildCodeIdList();
                // The pair's first element is the page token kept for reporting, and the second is
                // an optional adn token for the body.
                Pair pair = AdTypeProvider.getInstance().createToken(codeIdInfos);
                pageToken = (String) pair.first;
                Object adnToken = pair.second;
                if (adnToken != null) {
                    params.putOpt("adnToken", adnToken);
                }
            }

            // A body is sent only when ck or the adn token was added. With neither, the request
            // stays a GET that carries only the query string.
            if (params.length() > 0) {
                request.setBody(WebViewUtils.encodeBody(params.toString()));
                request.setContentType("application/json; charset=UTF-8");
                request.setMethod("POST");
            }
        } catch (JSONException e) {
            Logger.error("ssp_sdk", "request url.", e);
        }

		// The request is executed even when building the body threw a JSONException, using
		// whatever was set before the failure.
		HttpClient.getInstance().execute(request);
	}

    /**
     * Parses a JSON string that is already at hand with encrypt false. The parser therefore skips
     * its config updates, and AdConfig.onRequestSucceeded is not called.
     */
    void requestAd(String jsonStr, AdResultCallback callback) {
        handleResponse(jsonStr, callback, false);
    }

    /**
     * 装修广告的请求链接
     *
     * @param adType   广告类型
     * @param slot     QyAdSlot
     * @param slotInfo 请求参数id
     * @param extra    扩展参数
     * @return 发送请求链接的url
     */
    static String buildRequestUrl(AdType adType, @NonNull QyAdSlot slot, String slotInfo, String extra, boolean encrypt,
            int position) {
        // A later put with the same key replaces the earlier one. For example, "v" starts as "0"
        // and in adn mode becomes 1 or 0 depending on the user type.
        final Map<String, Object> params = new HashMap<>(128);
        final String otherPropertiesDefault = "0";
        final String xasDefault = "1";

		boolean adnMode = AdSdkInfo.isAdnMode();
        JSONObject extraJson = null;
        // extraJson stays null when the media extra is empty or not valid JSON, and the
        // extra-based adn fields below are then skipped.
        if (!WebViewUtils.isEmpty(slot.getMediaExtra())) {
            try {
                extraJson = new JSONObject(slot.getMediaExtra());
            } catch (JSONException ex) {
                // do nothing
            }
        }

        if (adnMode) {
            if (extraJson != null) {
                params.put("iiae", extraJson.optString("from_impression_id"));
                params.put("vfs", extraJson.optString("vv_from"));
            }
        }

        params.put("n", DeviceInfo.getInstance().getSdkId());
        params.put("e", DeviceInfo.getInstance().getAppVersionName());
        params.put("nw", DeviceInfo.getInstance().getNetworkType());
        params.put("lag", DeviceInfo.getInstance().getLocaleString());
        params.put("cpu", Build.CPU_ABI);
        params.put("imei", AdViewUtils.encodeId(DeviceInfo.getInstance().getImei()));
        params.put("aid", DeviceInfo.getInstance().getAndroidId());
        params.put("mac", DeviceInfo.getInstance().getMacAddress());
        BatteryManager batteryManager = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
        // Sends the battery capacity in percent, or -1 when the battery service is unavailable.
        params.put("bl", batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1);
        params.put("m", Build.MODEL.toLowerCase());
        params.put("q", DeviceInfo.getInstance().getScreenRatio());
        params.put("res", DeviceInfo.getInstance().getScreenSize());
        params.put("os", Build.VERSION.RELEASE);
        params.put("an", AppContext.getContext().getPackageName());
        params.put("wn", DeviceInfo.getInstance().getWifiSsid());
        params.put("cpmf", Build.BRAND.toLowerCase());
        params.put("sua", DeviceInfo.getInstance().getUserAgent());
        params.put("oaid", AdSdkInfo.getOaid());
        params.put("ims", AdConfig.getIms());
        params.put("lgt", AdSdkInfo.getLongitude());
        params.put("ltt", AdSdkInfo.getLatitude());
        params.put("v", "0");
        // 是否安装了iqiyi
        params.put("iiq", WebViewUtils.isAppInstalled("com.qiyi.video") ? 1 : 0);
        params.put("r", "1.12.001");
        params.put("i", "gphone");
        final Context context = AppContext.getContext();
        int densityDpi;
        // Falls back to a dpi of 0 if the display metrics cannot be read.
        try {
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            Log.e("ssp_sdk", "getDensityDpi ex:", e);
            densityDpi = 0;
        }
        params.put("dpi", densityDpi);
        params.put("tt", AdSdkInfo.isTtEnabled() ? "1" : null);
        params.put("skt", 1);
        params.put("otp", DeviceInfo.getInstance().getPlatformType());
        params.put("hmv", DeviceInfo.getInstance().getPlatformVersion());
        params.put("hmpm", DeviceInfo.getInstance().getPureModeState());
        params.put("nva", 1);
        params.put("tck", 3);
        params.put("agv", DeviceInfo.getInstance().getHuaweiAppMarketVersion());
        params.put("hmsv", DeviceInfo.getInstance().getHuaweiHwidVersion());
        params.put("sevl", 1);
        // Adds the parameters specific to each ad type. An ad type not listed here gets none.
        if (AdType.SPLASH.equals(adType)) {
			params.put("ipre", slot.isSupportPreRequest() ? 1 : "");
			params.put("oris", ConfigStore.getInstance(AppContext.getContext()).getString("csalio"));
			if (adnMode) {
				params.put("bfs", ConfigStore.getInstance(AppContext.getContext()).isBfsEnabled() ? 1 : 0);
			}
		} else if (AdType.ROLL.equals(adType)) {
            // 请求广告的时长
            params.put("amu", slot.getAdDuration());
            // 期望返回的广告个数
            params.put("lm", slot.getAdCount());
            params.put("ps", 0);
            params.put("ap", "cp");
        } else if (AdType.BANNER.equals(adType)) {
            // 期望返回的广告个数
            params.put("lm", position == 0 ? 1 : slot.getAdCount());

			if (adnMode) {
				params.put("azt", slot.getCodeId());
                if (extraJson != null) {
                    params.put("bid", extraJson.optString("ik_bookid"));
				}
			} else {
				long channelId = slot.getChannelId();
				// Long.MIN_VALUE means no channel was set, and the parameter is then left out. The
				// same check applies to "k" below.
				if (channelId != Long.MIN_VALUE) {
					params.put("scid", channelId);
				}
			}
        } else if (AdType.REWARD.equals(adType)) {
            params.put("rm", slot.isRmEnabled() ? "0" : "");
            // 期望返回的广告个数
            params.put("lm", 1);
            if (adnMode) {
                params.put("azt", slot.getCodeId());
                params.put("rat", slot.getRewardAmount());
            }
            params.put("plt", slot.getVideoAdOrientation() == 1 ? 1 : 0);
        } else if (AdType.INNERNATIVEREWARD.equals(adType)) {
            if (adnMode) {
                params.put("lm", slot.getAdCount());
                params.put("azt", slot.getCodeId());
            }
        } else if (AdType.INTERSTITIAL.equals(adType)) {
            params.put("plt", slot.getVideoAdOrientation() == 1 ? 1 : 0);
            params.put("rix", slot.getRix());
            params.put("pt", slot.getPt());
            params.put("si", slot.getSi());
		} else if (AdType.FULL_SCREEN.equals(adType)) {
			// 期望返回的广告个数
			params.put("lm", 1);

			if (adnMode) {
				params.put("azt", slot.getCodeId());
			}
		}

        // In adn mode "y" carries the ad type key, and otherwise its code. Each branch also adds
        // its own identity and user fields.
        if (adnMode) {
            params.put("y", adType.getKey());
            params.put("d", AdSdkInfo.getAppId());
			params.put("iqid", AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getIqid() : null);
            params.put("dfp", AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getDeviceFingerprint() : null);
            params.put("l", AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getChannelId() : null);
            params.put("sei", slot.getSei());
            params.put("v", AdSdkInfo.customMade != null && !TextUtils.isEmpty(AdSdkInfo.customMade.getUserType()) ? 1 : 0);
            params.put("pi", AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getUserId() : null);
            params.put("pc", AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getUserCookie() : null);
            params.put("b", slot.getVideoId());
            params.put("h", slot.getAlbumId());

            // A missing customMade gives an app mode of 0, so "pm" is sent only for modes of 1 or
            // above.
            int appMode = AdSdkInfo.customMade != null ? AdSdkInfo.customMade.getAppMode() : 0;
            if (appMode >= 1) {
                params.put("pm", appMode);
            }

            long channelId = slot.getChannelId();
            if (channelId != Long.MIN_VALUE) {
                params.put("k", channelId);
            }

            params.put("b", slot.getVideoId());

            if (AdSdkInfo.customMade != null) {
                // 用户是否设置个性化广告
                params.put("pas", AdSdkInfo.customMade.getPersonalAdSwitch() != null ? AdSdkInfo.customMade.getPersonalAdSwitch() : otherPropertiesDefault);
                params.put("xas", AdSdkInfo.customMade.getAdxAdSwitch() != null ? AdSdkInfo.customMade.getAdxAdSwitch() : xasDefault);
            }
            params.put("wxav", AdSdkInfo.getValue("wxav"));
            params.put("wxov", AdSdkInfo.getValue("wxov"));
        } else {
            params.put("y", adType.getCode());
            params.put("azd", slot.getCodeId());
            params.put("sdp", slot.isSupportDeepLink() ? 1 : "");
            // appid
            params.put("apid", AdSdkInfo.getAppId());
            params.put("svid", slot.getVideoId());
        }

        // Every parameter collected so far, plus the raw extra, is turned into one query string
        // and encrypted with slotInfo. The map is then cleared, so only "ee", "ev" and the plain
        // fields added below stay visible.
        if (encrypt) {
            String key = AdViewUtils.buildQuery(params, true)
                    + (WebViewUtils.isEmpty(extra) ? "" : ("&" + extra));

            params.clear();
            params.put("ee", AdViewUtils.encrypt(key, slotInfo, 20));
            params.put("ev", 1);
        }


        // For example, position 100 with an ad type code of 3 gives ys=103.
        params.put("ys", position + adType.getCode());
        params.put("enc", 1);
        params.put("assd", "true");
        params.put("a", DeviceInfo.getInstance().getDeviceId());
        params.put("ea", 1);
        params.put("o", slot.getSource());
        params.put("rid", slotInfo);

        // Adds "devm" only when the device is detected as a simulator.
        if (SimulatorDetectionManager.getInstance().isSimulator()) {
            params.put("devm", 1);
        }

        if (!adnMode) {
            params.put("ql", 1);
        }

        // Both branches use the same base URL. The raw extra is appended only without encryption,
        // because with encryption it is already inside "ee".
        return encrypt ?
				(AdConfig.getMixerUrl() + "?" + AdViewUtils.buildQuery(params, true)) :
				(AdConfig.getMixerUrl() + "?" + AdViewUtils.buildQuery(params, true)
                + ((WebViewUtils.isEmpty(extra) ? "" : ("&" + extra))));
	}

	/**
	 * @param jsonStr 待解析json数据
	 */
	@Override
	public void loadAd(String jsonStr, AdResultCallback callback) {
		// Passes encrypt true so the parser applies the server config. AdConfig.onRequestSucceeded
		// runs after handling, even when parsing failed.
		handleResponse(jsonStr, callback, true);
		AdConfig.onRequestSucceeded();
	}

	/**
	 * @param jsonStr 待解析json数据
	 */
	private void handleResponse(String jsonStr, AdResultCallback callback, boolean encrypt) {
		// A fresh AdResponseInfo with a new request time is made for each response.
		AdResponseInfo adResponseInfo = new AdResponseInfo(slot.getSource(), slotInfo, AdViewUtils.newRequestTime());
		adResponseInfo.setEnabled(encrypt);
		adResponseInfo.setAdType(adType);

		if (AdType.SPLASH.equals(adType)) {
			// Clears the stored value that splash requests send as "oris". It is therefore cleared
			// as soon as any splash response arrives, parsed or not.
			ConfigStore.getInstance(AppContext.getContext()).putString("csalio", "");
		}

		AdSlot2 adSlot = null;
		String errorInfo = "";
		try {
			// Any parse exception is caught here. Its message becomes the error text and adSlot
			// stays null.
			adSlot = AdResponseParser.parseResponse(jsonStr, adResponseInfo);
		} catch (Exception e) {
			errorInfo = e.getMessage();
			Logger.error("ssp_AdProvider", "onSuccess: ", e);
		}

		// 解析数据+上报timeline
		if (adSlot == null) {
			// 解析数据错误
			reportError(2, errorInfo);
			// adSlot is null here, so the reported event carries no extras and an empty URL.
			reportResult(ReportEvent.MIXER_PARSE_ERROR, errorInfo, callback, null, adResponseInfo, jsonStr);
			return;
		}

		// Copies the session id to the slot before any listener callback.
		slot.setSessionId(adResponseInfo.getSessionId());
		// 返回正常
		if (adSlot.getOrderedCount() != 0) {
			// A non-zero ordered count is a success. An exception thrown by onAdLoaded becomes
			// error 2, yet the success event is still reported, and the inventory report below is
			// skipped by the return.
			if (listener != null) {
				try {
					listener.onAdLoaded(adSlot);
				} catch (Exception e) {
					listener.onError(2, e.getMessage());
					Logger.error("ssp_AdProvider", "request Error: ", e);
				}
			}
			reportResult(ReportEvent.MIXER_SUCCESS, "", callback, adSlot, adResponseInfo, jsonStr);
			return;
		} else {
			// 返回广告数为0，返回错误码+上报timeline
			String noAdTips = adSlot.getTypeCountsString();
			// Zero ads with no type counts and no empty-tracking ads counts as no inventory. The
			// error text is the session key, which the parser fills from the response's "errMsg".
			if (TextUtils.isEmpty(noAdTips) && adSlot.getEmptyTrackingAds() == null) {
				// 无广告资源的情况
				reportError(3, adResponseInfo.getSessionKey());
				reportResult(ReportEvent.MIXER_SUCCESS, "no_slot", callback, adSlot, adResponseInfo, jsonStr);
			} else {
				// 无广告投放，返回无广告原因
				if (TextUtils.isEmpty(noAdTips)) {
					reportError(5, noAdTips);
					reportResult(ReportEvent.MIXER_SUCCESS, "no_ad", callback, adSlot, adResponseInfo, jsonStr);
				} else{
					// 无效的广告值返回内容,上报无广告信息reason
					reportError(4, noAdTips);
					reportResult(ReportEvent.MIXER_SUCCESS, "invalid_ad", callback, adSlot, adResponseInfo, jsonStr);
				}

				// Impression tracking is sent for the zero-ad responses that carry type counts or
				// empty-tracking ads.
				TrackingSender.getInstance().sendImpression(adSlot);
			}
		}

		// Reached only on the zero-ad paths. The success and parse-error paths return earlier.
		PingbackReporter.getInstance().reportInventory(adResponseInfo);
	}

    /**
     * Builds the extras from adSlot when one exists, and sends them with the reason as the event
     * name. It then saves the raw response text for feedback.
     */
    private void reportResult(ReportEvent event, String reason, AdResultCallback callback,
            @Nullable AdSlot2 adSlot, AdResponseInfo responseInfo, String jsonStr) {
        final Map<String, Object> params = new HashMap<>();
        if (adSlot != null) {
           	params.put("ems", adSlot.getTypeCountsString());
            params.put("rc", adSlot.getOrderedCount());
            // For roll ads, "rqc" is the returned ad count, or 1 when that count is zero. The
            // weight, duration and size fields are added only for this type.
            if (AdType.ROLL.equals(adType)) {
                params.put("rqc", adSlot.getAdCount() > 0 ? adSlot.getAdCount() : 1);
                params.put("rpc", adSlot.getAdCount());

                params.put("rt", adSlot.getStaticWeight());
                params.put("rpd", adSlot.getDuration());
                params.put("rqd", slot.getAdDuration());
                params.put("rd", adSlot.getTotalWeight() / 1000);
                params.put("rqt", adSlot.getAdIdCount());
                params.put("rpt", adSlot.getSizeEstimate());
            } else {
                // A banner at position 100 reports the slot's requested ad count, since that
                // request asked for it. Every other case reports 1.
                if (position == 100 && AdType.BANNER.equals(adType)) {
                    params.put("rqc", slot.getAdCount());
                } else {
                    params.put("rqc", 1);
                }

                params.put("rpc", adSlot.getAdCount());
            }
        }

        EventParams eventParams = new EventParams.Builder()
                .setEventName(reason)
				.setType(adType)
                .setEventId(slot.getCodeId())
                .setExtras(params)
                .setToken(pageToken)
                .setUrl(adSlot == null ? "" : adSlot.getAdZoneId())
                .build();
        PingbackReporter.getInstance().reportMixer(event, eventParams, callback, responseInfo);

        // Saved under the response info's request id, which the parser overwrites with the
        // response's "requestId" field.
        FeedbackManager.getInstance().saveResponse(responseInfo.getRequestId(), jsonStr);
    }

	@Override
	public void onHttpError(int statusCode, AdResultCallback callback) {
		AdResponseInfo adResponseInfo = new AdResponseInfo(slot.getSource(), slotInfo, AdViewUtils.newRequestTime());
		if (-4 == statusCode) {
			reportError(1,"http time out");
			reportResult(ReportEvent.MIXER_TIMEOUT, "http_time_out_" + statusCode, callback, null, adResponseInfo, "http_time_out null");
		} else {
			reportError(1,"http error");
			reportResult(ReportEvent.MIXER_HTTP_ERROR, "http_error_" + statusCode, callback, null, adResponseInfo, "http_error null");
		}

		AdConfig.onRequestFailed();
	}

	/**
	 * 回调错误信息
	 *
	 * @param code    错误代码
	 * @param message 错误信息
	 */
	private void reportError(int code, @NonNull String message) {
		// Listener exceptions are logged and not rethrown, so the reporting that follows still
		// runs.
		if (listener == null) {
			return;
		}

		try {
			listener.onError(code, message);
		} catch (Exception e) {
			Logger.error("ssp_AdProvider", "request Error: ", e);
		}
	}
}

/*
 * Starts the WindMillAd SDK from a config map and reports the outcome through an InitCallback. The
 * required app id is checked first. The remaining settings are applied to the shared WindMillAd
 * instance before startWithAppId is called. The listener passed to startWithAppId relays failure
 * or success to the callback.
 */
package com.prisavia.mediation.tobid;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.init.BaseSdkInitializer;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.init.InitConstants;
import com.prisavia.mediation.tobid.banner.StringDecryptor;
import com.prisavia.mediation.util.AppLog;
import com.velrilio.sdk.WindMillAd;

import java.util.HashMap;
import java.util.Map;

public class ToBidInit extends BaseSdkInitializer {

	private final static String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

	@Override
	protected void doInit(Context context, Map<String, Object> config, InitCallback callback) {
		AppLog.debug(TAG,  StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + WindMillAd.getVersion());
		String appId = getString(config, InitConstants.KEY_APP_ID, null);
		String customerId = getString(config, InitConstants.KEY_CUSTOMER_ID, null);
		boolean enableDebug = getBoolean(config, InitConstants.KEY_DEBUG, false);
		String appToken = getString(config, InitConstants.KEY_WX_OPEN_APP_ID, null);
		// An empty or absent app id fails at once with code 1000006, and the SDK is never started.
		if (TextUtils.isEmpty(appId)) {
			AppLog.error(TAG,StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			callback.onError(AdError.forCodeAndMessage(1000006, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
			return;
		}

		// customerId is put into the map even when null, since HashMap accepts null values.
		HashMap<String, String> customMap = new HashMap<String, String>();
		customMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), customerId);
		WindMillAd min = WindMillAd.sharedAds();
		if(!TextUtils.isEmpty(appToken)){
			min.setWxOpenAppId(appToken);
		}
		min.initCustomMap(customMap);
		// The adult and personalized-ad flags are always set to true; only the debug flag comes
		// from config.
		min.setAdult(true);
		min.setPersonalizedAdvertisingOn(true);
		min.setDebugEnable(enableDebug);
		min.startWithAppId(context, appId, new WindMillAd.WindMillAdInitListener() {

			@Override
			public void onInitFailed(int code, String message) {
				AppLog.errorFormat( StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), code, message);
				// SDK failures reuse code 1000006, with the SDK's own code and message appended to
				// the text.
				callback.onError(AdError.forCodeAndMessage(1000006, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code +  StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message));
			}

			@Override
			public void onInitSuccess() {
				AppLog.debug( StringDecryptor.decrypt(new byte[]{}, new byte[]{}),  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
				callback.onSuccess();
			}
		});

	}

}

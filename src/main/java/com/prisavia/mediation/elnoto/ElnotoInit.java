/*
 * Starts the TTAdSdk with mediation enabled from a config map and reports the outcome to an
 * InitCallback. doInit reads its settings and fails early when the app id is empty. It then copies
 * the ADN id, app id, app key and slot id into static fields of ElnotoSplashLoader, builds the
 * mediation and privacy configuration, calls init and lets start's callback choose onSuccess or
 * onError. getElnotoAdnName maps a numeric ADN code to a name.
 */
package com.prisavia.mediation.elnoto;

import static com.prisavia.mediation.api.AdError.forCode;
import static app.elnoto.CryptoHelper.transform;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prisavia.compliance.AppInfo;
import com.prisavia.mediation.core.init.BaseSdkInitializer;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.init.InitConstants;
import com.prisavia.mediation.util.AppLog;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import util.json.MapBuilder;

import java.util.Map;

public class ElnotoInit extends BaseSdkInitializer {
    private final static String logTag = transform(new byte[]{}, new byte[]{});

    /**
     * Only codes 1, 5, 10, 13 and 23 have a name; any other code returns null, so callers must
     * handle null.
     */
    public static String getElnotoAdnName(int adn) {
        switch (adn) {
            case 1:
                return transform(new byte[]{}, new byte[]{});
            case 5:
                return transform(new byte[]{}, new byte[]{});
            case 10:
                return transform(new byte[]{}, new byte[]{});
            case 13:
                return transform(new byte[]{}, new byte[]{});
            case 23:
                return transform(new byte[]{}, new byte[]{});
            default:
                return null;
        }
    }

    @Override
    protected void doInit(Context context, Map<String, Object> config, InitCallback listener) {
        AppLog.debug(logTag, transform(new byte[]{}, new byte[]{}));
        String year = getString(config, InitConstants.KEY_CHANNEL, null);
        String month = getString(config, InitConstants.KEY_APP_ID, null);
        boolean day = getBoolean(config, InitConstants.KEY_DEBUG, false);
        boolean hour = getBoolean(config, InitConstants.KEY_WX_INSTALLED, false);
        String minute = getString(config, InitConstants.KEY_WX_APP_ID, null);
        String second = getString(config, InitConstants.KEY_OPENSDK_VERSION, null);
        // The privacy value is read with true as its default, while the other booleans default to
        // false.
        boolean month1 = getBoolean(config, InitConstants.KEY_PRIVACY_CONFIG, true);

        // An empty app id stops here with error 1000006, before the static fields are written or
        // the SDK is touched.
        if (TextUtils.isEmpty(month)) {
            AppLog.error(logTag, transform(new byte[]{}, new byte[]{}));
            listener.onError(forCode(1000006).appendMessage(transform(new byte[]{}, new byte[]{})));
            return;
        }
        // These statics are shared across the process and overwritten on each pass through this
        // point; adnId defaults to -1 and the strings to null.
        ElnotoSplashLoader.adnId = getInt(config, InitConstants.KEY_ADN_ID, -1);
        ElnotoSplashLoader.adnAppId = getString(config, InitConstants.KEY_ADN_APP_ID, null);
        ElnotoSplashLoader.adnAppKey = getString(config, InitConstants.KEY_ADN_APP_KEY, null);
        ElnotoSplashLoader.adnSlotId = getString(config, InitConstants.KEY_ADN_SLOT_ID, null);

        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setChannel(year);
        // HTTPS is always requested; the channel goes only into the segment user info.
        MediationConfig mediationConfig = new MediationConfig.Builder().setHttps(true).setWxAppId(minute).setWxInstalled(hour).setOpensdkVer(second).setMediationConfigUserInfoForSegment(userInfo).build();
        TTCustomController ttCustomController = new TTCustomController() {
            @Override
            public Map<String, Object> userPrivacyConfig() {
                // month1 is captured when doInit runs, so the privacy map always reports the value
                // read at init time.
                return MapBuilder.singletonMap(transform(new byte[]{}, new byte[]{}), month1);
            }

            @Override
            public String getAndroidId() {
                // Identifiers are fetched from the AppInfo singleton each time the SDK asks.
                return AppInfo.getInstance().getAndroidId();
            }

            /**
             * Provides the device IMEI to the SDK.
             *
             * @return device IMEI
             */
            @Override
            public String getDevImei() {
                return AppInfo.getInstance().getImei();
            }

            /**
             * Provides the OAID to the SDK.
             *
             * @return OAID
             */
            @Nullable
            @Override
            public String getDevOaid() {
                return AppInfo.getInstance().getOaid();
            }

        };


        TTAdConfig ttAdConfig = new TTAdConfig.Builder().appId(month).debug(day).useMediation(true).allowShowNotify(true).setMediationConfig(mediationConfig).customController(ttCustomController).build();
        // init receives the configuration first; start then begins startup and reports through the
        // callback below, the only path to onSuccess.
        TTAdSdk.init(context, ttAdConfig);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                AppLog.error(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}) + msg);
                // Startup failure reuses code 1000006, as for a missing app id, and appends the
                // SDK code and message.
                listener.onError(forCode(1000006).appendMessage(transform(new byte[]{}, new byte[]{}) + code + transform(new byte[]{}, new byte[]{}) + msg));
            }

            @Override
            public void success() {
                AppLog.debug(transform(new byte[]{}, new byte[]{}), transform(new byte[]{}, new byte[]{}));
                listener.onSuccess();
            }
        });
    }
}

/*
 * Initializes the third-party ad SDK for the mediation layer. initializeADN reads an appId from
 * the JSON string under "custom_info", builds a QySdkConfig and hands it to doInit on the main
 * thread. doInit reports the config through callInitBefore, then forwards the SDK's init result to
 * callInitSuccess or callInitFail. Failures detected here report code -1, while SDK failures keep
 * the SDK's own code.
 */
package com.velrilio.iqiyi;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.compliance.AppInfo;
import com.prisavia.mediation.util.AppExecutors;
import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import app.secure.DecryptFacade;

import java.util.Map;

import org.json.JSONObject;

public class IQiyiAdapterProxy extends WMCustomAdapterProxy {

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        return DecryptFacade.decryptToString(new byte[]{}, new byte[]{});
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {
            // A missing or non-JSON value makes the JSONObject constructor throw, so the catch
            // below reports callInitFail(-1, ...).
            String config = (String) map.get("custom_info");
            JSONObject json = new JSONObject(config);
            final String appId = json.optString("appId", "");
            if (TextUtils.isEmpty(appId)) {
                callInitFail(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{}));
                return;
            }
            // The OAID is supplied through a callback, so the SDK reads it from AppInfo whenever
            // it asks rather than once here.
            final QySdkConfig sdkConfig = QySdkConfig.newAdConfig().appId(appId).appName(context.getPackageName()).debug(false).qyCustomMade(new QyCustomMade() {
                @Override
                public String getOaid() {
                    return AppInfo.getInstance().getOaid();
                }
            }).build();
            AppExecutors.getInstance().runOnMainThread(() -> IQiyiAdapterProxy.this.doInit(context, sdkConfig));
        } catch (Exception e) {
            callInitFail(-1, e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {

    }

    private void doInit(Context context, QySdkConfig qySdkConfig) {
        callInitBefore(qySdkConfig);
        QySdk.init(context, qySdkConfig, new QySdk.InitCallBack() {
            @Override
            public void success() {
                callInitSuccess();
            }

            @Override
            public void fail(int code, String message) {
                callInitFail(code, message);
            }
        });
    }

}

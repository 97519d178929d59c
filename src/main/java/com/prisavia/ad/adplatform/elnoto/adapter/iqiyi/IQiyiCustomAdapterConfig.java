/*
 * Initializes the Qy SDK for the mediation layer. initializeADN builds the SDK config from the
 * mediation app id and the app package name, with debug off and an OAID provider, then runs
 * QySdk.init on the main thread. The SDK's success callback logs and calls callInitSuccess, while
 * its failure callback only logs.
 */
package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import app.elnoto.CryptoHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.compliance.ComplianceManager;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;

import java.util.Map;

public class IQiyiCustomAdapterConfig extends MediationCustomInitLoader {
    private static final String TAG = CryptoHelper.transform(new byte[]{}, new byte[]{});
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void doInit(Context context, QySdkConfig qySdkConfig) {
        QySdk.init(context, qySdkConfig, new QySdk.InitCallBack() {
            // The failure path writes a log entry with the code and message and sends nothing to
            // the mediation layer, so initialization is never confirmed in that case.
            public void fail(int code, String message) {
                AppLog.error(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}) + code + CryptoHelper.transform(new byte[]{}, new byte[]{}) + message);
            }

            public void success() {
                AppLog.debug(CryptoHelper.transform(new byte[]{}, new byte[]{}), CryptoHelper.transform(new byte[]{}, new byte[]{}));
                IQiyiCustomAdapterConfig.this.callInitSuccess();
            }
        });
    }

    public String getNetworkSdkVersion() {
        return CryptoHelper.transform(new byte[]{}, new byte[]{});
    }

    public void initializeADN(final Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        final QySdkConfig build = QySdkConfig.newAdConfig().appId(mediationCustomInitConfig.getAppId()).appName(context.getPackageName()).debug(false).qyCustomMade(new QyCustomMade() {
            // The SDK calls this whenever it needs the OAID, so it returns ComplianceManager's
            // current value rather than one captured when the config was built.
            public String getOaid() {
                return ComplianceManager.getInstance().getOaid();
            }
        }).build();
        // The config is built on the calling thread; only QySdk.init itself is posted to the main
        // thread.
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            public final void run() {
                doInit(context, build);
            }
        });
    }
}

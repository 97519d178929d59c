// Stand-in for Alipay's OpenAuthTask (com.alipay.sdk.auth), a sign-in service that is not rebuilt here.
// It answers as Alipay's app would on this device: when Alipay (com.eg.android.AlipayGphone) is installed, 9000 with
// an auth_code made from the request URL's app_id; else 4001, "Alipay not installed".
package com.alipay.sdk.auth;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            activity.runOnUiThread(() -> callback.onResult(NOT_INSTALLED, "Alipay not installed", new Bundle()));
            return;
        }
        Bundle result = new Bundle();
        result.putString("auth_code", Uri.parse(params.get("url")).getQueryParameter("app_id") + "-" + UUID.randomUUID());
        activity.runOnUiThread(() -> callback.onResult(OK, "success", result));
    }
}

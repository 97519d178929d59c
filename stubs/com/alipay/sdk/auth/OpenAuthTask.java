// Stand-in for Alipay's OpenAuthTask (com.alipay.sdk.auth), a sign-in service that is not rebuilt here.
// There is no Alipay app on this device: every request is answered with 4001, "Alipay not installed".
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int NOT_INSTALLED = 4001;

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
        activity.runOnUiThread(() -> callback.onResult(NOT_INSTALLED, "Alipay not installed", new Bundle()));
    }
}

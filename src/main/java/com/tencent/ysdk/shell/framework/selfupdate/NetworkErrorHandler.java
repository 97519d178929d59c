/*
 * Shows a short toast 1.5 s after the update checker reports a network error and does nothing when
 * the network is available.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;

import com.tencent.ysdk.shell.TaskExecutor;

class NetworkErrorHandler implements UpdateCheckCallback {
    final Activity activity;

    NetworkErrorHandler(SelfUpdateManager manager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkError() {
        TaskExecutor.getInstance().postDelayed(new NetworkErrorToast(this), 1500L);
    }
}

// Stand-in for the YSDK self-update network watcher (com.tencent.ysdk.shell.framework.selfupdate.UpdateChecker):
// start() tells the callback whether a network is up.
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class UpdateChecker {
    private final Activity activity;
    private final UpdateCheckCallback callback;

    UpdateChecker(Activity activity, UpdateCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    void start() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            callback.onNetworkAvailable();
        } else {
            callback.onNetworkError();
        }
    }

    void stop() {
    }
}

/*
 * Runnable posted by NetworkErrorHandler that shows a fixed short toast on that handler's
 * activity.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.widget.Toast;

class NetworkErrorToast implements Runnable {
    final NetworkErrorHandler handler;

    NetworkErrorToast(NetworkErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(handler.activity, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT);
        toast.show();
    }
}

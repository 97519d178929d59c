// Stand-in for the YSDK self-update network check callback (com.tencent.ysdk.shell.framework.selfupdate).
package com.tencent.ysdk.shell.framework.selfupdate;

interface UpdateCheckCallback {
    void onNetworkAvailable();

    void onNetworkError();
}

// Stand-in for the TMAssistant globals (com.tencent.tmassistantbase.util.GlobalUtil). Called members only.
package com.tencent.tmassistantbase.util;

import android.content.Context;
import android.os.Build;

public final class GlobalUtil {
    private static final GlobalUtil instance = new GlobalUtil();
    private Context context;

    public static GlobalUtil getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public int getQQDownloaderVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}

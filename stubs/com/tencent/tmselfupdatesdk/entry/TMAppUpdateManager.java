// Stand-in for TMSelfUpdateSDK's app-update manager (com.tencent.tmselfupdatesdk.entry.TMAppUpdateManager).
// Called members only. There is no update server: a check answers each self-update listener, on the main
// thread, that the installed version is current (updateMethod 0); an update start reports a failed download (102).
package com.tencent.tmselfupdatesdk.entry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmselfupdatesdk.ITMAppUpdateListener;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.model.TMAppUpdateInfo;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TMAppUpdateManager {
    private static final TMAppUpdateManager instance = new TMAppUpdateManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ITMSelfUpdateListener> selfListeners = new CopyOnWriteArrayList<>();
    private final List<ITMAppUpdateListener> appListeners = new CopyOnWriteArrayList<>();
    private Context context;

    public static TMAppUpdateManager get() {
        return instance;
    }

    public void init(Context context, String channelId, String scene) {
        this.context = context;
    }

    public void registerListener(ITMSelfUpdateListener listener) {
        if (listener != null && !selfListeners.contains(listener)) selfListeners.add(listener);
    }

    public void registerListener(ITMAppUpdateListener listener) {
        if (listener != null && !appListeners.contains(listener)) appListeners.add(listener);
    }

    public void unRegisterListener(ITMAppUpdateListener listener) {
        appListeners.remove(listener);
    }

    public void unregisterAllListener() {
        selfListeners.clear();
        appListeners.clear();
    }

    public void checkAppUpdate(ArrayList<String> packageNames) {
        for (String packageName : packageNames) {
            String versionName = "";
            int versionCode = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName;
                versionCode = info.versionCode;
            } catch (Exception ignored) {
            }
            TMSelfUpdateUpdateInfo answer = new TMSelfUpdateUpdateInfo(0, 0, 0, 0, "", versionName, versionCode);
            for (ITMSelfUpdateListener listener : selfListeners) {
                handler.post(() -> listener.onUpdateInfoReceived(answer));
            }
        }
    }

    public void startAppUpdate(ArrayList<String> packageNames) {
        startAppUpdateByPkg(packageNames);
    }

    public void startAppUpdateByPkg(ArrayList<String> packageNames) {
        for (ITMSelfUpdateListener listener : selfListeners) {
            handler.post(() -> listener.onDownloadAppStateChanged(102, -1, "no update server"));
        }
    }

    public void pauseAppUpdate(ArrayList<String> packageNames) {
    }

    public TMAssistantDownloadTaskInfo getAppUpdateState(TMAppUpdateInfo info) {
        return null;
    }
}

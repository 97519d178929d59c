/*
 * Entry-point singleton that connects a host app to two update paths: an in-SDK update through
 * TMAppUpdateManager, and a route through an external store app through SaveUpdateManager. init or
 * initDebug must run first, with an Application context. The shared initManager stores the
 * context, derives the host package name, scene string and channel id, initializes reporting and
 * both managers, registers the caller's listeners, and selects the server mode. Later calls mostly
 * delegate to one of the two managers using that shared state. startSelfUpdate picks between the
 * two paths, and destroy unregisters listeners and tears both managers down.
 */
package com.tencent.tmselfupdatesdk.entry;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.GlobalManager;
import com.tencent.tmassistantbase.common.Settings;
import com.tencent.tmassistantbase.module.entry.internal.IYYBDownloadInternalInterface;
import com.tencent.tmassistantbase.st.beacon.BeaconReportManager;
import com.tencent.tmassistantbase.util.ApkUtils;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.HandlerUtils;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmselfupdatesdk.ITMAppUpdateListener;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMAppUpdateInfo;
import com.tencent.tmselfupdatesdk.module.apkupdate.ApkUpdateManager;
import com.tencent.tmselfupdatesdk.module.apkupdate.SaveUpdateManager;
import com.tencent.tmselfupdatesdk.util.Reflect;
import com.tencent.ysdk.shell.CutEocdMd5Utils;
import com.tencent.ysdk.shell.Md5Utils;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;

public class TMSelfUpdateSDKImpl {
    protected static final String TAG = "TMSelfUpdate_TMSelfUpdateManagerImpl";
    /**
     * Created lazily by getInstance and never replaced, so all callers share one set of host
     * fields.
     */
    protected static TMSelfUpdateSDKImpl mInstance;

    /**
     * Stays null until initManager runs; onActivityResume checks it to detect a missing init.
     */
    protected Context mContext = null;
    protected String hostPackageName = null;
    /**
     * Set to 2 only when startSelfUpdate takes the store-app path.
     */
    protected byte updateType = 0;
    protected String mHostChannelId = "";
    /**
     * Built in initHostAppInfo from DEFAULT_VIA and the host package name; for example
     * "com.example.app" becomes "ANDROIDYYB.UPDATE.COM_EXAMPLE_APP".
     */
    protected String mScene = "";
    /**
     * Filled by a task posted from initHostAppInfo, so it stays empty until that task finishes,
     * and it stays empty if the task fails.
     */
    protected String mCutEocdMd5 = "";
    private boolean isFromStartUpdate = false;

    ArrayList mWeakListenerArrayList;
    ReferenceQueue mListenerQueue;
    /**
     * Installed store-app version codes at or above this value allow the jump in canJumpToYYB,
     * whatever the blacklist says.
     */
    private static final int TMAST_AVAILABLE_YYB_VERSION = 7042130;
    private static final String YYB_APPID = "<YYB_APPID>";

    /**
     * Passed to switchServerMode as the mode: init uses 0 and initDebug uses 1.
     */
    public final static int SERVER_MODE_RELEASE = 0;
    public final static int SERVER_MODE_DEBUG = 1;

    private static final String DEFAULT_VIA = "ANDROIDYYB.UPDATE";

    private TMSelfUpdateSDKImpl() {
    }

    /**
     * Returns false only when all three checks fail together: the reflected check value is not 1,
     * the installed version is below the threshold, and the device model is on the blacklist. For
     * example, a check value of 0, version 7000000 and a blacklisted model give false and report
     * the version code. The same check value and model with version 7042130 give true.
     */
    private boolean canJumpToYYB() {
        TMLog.i(TAG, "canJumpToYYB enter");
        boolean canJump = true;
        int qqDownloaderVersionCode = GlobalUtil.getInstance()
                .getQQDownloaderVersionCode();
        String deviceModel = GlobalUtil.getInstance().getDeviceModel();
        boolean isInBlackList = Settings.get().getBlackList()
                .contains(deviceModel);

        // The default of 1 means that a failed reflective lookup or call permits the jump.
        int checkvalue_withso = 1;
        // The reflective lookup means any exception, including a missing class, is caught here and
        // leaves the check value at 1.
        try {
            IYYBDownloadInternalInterface innerInterface = (IYYBDownloadInternalInterface) Reflect
                    .on("com.tencent.tmdownloader.yybdownload.TMYYBDownload")
                    .call("get").get();
            checkvalue_withso = innerInterface.checkQQDownloaderInstalledV1();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TMLog.i(TAG, ">>canJumpToYYB qqDownloaderVersionCode = "
                + qqDownloaderVersionCode + " model = " + deviceModel
                + " isInBlackList = " + isInBlackList);
        TMLog.i(TAG, "canJumpToYYB exit");

        if (checkvalue_withso == 1
                || qqDownloaderVersionCode >= TMAST_AVAILABLE_YYB_VERSION
                || !isInBlackList) {
            canJump = true;
        } else {
            canJump = false;
        }
        if (!canJump) {
            BeaconReportManager.getInstance().report(
                    "b_self_update_sdk_cannot_jump_yyb_update",
                    new String[]{String.valueOf(qqDownloaderVersionCode)});
        }
        return canJump;
    }

    public void cancelYYBDownload() {
        SaveUpdateManager.getInstance().cancelYYBDownload();
    }

    public void checkAppUpdate(ArrayList<String> packageNames) {
        TMAppUpdateManager.get().checkAppUpdate(packageNames);
    }

    /**
     * Wraps the host package name, set during init, in a one-element list so the host app is
     * checked like any other package.
     */
    public void checkSelfUpdate() {
        ArrayList<String> localArrayList = new ArrayList();
        localArrayList.add(this.hostPackageName);
        TMAppUpdateManager.get().checkAppUpdate(localArrayList);
    }

    public void checkYYBDownloaded() {
        SaveUpdateManager.getInstance().checkYYBDownloaded();
    }

    /**
     * 检查应用宝安装状态
     *
     * @return 应用宝安装状态
     */
    public int checkYYBInstallState() {
        return SaveUpdateManager.getInstance().checkYYBInstallState();
    }

    /**
     * Listeners are removed before the managers are destroyed, and isFromStartUpdate is reset to
     * false.
     */
    public void destroy() {
        TMLog.i(TAG, "enter");
        unregisterListener();
        this.isFromStartUpdate = false;
        SaveUpdateManager.getInstance().destroy();
        ApkUpdateManager.getInstance().destory();
        TMLog.i(TAG, "exit");
    }

    public TMAssistantDownloadTaskInfo getAppUpdateState(TMAppUpdateInfo paramTMAppUpdateInfo) {
        return TMAppUpdateManager.get().getAppUpdateState(paramTMAppUpdateInfo);
    }

    /**
     * The class lock keeps concurrent first calls from creating two instances.
     */
    public static synchronized TMSelfUpdateSDKImpl getInstance() {
        if (mInstance == null) {
            mInstance = new TMSelfUpdateSDKImpl();
        }
        return mInstance;
    }

    public static int getSDKBuildNo() {
        try {
            // The literal always parses to 2023, so the 1000 fallback is reached only if parsing
            // throws.
            return Integer.parseInt("2023");
        } catch (Throwable localException1) {
            localException1.printStackTrace();
        }
        return 1000;
    }

    public static String getSDKName() {
        return "selfUpdate";
    }

    public static int getSDKVersionCode() {
        return 3081;
    }

    public static String getSDKVersionName() {
        return "3.0.10";
    }

    /**
     * Computes the scene string synchronously, then posts the hash of the installed APK to the
     * default handler instead of computing it inline. The result reaches mCutEocdMd5 and
     * SaveUpdateManager only after that task runs.
     */
    private void initHostAppInfo(Bundle bundle) {
        this.hostPackageName = this.mContext.getPackageName();
        String scene = this.hostPackageName.toUpperCase().replace(".", "_");
        mScene = DEFAULT_VIA + "." + scene;
        mScene = DEFAULT_VIA + "." + scene;
        TMLog.i(TAG, "this.mScene: " + mScene);
        HandlerUtils.getDefaulHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the APK path through GlobalUtil's context, which initManager sets
                    // before calling this method.
                    String sourceDir = GlobalUtil.getInstance().getContext().getPackageManager().getPackageInfo(TMSelfUpdateSDKImpl.this.hostPackageName, 0).applicationInfo.sourceDir;
                    mCutEocdMd5 = CutEocdMd5Utils.getCutEocdMd5(sourceDir);
                    SaveUpdateManager.getInstance().setCutEocdMd5(mCutEocdMd5);
                    TMLog.i(TAG, "mCutEocdMd5: " + mCutEocdMd5);
                    TMLog.i(TAG, "实际dMd5: " + Md5Utils.getFileMd5(sourceDir));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The flag 128 is PackageManager.GET_META_DATA, without which metaData would be null. If
     * metaData is null, mHostChannelId keeps its initial empty string.
     */
    private void initHostChannelId(Context paramContext) throws PackageManager.NameNotFoundException {
        ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(this.hostPackageName, 128);
        if (localApplicationInfo.metaData != null) {
            localApplicationInfo.metaData.getString("YYB_APPKEY");
            // A numeric manifest value does not come back from getString, so the code falls back
            // to getInt. A missing key gives getInt's default of 0, which yields the channel "0"
            // rather than null.
            String str = localApplicationInfo.metaData.getString("YYB_CHANNEL");
            if (str == null) {
                str = String.valueOf(localApplicationInfo.metaData.getInt("YYB_CHANNEL"));
            }
            // Only an empty string value turns into a null channel id.
            if (TextUtils.isEmpty(str)) {
                this.mHostChannelId = null;
            } else {
                this.mHostChannelId = str;
            }
            TMLog.i(TAG, "mHostChannelId: " + this.mHostChannelId);
        }
    }

    /**
     * The order matters: the context must be stored before initHostAppInfo reads its package name,
     * and hostPackageName must be set before initHostChannelId looks it up. The channel id and
     * scene must exist before both managers are initialized with them. The result of
     * SaveUpdateManager.init is reported and returned.
     */
    private int initManager(Context paramContext, String paramString, ITMSelfUpdateListener paramITMSelfUpdateListener, YYBDownloadListener paramYYBDownloadListener, Bundle paramBundle, int paramInt) throws PackageManager.NameNotFoundException {
        TMLog.i(TAG, "enter");
        if (!(paramContext instanceof Application)) {
            TMLog.e(TAG, "exception: you must input an application context!");
            // sneakyThrow lets this checked Exception escape without being declared; callers see a
            // plain Exception, not a NameNotFoundException.
            throw sneakyThrow(new Exception("you must input an application context!"));
        }
        // Only the application context is kept, and it is shared with GlobalUtil for code that
        // reads it from there.
        this.mContext = paramContext.getApplicationContext();
        GlobalUtil.getInstance().setContext(this.mContext);
        initHostAppInfo(paramBundle);
        TMLog.i(TAG, "applicationContext: " + paramContext + "; yybchannelId: " + paramString + "; hostPackageName: " + this.hostPackageName);
        initHostChannelId(paramContext);
        BeaconReportManager.getInstance().init();
        TMAppUpdateManager.get().init(this.mContext, this.mHostChannelId, this.mScene);
        // The self-update listener is registered with both managers, and the download listener
        // only with SaveUpdateManager.
        TMAppUpdateManager.get().registerListener(paramITMSelfUpdateListener);
        int result = SaveUpdateManager.getInstance().init(this.mContext, this.mScene, this.mHostChannelId, paramString);
        SaveUpdateManager.getInstance().registerListener(paramYYBDownloadListener);
        SaveUpdateManager.getInstance().registerListener(paramITMSelfUpdateListener);
        switchServerMode(this.mContext, paramInt);
        TMLog.i(TAG, "exit result = " + result);
        BeaconReportManager.getInstance().report("b_self_update_sdk_init_result", new String[]{String.valueOf(result)});
        return result;
    }

    /**
     * Release-mode initialization: it passes server mode 0 to initManager.
     */
    public int init(Context paramContext, String paramString, ITMSelfUpdateListener paramITMSelfUpdateListener, YYBDownloadListener paramYYBDownloadListener, Bundle paramBundle) throws PackageManager.NameNotFoundException {
        TMLog.i(TAG, "initSelfUpdate enter");
        TMLog.i(TAG, "initSelfUpdate applicationContext: " + paramContext + "; yybchannelId: " + paramString + "; ITMSelfUpdateListener: " + paramITMSelfUpdateListener + "; YYBDownloadListener: " + paramYYBDownloadListener);
        int localInt = initManager(paramContext, paramString, paramITMSelfUpdateListener, paramYYBDownloadListener, paramBundle, 0);
        TMLog.i(TAG, "initSelfUpdate exit ret = " + localInt);
        return localInt;
    }

    /**
     * Same as init, except that it passes server mode 1, the debug server.
     */
    public int initDebug(Context paramContext, String paramString, ITMSelfUpdateListener paramITMSelfUpdateListener, YYBDownloadListener paramYYBDownloadListener, Bundle paramBundle) throws PackageManager.NameNotFoundException {
        TMLog.i(TAG, "initDebug enter");
        TMLog.i(TAG, "applicationContext: " + paramContext + "; yybchannelId: " + paramString + "; ITMSelfUpdateListener: " + paramITMSelfUpdateListener + "; YYBDownloadListener: " + paramYYBDownloadListener);
        int localInt = initManager(paramContext, paramString, paramITMSelfUpdateListener, paramYYBDownloadListener, paramBundle, 1);
        TMLog.i(TAG, "initDebug exit");
        return localInt;
    }

    /**
     * Asks SaveUpdateManager on a new thread whether to jump, and launches the store app's package
     * if so. Without init it logs an error and returns, so nothing is launched.
     */
    public void onActivityResume() {
        TMLog.i(TAG, "onActivityResume enter");
        if (this.mContext == null) {
            TMLog.e(TAG, "exception: you must input an application context!");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SaveUpdateManager.getInstance().needJumpToYYB()) {
                    ApkUtils.launchApp(TMSelfUpdateSDKImpl.this.mContext, "com.tencent.android.qqdownloader");
                }
            }
        }).start();
    }

    public void pauseAppUpdate(ArrayList<String> paramArrayList) {
        TMAppUpdateManager.get().pauseAppUpdate(paramArrayList);
    }

    public void registerAppUpdateListener(ITMAppUpdateListener paramITMAppUpdateListener) {
        TMAppUpdateManager.get().registerListener(paramITMAppUpdateListener);
    }

    /**
     * 预先静默下载应用宝
     *
     * @param isSilent 是否静默下载
     */
    public void startPreDownloadYYB(boolean isSilent) {
        // The "1" first field and the silent flag are reported before the download starts.
        BeaconReportManager.getInstance().report("b_self_update_sdk_yyb_download_start", new String[]{"1", String.valueOf(isSilent)});
        SaveUpdateManager.getInstance().startDownloadYYB(isSilent);
    }

    /**
     * 启动更新
     *
     * @param needJumpYYB 是否优先跳转应用宝
     */
    public int startSelfUpdate(boolean needJumpYYB) {
        TMLog.i(TAG, "startSelfUpdate enter");
        // Because of short-circuiting, canJumpToYYB, with its reflection and possible report, runs
        // only when needJumpYYB is true.
        if (needJumpYYB && canJumpToYYB()) {
            this.updateType = 2;
            // The store-app path returns SaveUpdateManager's result; the in-SDK path always
            // returns 0.
            int returnValue = SaveUpdateManager.getInstance().startSaveUpdate();
            TMLog.i(TAG, "returnValue: " + returnValue);
            return returnValue;
        } else {
            ArrayList<String> localArrayList = new ArrayList();
            localArrayList.add(this.hostPackageName);
            // Falls back to updating the host package through TMAppUpdateManager, using the name
            // captured during init.
            TMAppUpdateManager.get().startAppUpdateByPkg(localArrayList);
            BeaconReportManager.getInstance().report("b_self_update_sdk_update_by_sdk");
            TMLog.i(TAG, "startSelfUpdate exit");
        }
        return 0;
    }

    public void startYYBInstallIfDownloaded() {
        SaveUpdateManager.getInstance().startYYBInstallIfDownloaded();
    }

    public void startAppUpdate(ArrayList<String> packageNames) {
        TMAppUpdateManager.get().startAppUpdate(packageNames);
    }

    public void startAppUpdateByPkg(ArrayList<String> packageNames) {
        TMAppUpdateManager.get().startAppUpdateByPkg(packageNames);
    }

    public void switchLog(boolean paramBoolean) {
        TMLog.i(TAG, "switchLog enable=" + paramBoolean);
        GlobalManager.self().switchLog(paramBoolean);
    }

    /**
     * 设置联网环境为release 或者测试环境，方便测试目的
     *
     * @param context
     * @param serverMode SERVER_MODE_RELEASE:解决方案默认为release 环境 SERVER_MODE_DEBUG:为局域网测试环境
     */
    public void switchServerMode(Context context, int serverMode) {
        // Setting the context here lets this method be called on its own as well as from
        // initManager.
        GlobalUtil.getInstance().setContext(context);
        GlobalManager.self().setServerTypeDebugMode(serverMode);
    }

    public void unRegisterAppUpdateListener(ITMAppUpdateListener paramITMAppUpdateListener) {
        TMAppUpdateManager.get().unRegisterListener(paramITMAppUpdateListener);
    }

    private void unregisterListener() {
        // Clears listeners in both managers, including the ones initManager registered.
        SaveUpdateManager.getInstance().unregisterListener();
        TMAppUpdateManager.get().unregisterAllListener();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method never returns normally.
        throw (T) thrown;
    }

}

/*
 * Runs a single shared self-update flow on top of TMSelfUpdateSDKImpl. checkUpdate applies config
 * switches, pending tasks and a day-based interval, then initializes the SDK and asks it to check.
 * The SDK answers through selfUpdateListener and yybDownloadListener, whose callbacks turn numeric
 * codes into UpdateState values kept in updateInfo and yybState. When an update is needed, a
 * dialog is posted to the TaskExecutor, and its buttons reach startUpdate through dialogListener,
 * which downloads the apk directly or takes the yyb route. onActivityResume refreshes the dialog,
 * continues a download that finished meanwhile, and re-runs the check on the main activity once
 * the SDK has been torn down.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.entry.TMSelfUpdateSDKImpl;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.LocalStorage;
import com.tencent.ysdk.shell.Logger;
import com.tencent.ysdk.shell.PendingTaskRegistry;
import com.tencent.ysdk.shell.RuntimeSwitch;
import com.tencent.ysdk.shell.TaskExecutor;
import com.tencent.ysdk.shell.framework.ActivityTracker;
import com.tencent.ysdk.shell.framework.FrameworkFlags;

import java.util.Locale;

/**
 自更新管理
 */

public class SelfUpdateManager {
    /**
     * Built anew on every checkUpdate that passes its gates, started when a fresh dialog is shown
     * and stopped when the dialog is closed or cancelled.
     */
    private UpdateChecker updateChecker;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SelfUpdateManager instance;
    /**
     * State of the yyb download and install, written by yybDownloadListener and read when deciding
     * whether to destroy the SDK or recheck on resume.
     */
    private UpdateState yybState = UpdateState.unknow;
    /**
     * Snapshots taken by snapshotStates and by the delayed recheck; scheduleStateRecheck compares
     * them with current states to notice a downloading-to-downloadSuccess change.
     */
    private UpdateState lastYybState = yybState;
    private UpdateState lastApkState = UpdateState.unknow;

    private UpdateDialog updateDialog;

    /**
     * ORed with the YSDK_SELFUPDATE_IS_MUST config value in isMustUpdate.
     */
    private boolean forceUpdate = false;

    private UpdateCallback updateCallback;
    /**
     * Set on the TaskExecutor after a download or compose failure; once true, isUseYyb returns
     * true, so later startUpdate calls take the yyb route.
     */
    private boolean downloadFailed = false;
    /**
     * Set by checkUpdate; while true, shouldCheckUpdate refuses checks that are not mandatory.
     */
    private boolean checking = false;

    /**
     * Self-update is on only when the runtime switch is enabled and the mode (config key over
     * SelfUpdateConfig's default) is non-zero; mode 1 also forces the yyb route in isUseYyb.
     */
    public static boolean canSelfUpdate() {
        return RuntimeSwitch.getInstance().isEnabled() && ConfigReader.getInt("YSDK_SELFUPDATE_MODE", SelfUpdateConfig.getInstance()
                .getMode()) != 0;
    }

    /**
     * Replaced whenever a non-null SDK info arrives; startUpdate, destroySelfUpdate, formatApkSize
     * and the resume path read it directly, so an update info must have been received first.
     */
    private UpdateInfo updateInfo;

    private UpdateDialogListener dialogListener = new UpdateDialogListener() {
        @Override
        public void onClose() {
            // Closing notifies the caller and tears down the SDK and network checker; for a
            // mandatory update the process exits with status 1, otherwise the dialog reference is
            // dropped so the next needUpdate builds a new one.
            if (updateCallback != null) {
                updateCallback.onCancel();
            }
            destroySelfUpdate();
            updateChecker.stop();
            if (isMustUpdate()) {
                Logger.error("YSDK.SelfUpdateManager", "cancel update");
                System.exit(1);
            }
            updateDialog = null;
        }

        @Override
        public void onConfirm() {
            // Starts the route chosen by isUseYyb, then reports the updating dialog state to the
            // caller.
            startUpdate();
            if (updateCallback != null) {
                updateCallback.onDialogState(DialogState.updating);
            }
        }

        @Override
        public void onCancel() {
            // Unlike onClose, cancel neither notifies the callback, nor clears updateDialog, nor
            // exits.
            destroySelfUpdate();
            updateChecker.stop();
        }
    };

    /**
     * True after a successful init and false after destroy; destroySelfUpdate returns early when
     * false, and onActivityResume uses false to schedule a new check.
     */
    private boolean sdkInitialized = false;

    private ITMSelfUpdateListener selfUpdateListener = new ITMSelfUpdateListener() {
        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
            Logger.debug("YSDK.SelfUpdateManager", "onDownloadAppProgressChanged receiveDataLen:" + receiveDataLen +
                    ", totalDataLen:" + totalDataLen);
            // Percentage of the apk download, e.g. 5242880 of 20971520 bytes gives 25.0; it is
            // computed on the callback thread and applied to the dialog on the TaskExecutor.
            final float progress = (float) ((receiveDataLen * 100.0) / totalDataLen);
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The dialog may have been closed by the time the posted task runs.
                    if (updateDialog != null) {
                        updateDialog.setProgress(progress);
                    }
                }
            });
        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
            Logger.debug("YSDK.SelfUpdateManager", "onDownloadAppStateChanged state=" + state + ",errorCode=" +
                    errorCode + ",errorMsg=" + errorMsg);
            // Codes not listed leave unknow, which is still written into updateInfo.
            UpdateState updateState = UpdateState.unknow;
            // state codes reported by the self-update SDK for the app download
            switch (state) {
                case 100:
                    updateState = UpdateState.downloadSuccess;
                    SelfUpdateStats.reportDownloadSuccess();
                    // Marks this version as downloaded in LocalStorage; startUpdate reads the mark
                    // later to report the install stats again.
                    saveFlag(true);
                    if (FrameworkFlags.isUpdateUiEnabled()) {
                        SelfUpdateStats.reportInstallStart();
                        SelfUpdateStats.reportInstallPrompt();
                    }
                    break;
                case 103:
                    updateState = UpdateState.composing;
                    break;
                // Compose failure (104) and download failure (102) both set downloadFailed, so the
                // next start goes through yyb.
                case 104:
                    updateState = UpdateState.composeFailed;
                    onDownloadFailed();
                    break;
                case 102:
                    updateState = UpdateState.downloadFailed;
                    onDownloadFailed();
                    break;
                case 101:
                    updateState = UpdateState.downloading;
                    SelfUpdateStats.reportDownloading();
                    break;
                default:
                    break;
            }
            // Download callbacks that arrive before any update info are only logged.
            if (updateInfo != null) {
                updateInfo.setState(updateState);
            }
        }

        @Override
        public void onUpdateInfoReceived(final TMSelfUpdateUpdateInfo info) {
            Logger.debug("YSDK.SelfUpdateManager", "onUpdateInfoReceived:" + info.toString());
            // Rebuilds updateInfo first so the callback and the needUpdate test below see the new
            // state.
            onUpdateInfo(info);
            UpdateState state = updateInfo.getState();
            if (updateCallback != null) {
                updateCallback.onUpdateInfo(updateInfo);
            }
            if (state == UpdateState.needUpdate) {
                // The dialog is built on the TaskExecutor rather than on the SDK callback thread.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(info.getNewApkSize());
                    }
                });
            }
        }
    };

    /**
     * Keys the downloaded flag by version name followed by version code, e.g. name 1.2.0 and code
     * 35 give 1.2.035; returns null before any update info exists.
     */
    private String getUpdateKey() {
        if (updateInfo == null) {
            return null;
        }
        return updateInfo.getVersionName() + updateInfo.getVersionCode();
    }

    /**
     * No update info, a missing key or a non-Boolean stored value all count as not downloaded.
     */
    private boolean getStoredFlag() {
        String key = getUpdateKey();
        if (key == null) {
            return false;
        }
        Object obj = LocalStorage.get(key, false);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else {
            return false;
        }
    }

    private void saveFlag(boolean flag) {
        String key = getUpdateKey();
        if (key == null) {
            return;
        }
        LocalStorage.put(key, flag);
    }

    /**
     * Tracks the yyb download separately from the apk download; its codes update yybState and
     * drive the dialog.
     */
    private YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {
        @Override
        public void onCheckDownloadYYBState(String s, final int i, long l, long l1) {
            Logger.debug("YSDK.SelfUpdateManager", "onCheckDownloadYYBState s:" + s + ", i:" + i + ", l:" + l + ", l1:" + l1);
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (FrameworkFlags.isUpdateUiEnabled()) {
                        // With update UI enabled, state 4 fills the progress bar to 100 and
                        // switches the status text.
                        if (i == 4) {
                            updateDialog.setProgress(100);
                            updateDialog.setStatusText("准备安装中");
                        }
                    }
                }
            });
        }

        @Override
        public void onDownloadYYBProgressChanged(String s, long l, long l1) {
            Logger.debug("YSDK.SelfUpdateManager", "onDownloadYYBProgressChanged s:" + s + ", l:" + l + ", l1:" + l1);
            // Same percentage formula as the apk download; yybState is set right away on the
            // callback thread, while the dialog waits for the posted task.
            final float progress = (float) ((l * 100.0) / l1);
            yybState = progress == 1.0 ? UpdateState.downloadSuccess : UpdateState.downloading;
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (FrameworkFlags.isUpdateUiEnabled() && updateDialog != null) {
                        updateDialog.setProgress(progress);
                    }
                }
            });
        }

        @Override
        public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
            Logger.debug("YSDK.SelfUpdateManager", "onDownloadYYBStateChanged url:" + url + ", state:" + state + ", " +
                    "errorCode:" + errorCode + "errorMsg:" + errorMsg);
            // Only codes 4, 11 and 12 change yybState; any other code keeps the previous value.
            if (state == 4) {
                yybState = UpdateState.downloadSuccess;
            } else if (state == 11) {
                yybState = UpdateState.beginInstall;
            } else if (state == 12) {
                yybState = UpdateState.installSuccess;
            }
        }
    };

    /**
     * Records the current states so a later scheduleStateRecheck can detect a download that
     * completed in between, and reports event 2 to the stats.
     */
    public void snapshotStates() {
        lastYybState = yybState;
        if (updateInfo != null) {
            lastApkState = updateInfo.getState();
        }
        SelfUpdateStats.reportEvent("2");
    }

    /**
     * Wraps the SDK start so an SDK exception is only logged; the yyb route passes true when yyb
     * is installed, and the direct route passes false.
     */
    private void startSelfUpdate2(boolean mustDownload) {
        try {
            TMSelfUpdateSDKImpl.getInstance().startSelfUpdate(mustDownload);
        } catch (Exception e) {
            Logger.error("YSDK.SelfUpdateManager", "startUpdate Exception:" + e);
        }
    }

    /**
     * Fires when either download was downloading at the last snapshot and is downloadSuccess now;
     * after 1.5 s the snapshots are re-synced, so the same change does not trigger twice, and
     * startUpdate moves on to installation.
     */
    private void scheduleStateRecheck() {
        if ((yybState == UpdateState.downloadSuccess && lastYybState == UpdateState.downloading) ||
                (updateInfo.getState() == UpdateState.downloadSuccess && lastApkState == UpdateState.downloading)) {
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastYybState = yybState;
                    lastApkState = updateInfo.getState();
                    startUpdate();
                }
            }, 1500);
        }
    }

    private void startUpdate() {
        Logger.debug("YSDK.SelfUpdateManager", "startUpdate isUseYYB:" + isUseYyb());
        if (isUseYyb()) {
            updateByYyb();
        } else {
            Logger.debug("YSDK.SelfUpdateManager", "startSelfUpdate apk status" + updateInfo.getState());
            // A version that finished downloading earlier reports the install stats again before
            // the SDK is restarted.
            if (getStoredFlag()) {
                SelfUpdateStats.reportInstallStart();
                SelfUpdateStats.reportInstallPrompt();
            }
            startSelfUpdate2(false);
        }
    }
    /**
     * Yyb route whenever a download has failed, no usable androidx FileProvider exists, or the
     * mode is 1; e.g. mode 2 with a FileProvider and no failure gives the direct route.
     */
    public static boolean isUseYyb() {
        return getInstance().downloadFailed || !hasFileProvider()
                || ConfigReader.getInt("YSDK_SELFUPDATE_MODE", SelfUpdateConfig.getInstance().getMode()) == 1;
    }

    private void updateByYyb() {
        try {
            int state = TMSelfUpdateSDKImpl.getInstance().checkYYBInstallState();
            Logger.debug("YSDK.SelfUpdateManager", "updateByYYB yyb state:" + state);
            // State 0 is what hasInstalledYyb treats as installed, so the update starts with
            // mustDownload true; states 1 and 2 pre-download yyb, and other states do nothing.
            if (state == 0) {
                startSelfUpdate2(true);
            } else if (state == 2 ||
                    state == 1) {
                preDownloadYyb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean hasInstalledYyb() {
        try {
            int state = TMSelfUpdateSDKImpl.getInstance().checkYYBInstallState();
            return state == 0;
        } catch (Exception e) {
            Logger.error("YSDK.SelfUpdateManager", "hasInstallYyb:" + e);
            return false;
        }
    }

    void preDownloadYyb() {
        // Without a usable FileProvider, the yyb pre-download is skipped and a store web page
        // opens instead.
        if (hasFileProvider()) {
            try {
                TMSelfUpdateSDKImpl.getInstance().startPreDownloadYYB(true);
            } catch (Exception e) {
                Logger.error("YSDK.SelfUpdateManager", "startPreDownloadYYB:" + e);
            }
        } else {
            openAppStore();
        }
    }

    /**
     * Scans this package's declared providers for the androidx FileProvider class by exact name; a
     * missing package or no providers give false, and a match can still be turned off by
     * YSDK_SELFUPDATE_ANDROIDX (default true).
     */
    public static boolean hasFileProvider() {
        Context context = ActivityTracker.getInstance().getContext();
        String packageName = context.getPackageName();
        boolean fileProviderAvailable;
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            fileProviderAvailable = false;
            if (info.providers != null) {
                for (ProviderInfo providerInfo : info.providers) {
                    if ("androidx.core.content.FileProvider".equals(providerInfo.name)) {
                        fileProviderAvailable = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            fileProviderAvailable = false;
        }
        if (fileProviderAvailable) {
            return ConfigReader.getBoolean("YSDK_SELFUPDATE_ANDROIDX", true);
        } else {
            return false;
        }
    }

    public static SelfUpdateManager getInstance() {
        // The null check and creation share the class lock, so concurrent first calls get one
        // instance.
        synchronized (SelfUpdateManager.class) {
            if (instance == null) {
                instance = new SelfUpdateManager();
            }
        }
        return instance;
    }

    /**
     * Interval in days; shouldCheckUpdate converts it to milliseconds.
     */
    private int getUpdateCheckInterval() {
        return ConfigReader.getInt("YSDK_SELFUPDATE_CHECK_INTERVAL", SelfUpdateConfig.getInstance()
                .getCheckInterval());
    }

    void openAppStore() {
        // Needs updateDialog to exist; it returns quietly when the dialog has no context,
        // otherwise it launches an ACTION_VIEW intent for this package's store page.
        Context context = updateDialog.getContext();
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName() +
                "&g_f=YOUR_APP_ID&via=ANDROIDPT.OTHERS.YSDK_ZIGENGXIN");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public boolean isMustUpdate() {
        // A mandatory update skips the interval and in-progress checks in shouldCheckUpdate, and
        // closing its dialog exits the process.
        boolean configForce =
                ConfigReader.getBoolean("YSDK_SELFUPDATE_IS_MUST", SelfUpdateConfig.getInstance().isMustUpdate());
        return configForce || forceUpdate;
    }

    public void checkUpdate(Activity activity, UpdateCallback callback) {
        Logger.debug("YSDK.SelfUpdateManager", "checkUpdate activity:" + activity + ", updateCheckInterval:" +
                getUpdateCheckInterval() + ", canSelfUpdate:" + SelfUpdateManager.canSelfUpdate());
        // Nothing happens while self-update is off or PendingTaskRegistry holds no tasks.
        if (!canSelfUpdate() || PendingTaskRegistry.getTasks().isEmpty()) {
            return;
        }
        if (!shouldCheckUpdate()) {
            return;
        }
        // The checker, SDK listeners, checking flag and callback are all set before
        // checkSelfUpdate, because the SDK answers through selfUpdateListener, which reads
        // updateCallback.
        createUpdateChecker(activity);
        initSelfUpdateSdk();
        checking = true;
        updateCallback = callback;
        try {
            TMSelfUpdateSDKImpl.getInstance().checkSelfUpdate();
        } catch (Exception e) {
            Logger.error("YSDK.SelfUpdateManager", "initSDK exception:" + e);
        }
    }

    boolean shouldCheckUpdate() {
        if (isMustUpdate()) {
            return true;
        }
        if (checking) {
            return false;
        }
        // With an interval of 1, the threshold is 86,400,000 ms, so a time saved 23 hours ago
        // blocks the check; a never-saved time reads as 0, so the difference is the full epoch
        // time.
        long now = System.currentTimeMillis();
        long lastTime = getLastCheckTime();
        long diff = now - lastTime;
        // The 24L term makes the product long, so large day counts do not overflow int.
        return diff >= getUpdateCheckInterval() * 24L * 3600 * 1000;
    }

    private void createUpdateChecker(Activity activity) {
        updateChecker = new UpdateChecker(
                activity, new NetworkErrorHandler(this, activity));
    }

    /**
     * In this class it is called when a new dialog is shown, so the interval counts from the last
     * offered update rather than the last check.
     */
    public void saveLastCheckTime() {
        LocalStorage.put("check_self_update_last_time_key",
                System.currentTimeMillis());
    }

    long getLastCheckTime() {
        // Missing or non-Long stored values read as 0.
        Object obj = LocalStorage.get("check_self_update_last_time_key", 0L);
        if (obj instanceof Long) {
            return ((Long) obj).longValue();
        } else {
            return 0;
        }
    }

    public void initSelfUpdateSdk() {
        // Registers both listeners with the SDK using the tracked context and a scene bundle;
        // sdkInitialized becomes true only if init does not throw.
        Bundle bundle = new Bundle();
        bundle.putString("scene", "FOO");
        try {
            TMSelfUpdateSDKImpl.getInstance().init(ActivityTracker.getInstance().getContext(),
                    "YOUR_APP_ID", selfUpdateListener, yybDownloadListener, bundle);
            sdkInitialized = true;
        } catch (Exception e) {
            Logger.error("YSDK.SelfUpdateManager", "initSDK exception:" + e);
        }
    }

    public void destroySelfUpdate() {
        // Keeps the SDK alive while either download is running, so closing the dialog does not
        // abort it; otherwise it destroys the SDK and clears sdkInitialized, so the next
        // main-activity resume checks again.
        if (!sdkInitialized) {
            return;
        }
        if (updateInfo.getState() == UpdateState.downloading || yybState == UpdateState.downloading) {
            return;
        }
        try {
            TMSelfUpdateSDKImpl.getInstance().destroy();
            sdkInitialized = false;
        } catch (Exception e) {
            Logger.error("YSDK.SelfUpdateManager", "initSDK exception:" + e);
        }
    }

    private void onUpdateInfo(TMSelfUpdateUpdateInfo info) {
        UpdateState updateState = UpdateState.unknow;
        // Update method 0 gives noUpdate, 1 or 2 give needUpdate, and any other value keeps
        // unknow; a null info leaves the previous updateInfo in place.
        if (info != null) {
            Logger.debug("YSDK.SelfUpdateManager", "onUpdateInfoReceived=" + info.toString());
            info.getStatus();
            int updateMethod = info.getUpdateMethod();
            if (updateMethod == 0) {
                updateState = UpdateState.noUpdate;
            } else if (updateMethod == 1
                    || updateMethod == 2) {
                updateState = UpdateState.needUpdate;
            }

            Logger.debug("YSDK.SelfUpdateManager", "updateState:" + updateState);
            updateInfo = new UpdateInfo(updateState, info.getNewApkSize(),
                    info.getPatchSize(), info.getUpdateDownloadUrl(), info.versionname, info.versioncode);
        }
    }

    private void showUpdateDialog(long newApkSize) {
        Activity act = ActivityTracker.getInstance().getCurrentActivity();
        // Needs a current Activity; a dialog already showing is refreshed instead of stacking a
        // second one, and a new dialog saves the check time and starts the network checker.
        if (!(act instanceof Activity)) {
            return;
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.refresh();
        } else {
            updateDialog = new UpdateDialog(act);
            updateDialog.listener = dialogListener;
            updateDialog.show();
            saveLastCheckTime();
            updateChecker.start();
        }

        String desc = formatApkSize() + " | 版本" + updateInfo.getVersionName() + "." + updateInfo.getVersionCode();
        if (!isUseYyb()) {
            desc += " | 建议切换Wi-Fi环境";
        }
        updateDialog.setTitleDetail(desc);
        Logger.debug("YSDK.SelfUpdateManager", "showNormalUpdateDialog titleDetail:" + desc + ", download " +
                        "status:" + updateInfo.getState() + ", isMustUpdate:" + isMustUpdate());
    }

    public void onDownloadFailed() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Both the flag and the dialog change happen on the TaskExecutor, not on the SDK
                // callback thread.
                downloadFailed = true;
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.showDownloadFailed();
                }
            }
        });
    }

    public void onActivityResume(final Activity activity) {
        Logger.debug("YSDK.SelfUpdateManager", "onResume:" + activity);
        if (activity == null || activity.isFinishing()) {
            Logger.debug("YSDK.SelfUpdateManager", "onResume act is null or finishing");
            return;
        }
        // While the dialog is open and neither download runs, each resume refreshes it and may
        // continue a completed download.
        if (updateDialog != null && updateDialog.isShowing()) {
            if (!(updateInfo.getState() == UpdateState.downloading || yybState == UpdateState.downloading)) {
                updateDialog.refresh();
                scheduleStateRecheck();
            }
        }
        if (!ActivityTracker.getInstance().isMainActivity(activity)) {
            return;
        }
        // On the main activity with the SDK torn down, a check without callback runs 2 s later.
        if (!sdkInitialized) {
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate(activity, null);
                }
            }, 2 * 1000);
        }
    }

    private String formatApkSize() {
        float apkSize = getInstance().updateInfo.getApkSize();
        // Converts bytes to MiB; above 1024 MiB it prints gigabytes with two decimals, e.g.
        // 2147483648 bytes gives 2.00G and 52428800 gives 50.0M, using the default locale's
        // decimal separator.
        apkSize /= (1024 * 1024.0f);
        String apkSizeStr;
        if (apkSize > 1024) {
            apkSizeStr = String.format(Locale.getDefault(), "%.2fG", (apkSize / 1024));
        } else {
            apkSizeStr = String.format(Locale.getDefault(), "%.1fM", apkSize);
        }
        return apkSizeStr;
    }
}

/*
 * Keeps one process-wide registry of download tasks and progress listeners, both keyed by download
 * key. Callers start or toggle downloads through downloadOrToggle, which creates the scheduler and
 * registers a ConnectivityCallback on first use. Tasks report back through DownloadCallback into
 * notifyListeners, which mirrors each update to the optional notification-bar notifier and then
 * fans it out to weakly held ProgressCallbacks. addListener returns a first snapshot from the live
 * task, or else from the persisted database record, so a new listener can draw state before any
 * update arrives.
 */
package com.norvabex.sspsdk.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.download.ApkDownloadConfig;
import com.norvabex.sspsdk.download.DownloadDao;
import com.norvabex.sspsdk.download.DownloadTask;
import com.norvabex.sspsdk.download.LaunchDispatcher;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载过程管理<br><br>
 *
 * 维护任务池<br><br>对外提供启动下载等方法，支持3个场景：
 * <br>1，下载（新的、继续、暂停）// {@link #downloadOrToggle(ApkDownloadConfig)}
 * <br>2，注册下载进度回调 // {@link #addListener(ApkDownloadConfig, ProgressCallback)}
 * <br>3，取消注册回调 // {@link #removeListener(ApkDownloadConfig, ProgressCallback)}
 */
public class DownloadManager {
    /**
     * Double-checked locking in getInstance relies on this being volatile so no thread sees a
     * partly constructed manager.
     */
    private static volatile DownloadManager instance;
    /**
     * Callbacks are held weakly per download key so a registered UI does not stay reachable
     * through the manager. addListener does not check for an existing entry, so one callback can
     * be stored more than once.
     */
    private final Map<String, List<WeakReference<ProgressCallback>>> listeners = new HashMap<>();
    /**
     * Zero-length array used only as a monitor; listeners is a plain HashMap and is read and
     * written only while holding it.
     */
    private final int[] listenersLock = new int[0];
    /**
     * Null until the first downloadOrToggle call. ConnectivityCallback uses it directly and is
     * registered in that same call, right after it is assigned.
     */
    ActionTextButton scheduler;
    /**
     * Starts true. TaskRefreshRunnable flips it to false with compareAndSet, so only the first
     * refresh run can resume unfinished downloads.
     */
    final AtomicBoolean refreshing = new AtomicBoolean(true);// 是否尚未做过首次刷新
    /**
     * Live tasks keyed by download key: downloadOrToggle adds them and removeTask removes them.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Action of the broadcast that notification taps send back. It is built from the package name
     * so it differs from app to app.
     */
    private String notificationAction;// 广播动作名
    /**
     * Both stay null when customization forbids notifications; notifyListeners then skips the
     * notification bar.
     */
    private ClientAddress notifier;// 通知栏消息通知器
    final DownloadDao database;// 数据库

    private DownloadManager() {
        AppContext.isConnected();
        database = DownloadDao.getInstance(AppContext.getContext());// 初始化后台数据库

        QyCustomMade customMade = AdSdkInfo.customMade;
        // Notifications are opt-in: a missing customMade counts as not allowed.
        boolean canUseNotification = customMade != null && customMade.canUseNotification();
        if (canUseNotification) {
            notificationAction = AppContext.getPackageName() + ".download_notice_action";
            notifier = new ClientAddress(AppContext.getContext(), notificationAction);// 初始化消息通知
            // This runs once, from the private constructor, so the singleton registers a single
            // receiver.
            registerNotificationReceiver();// 监听Notification消息事件
        }
    }

    /**
     * 监听Notification状态栏消息的广播
     */
    private void registerNotificationReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only broadcasts with this manager's own action are handled; their taskId extra
                // picks the task that pauseTask acts on.
                if (notificationAction.equals(action)) {
                    String downloadKey = intent.getStringExtra("taskId");
                    DownloadManager.this.pauseTask(downloadKey);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(notificationAction);
        // The overload taking RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from
        // delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext.getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.getContext().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Creates the manager lazily. The lock is taken only while instance is still null; later calls
     * just read the volatile field.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 调度器的任务状态监听（空实现）
     */
    private final ActionTextButton.TaskStateListener taskStateListener = new ActionTextButton.TaskStateListener() {
    };

    /**
     * 启动下载
     */
    public synchronized int checkAndDownload(@NonNull ApkDownloadConfig config) {
        config.getDownloadUrl();
        // Returns 6 for a restricted key. It returns 7, after notifying listeners, when the APK is
        // already installed. Otherwise it returns 1 or 6, depending on whether LaunchDispatcher
        // accepted the launch.
        if (WebViewUtils.isRestricted(config.getDownloadKey())) {
            return 6;
        }

        // 已安装时直接通知
        if (WebViewUtils.isInstalled(config.getApkName())) {
            DownloadProgress progress = new DownloadProgress(7, 100f);
            notifyListeners(config.getDownloadKey(), config.getAppName(), progress);
            return 7;
        }

        // Event type 9 is set before the hand-off. addListener and TaskRefreshRunnable treat
        // persisted event types other than 0 and 5 as tracked downloads.
        config.setDbEventType(9);
        return LaunchDispatcher.launchByPriority(config.getFirstDt(), config.getDtt(), config) ? 1 : 6;
    }

    /**
     * 监听指定下载项目的进度
     *
     * @param config   下载配置，应用类
     * @param callback 下载进度回调
     */
    public DownloadProgress addListener(@NonNull ApkDownloadConfig config, ProgressCallback callback) {
        // Despite the NonNull annotation, a null config is tolerated and gives null instead of a
        // snapshot.
        if (config == null) {
            return null;
        }
        String downloadKey = config.getDownloadKey();

        // Restricted and installed keys return before the callback is stored, so that callback
        // gets no later updates for the key.
        if (WebViewUtils.isRestricted(downloadKey)) {
            return new DownloadProgress(6, 0f);
        }

        if (WebViewUtils.isInstalled(downloadKey)) {
            return new DownloadProgress(7, 0f);
        }

        synchronized (listenersLock) {
            List<WeakReference<ProgressCallback>> refs = listeners.get(downloadKey);
            if (refs == null) {// 弱引用方式，不影响GC操作
                refs = new ArrayList<>();
                refs.add(new WeakReference<>(callback));
                listeners.put(downloadKey, refs);
            } else {
                refs.add(new WeakReference<>(callback));
            }
        }

        // A live task takes precedence over the database: its status becomes the type and its
        // progress is passed through.
        DownloadTask task = tasks.get(downloadKey);
        if (task != null) {
            return new DownloadProgress(task.getStatus(), task.getProgress());
        }

        ApkDownloadConfig persisted = database.queryConfig(downloadKey);
        // Only records whose event type is neither 0 nor 5 count. For those, realDt of 3 or more
        // gives 0, status 5 gives 5 at 100, and anything else gives 2 with the stored progress.
        // Example: realDt 1, status 1, progress 42 returns type 2 at 42.
        if (persisted != null && persisted.getDbEventType() != 0 && persisted.getDbEventType() != 5) {
            if (persisted.getRealDt() >= 3) {
                return new DownloadProgress(0, 0f);
            }
            if (persisted.getStatus() == 5) {
                return new DownloadProgress(5, 100f);
            }
            return new DownloadProgress(2, persisted.getProgress());
        }
        return new DownloadProgress(0, 0f);
    }

    /**
     * 取消监听：作用于指定下载项目的进度
     *
     * @param config   下载配置，应用类
     * @param callback 下载进度回调
     */
    public void removeListener(@NonNull ApkDownloadConfig config, ProgressCallback callback) {
        if (config == null) {
            return;
        }
        String key = config.getDownloadKey();
        // Matches addListener's restriction check, so a restricted key never touches the map.
        if (WebViewUtils.isRestricted(key)) {
            return;
        }
        synchronized (listenersLock) {
            List<WeakReference<ProgressCallback>> list = listeners.get(key);
            if (list == null || list.isEmpty()) {
                return;
            }
            Iterator<WeakReference<ProgressCallback>> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Compares by identity and removes only the first match; a callback added twice
                // keeps one registration. Cleared references are pruned in notifyListeners, not
                // here.
                if (iterator.next().get() == callback) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 下载动作 - 有则切换状态（继续/暂停），无则新建下载
     */
    public boolean downloadOrToggle(ApkDownloadConfig config) {
        // The first call starts the scheduler and registers the ConnectivityCallback. That
        // callback dereferences scheduler, so it is registered only after scheduler is assigned.
        if (scheduler == null) {
            scheduler = new ActionTextButton();
            scheduler.setTaskStateListener(taskStateListener);
            scheduler.start();
            AppContext.addConnectivityListener(new ConnectivityCallback(this));
        }

        DownloadTask task = tasks.get(config.getDownloadKey());
        // For an existing task, status 5 restarts it. Otherwise, state 1 is cancelled and reported
        // as a pause, and any other state is announced as type 1 with its current progress and
        // then restarted.
        if (task != null) {// 旧任务启动/暂停
            String action = "resume";
            if (task.getStatus() == 5) {
                task.start();
            } else {
                if (task.getState() == 1) {
                    task.cancel();
                    action = "pause";
                } else {
                    // 通知等待状态
                    notifyListeners(config.getDownloadKey(), config.getAppName(), new DownloadProgress(1, task.getProgress()));
                    task.start();
                }
            }
            // Both branches report AD_EVENT_PRE_DOWNLOAD with the chosen action, so every toggle
            // is tracked.
            reportEvent(AdEvent.AD_EVENT_PRE_DOWNLOAD, config, action);
            task.getStatus();
        } else {// 新任务启动
            // The new task is bound to a DownloadCallback and put in tasks before it starts, so
            // later toggles and pauseTask for the same key find it.
            task = new DownloadTask(AppContext.getContext());
            task.attach(config, new DownloadCallback(this));
            tasks.put(config.getDownloadKey(), task);
            int state = task.getStatus();
            // Statuses 0, 2, 3 and 6 get an immediate type 1 at 0 so listeners update before the
            // task's own reports arrive; other statuses are left to the task.
            if (state == 0
                    || state == 2
                    || state == 3
                    || state == 6) {
                // 更新列表缓存状态
                notifyListeners(config.getDownloadKey(), config.getAppName(), new DownloadProgress(1, 0f));
            }
            task.start();

            // isRestored decides whether the tracking event says start or resume.
            String action = !task.isRestored() ? "start" : "resume";
            reportEvent(AdEvent.AD_EVENT_PRE_DOWNLOAD, config, action);
        }
        return true;
    }

    /**
     * 通知栏动作触发时启动对应任务
     */
    synchronized void pauseTask(String key) {
        // Starts the task named by the notification broadcast, whatever the method name says; an
        // unknown key is ignored.
        DownloadTask task = tasks.get(key);
        if (task != null) {
            task.start();
        }
    }

    /**
     * 状态为5的任务重新启动
     */
    synchronized boolean cancelIfRunning(@NonNull String taskId) {
        // Restarts the task only when its status is 5 and says whether it did; a missing task or
        // any other status gives false.
        DownloadTask target = tasks.get(taskId);
        if (target != null && target.getStatus() == 5) {
            target.start();
            return true;
        }
        return false;
    }

    /**
     * 释放并移除下载任务
     */
    static void removeTask(DownloadManager manager, String key) {
        // Takes the same monitor as the synchronized instance methods, so stopping and removing
        // cannot interleave with pauseTask or cancelIfRunning. Removing a missing key does
        // nothing.
        synchronized (manager) {
            DownloadTask task = manager.tasks.get(key);
            if (task != null) {
                task.stop();
            }
            manager.tasks.remove(key);
        }
    }

    /**
     * 上报下载相关事件
     */
    private static void reportEvent(AdEvent event, ApkDownloadConfig config, String action) {
        // Packs action, dtt, install state and APK name into one string, e.g.
        // action:start;dw:1;scene:0;apk:<name>; stored under KEY_DOWNLOAD_CUSTOM_INFO.
        HashMap<ExtraKey, Object> extras = new HashMap<>();
        StringBuilder info = new StringBuilder();
        info.append("action:").append(action).append(";");// 下载动作
        info.append("dw:").append(config.getDtt()).append(";");
        info.append("scene:").append(config.getInstallState()).append(";");
        info.append("apk:").append(config.getApkName()).append(";");
        extras.put(ExtraKey.KEY_DOWNLOAD_CUSTOM_INFO, info.toString());

        AdEventTracker.getInstance().reportDownloadEvent(config.getDownloadKey(), config.getDownloadConfig(), event, extras);
    }

    /**
     * 通知所有监听者下载进度信息
     */
    void notifyListeners(String key, String appName, DownloadProgress progress) {
        // Types 3 and 7 clear the key's notification, type 0 leaves it alone, and every other type
        // refreshes it with the new progress.
        if (notifier != null) {
            if (progress.getType() == 3 || progress.getType() == 7) {
                notifier.cancelNotification(key);
            } else if (progress.getType() != 0) {// 空闲状态不通知
                notifier.showNotification(key, appName, progress);// 实时通知栏消息
            }
        }

        // Callbacks run while this lock is held and the key's list is being iterated, so a
        // callback must not add or remove listeners for the same key.
        synchronized (listenersLock) {
            List<WeakReference<ProgressCallback>> refs = listeners.get(key);
            if (refs == null || refs.isEmpty()) {
                return;
            }
            for (Iterator<WeakReference<ProgressCallback>> iterator = refs.iterator(); iterator.hasNext(); ) {
                ProgressCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onProgress(progress);
                } else {
                    // Cleared weak references are pruned lazily here, through the iterator itself.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 下载进度回调
     */
    public interface ProgressCallback {

        /**
         * Called on whatever thread invoked notifyListeners, e.g. the background executor during a
         * task refresh.
         */
        void onProgress(DownloadProgress progress);
    }
}

package com.prisavia.central;

import android.content.Context;
import android.text.TextUtils;

import app.logging2.AppLog;
import config.BuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进程级的中台设置：上下文、线程池、AppKey 与密钥、服务器地址、渠道、调试与日志开关。
 * 由 {@link DeviceInfo#init(Context, CentralConfig)} 填充。
 */
public final class PrisaviaCentral {
    private static final String TAG = "PrisaviaCentral";

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "prisavia-worker-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    /** runOnWorker 的单一工作线程：任务按提交顺序执行（如统计的初始化先于事件入库） */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "prisavia-serial-worker");
        thread.setDaemon(true);
        return thread;
    });

    private static final List<Runnable> pendingTasks = new ArrayList<>();

    private static volatile Context context;
    private static volatile CentralConfig config;

    private PrisaviaCentral() {
    }

    static void init(Context context, CentralConfig config) {
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            PrisaviaCentral.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
            PrisaviaCentral.config = config;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        AppLog.setEnabled(config.isEnabled());
        AppLog.info(TAG, "init: channel=" + config.getChannel() + ", baseUrl=" + getBaseUrl());
        for (Runnable task : tasks) {
            task.run();
        }
    }

    static CentralConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static String getAppKey() {
        return config == null ? "" : config.getAppKey();
    }

    public static String getAppSecret() {
        return BuildConfig.APP_SECRET;
    }

    public static String getSecretKey() {
        return getAppSecret();
    }

    public static String getCryptoKey() {
        return getAppKey();
    }

    public static String getCryptoSecret() {
        return getAppSecret();
    }

    public static int getAppId() {
        return TextUtils.isEmpty(BuildConfig.APP_ID) ? 0 : Integer.parseInt(BuildConfig.APP_ID);
    }

    public static int getTgPlatform() {
        return 0;
    }

    /**
     * 服务器地址：宿主配置的 serverHost，未配置时按调试开关取正式或测试环境。
     */
    public static String getBaseUrl() {
        String host = config == null ? "" : config.getServerHost();
        if (TextUtils.isEmpty(host)) {
            return isDebug() ? BuildConfig.TEST_API_BASE_URL : BuildConfig.API_BASE_URL;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String getChannel() {
        return config == null ? BuildConfig.CHANNEL : config.getChannel();
    }

    public static String getChannelName() {
        return getChannel();
    }

    public static boolean isDebug() {
        return config != null && config.isEnabled();
    }

    public static boolean isLogEnabled() {
        return isDebug() && BuildConfig.LOGGING_ENABLED;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runOnWorker(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * 中台初始化后执行：已初始化则立即执行，否则在初始化时执行。
     */
    public static void runAfterInit(Runnable task) {
        synchronized (pendingTasks) {
            if (config == null) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public static void runWhenReady(Runnable task) {
        runAfterInit(task);
    }
}

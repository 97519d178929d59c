/*
 * Gates ad work on mediation SDK startup. init asks the compliance check for permission, starts
 * the SDK only if allowed, and queues an ad preload step. runWhenReady runs a task immediately
 * once the static initialized flag is true, and otherwise appends it to a locked list.
 * AdSdkInitCallback later sets the flag and calls onSdkReady, which runs the list in submission
 * order. Both the flag and the list are static, so this state is process-wide.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import android.content.Context;

import app.cocos.bridge.CocosBridge;

import com.prisavia.compliance.AppInfo;
import com.prisavia.mediation.api.MediationSdk;
import com.prisavia.mediation.api.config.MediationConfig2;

import java.util.ArrayList;
import java.util.List;

import app.logging2.AppLog;

/**
 * 广告 SDK 初始化器
 * 负责 SDK 初始化，并提供任务排队机制：
 * 在 SDK 初始化完成前提交的任务会被排队，
 * 待初始化完成后统一执行。
 */
public class AdSdkInitializer {

    /**
     * Guarded by locking the list itself; tasks are kept in submission order.
     */
    private static final List<Runnable> initTasks = new ArrayList<>();
    /**
     * volatile, so the unlocked fast-path check in runWhenReady sees the update made from
     * whichever thread runs AdSdkInitCallback.
     */
    private static volatile boolean initialized = false;

    /**
     * 初始化广告 SDK
     * 经过合规检查后调用 {@link MediationSdk#init} 初始化 SDK，
     * 并在初始化完成后配置广告相关设置。
     * SDK 已初始化完成时重复调用直接返回。
     *
     * @param context     Android 上下文
     * @param enableLog   是否开启 SDK 日志
     * @param staticProxy 与服务地址一同传入 SDK 配置
     */
    public static void init(Context context, boolean enableLog, boolean staticProxy) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // Skips only once the callback has set the flag. Calls made while init is still pending go
        // through again and queue another configureAds.
        if (initialized) {
            AppLog.debug("PrisaviaCocosBridge", "PrisaviaAdSdk already initialized");
            return;
        }

        // 合规检查通过后再初始化 SDK
        AppInfo.checkCompliance(allowed -> initSdk(context, enableLog, staticProxy, allowed));

        // 注册 SDK 就绪后要执行的广告配置任务
        runWhenReady(AdSdkInitializer::configureAds);
    }

    /**
     * 执行 SDK 初始化
     */
    private static void initSdk(Context context, boolean enableLog, boolean staticProxy, boolean allowed) {
        // If compliance is refused, the SDK is not started and no AdSdkInitCallback is created
        // here.
        if (allowed) {
            MediationSdk.init(context,
                    new MediationConfig2.MediationConfigBuilder()
                            .setEnableLog(enableLog)
                            .setTestMode(true)
                            .setUserAgent(com.prisavia.central.PrisaviaCentral.getBaseUrl(), staticProxy)
                            .build(),
                    new AdSdkInitCallback());
        }
    }

    /**
     * 广告 SDK 初始化完成后的配置。
     */
    private static void configureAds() {
        // Preloading needs an Activity; without one it is skipped and not retried.
        if (CocosBridge.getActivity() == null) {
            return;
        }

        // Preloads reward, interstitial and native ads for the current Activity.
        MediationSdk.requestReward(CocosBridge.getActivity(), null);
        MediationSdk.requestInterstitial(CocosBridge.getActivity(), null);
        MediationSdk.requestNative(CocosBridge.getActivity(), null);
    }

    /**
     * 提交一个广告相关任务。
     * <ul>
     *   <li>如果 SDK 已初始化完成，任务会立即执行；</li>
     *   <li>如果 SDK 尚未初始化，任务会被排队，等待初始化完成后统一执行。</li>
     * </ul>
     *
     * @param task 要执行的任务
     */
    public static void runWhenReady(Runnable task) {
        // Fast path without the lock once the SDK is ready. The check is repeated inside the lock
        // because the flag may change between the two checks.
        if (initialized) {
            task.run();
        } else {
            synchronized (initTasks) {
                // 双重检查：在 synchronized 块内再次检查
                if (initialized) {
                    // A task run directly runs on the caller's thread. Queued tasks run on the
                    // thread that calls onSdkReady.
                    task.run();
                } else {
                    initTasks.add(task);
                }
            }
        }
    }

    /**
     * SDK 初始化完成后，依次执行排队中的所有任务
     */
    private static void runInitTasks() {
        synchronized (initTasks) {
            for (Runnable task : initTasks) {
                // Each task is wrapped, so a failing task is logged and the rest still run.
                try {
                    task.run();
                } catch (Exception e) {
                    AppLog.exception("PrisaviaCocosBridge", "runInitTasks: ", e);
                }
            }
        }
    }

    /**
     * Written outside the list lock. A runWhenReady call after this write but before the flush
     * runs its task at once, possibly before the queued tasks.
     */
    static void setInitialized(boolean initialized) {
        AdSdkInitializer.initialized = initialized;
    }

    static void onSdkReady() {
        runInitTasks();
    }
}

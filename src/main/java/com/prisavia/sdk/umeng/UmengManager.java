/*
 * Sets up Umeng analytics in two stages. init checks the key and schedules preInit. preInit
 * pre-initializes the SDK, turns on automatic page tracking, reports process exit, and waits for
 * the privacy-policy result. When that result arrives, configure runs the full init only if the
 * policy was granted, and reports the result to Umeng in both cases. The event methods pass
 * straight to MobclickAgent with no check that setup has run.
 */
package com.prisavia.sdk.umeng;

import android.content.Context;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import com.prisavia.utils.android.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UmengManager {

    /**
     * 初始化
     */
    public static void init(String appKey) {
        // Rejects a missing key before any work is scheduled.
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("appKey cannot be null or empty");
        }
        PrisaviaCentral.execute(() -> UmengManager.preInit(appKey));
    }

    private static void configure(Context context, String appKey, String channel, boolean isCompliant) {
        // Full init only when the policy is granted; the grant result is reported in both cases.
        if (isCompliant) {
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        UMConfigure.submitPolicyGrantResult(context.getApplicationContext(), isCompliant);
    }

    private static void preInit(final String appKey) {
        final Context context = PrisaviaCentral.getContext();
        final String channel = PrisaviaCentral.getChannel();

        // Logging is turned off before pre-initialization.
        UMConfigure.setLogEnabled(false);
        // 此处使用的预初始化
        UMConfigure.preInit(context, appKey, channel);
        // 页面统计 (使用自动统计模式，SDK 会自动采集 Activity 的访问)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Only onExit does anything: it lets Umeng handle the process ending.
        AppUtils.addLifecycleCallback(new AppUtils.SimpleLifecycleCallback() {

            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
            }

            @Override
            public void onExit() {
                // 应用退出时调用
                MobclickAgent.onKillProcess(context.getApplicationContext());
            }

            @Override
            public void onStart() {
            }
        });
        // The listener may fire later; the context, key and channel captured here are what
        // configure receives.
        AppInfo.addPolicyGrantListener((isCompliant -> configure(context, appKey, channel, isCompliant)));
    }

    /**
     * 普通事件统计
     *
     * @param context 上下文
     * @param eventId 事件 ID
     */
    public static void onEvent(Context context, String eventId) {
        // No check that setup has finished.
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带属性的事件统计
     *
     * @param context 上下文
     * @param eventId 事件 ID
     * @param keyVals 事件的属性
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> keyVals) {
        MobclickAgent.onEventObject(context, eventId, keyVals);
    }

}

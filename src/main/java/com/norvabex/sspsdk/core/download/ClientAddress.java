package com.norvabex.sspsdk.core.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 下载进度的通知栏消息; 点击通知发出 action 广播 (带 taskId) 以暂停/继续.
 */
class ClientAddress {
    private static final String CHANNEL_ID = "qy_ssp_download";
    private final Context context;
    private final String action;
    private final NotificationManager manager;

    ClientAddress(Context context, String action) {
        this.context = context;
        this.action = action;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    void showNotification(String key, String appName, DownloadProgress progress) {
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("taskId", key);
        PendingIntent pending = PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setProgress(100, (int) progress.getProgress(), false)
                .setContentIntent(pending)
                .setOnlyAlertOnce(true);
        manager.notify(key.hashCode(), builder.build());
    }

    void cancelNotification(String key) {
        if (manager != null) {
            manager.cancel(key.hashCode());
        }
    }
}

/*
 * Binds to a service once, hands the binder to a callback and unbinds immediately after the
 * callback returns. When the bind cannot start, because bindService returns false or throws, the
 * connection is unbound and onFailure receives the error instead.
 */
package com.prisavia.oaid.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceBinder {

    public interface ServiceBindCallback {
        void onBound(IBinder iBinder);

        void onFailure(Exception e);
    }

    public static void bindWithCallback(final Context context, Intent intent, final ServiceBindCallback callback) {
        // One-shot connection: it unbinds itself on the first connect or disconnect, so no later
        // reconnection reaches the callback.
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // 回调返回 iBinder
                callback.onBound(iBinder);
                // 取消绑定服务
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // 连接断开
                context.unbindService(this);
            }

        };

        try {
            // 绑定服务
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // The connection is unbound even after a false return, so it is not left
                // registered with the context.
                context.unbindService(connection);
                callback.onFailure(new Exception("Service binding failed"));
            }
        } catch (Exception e) {
            context.unbindService(connection);
            callback.onFailure(e);
        }

    }
}

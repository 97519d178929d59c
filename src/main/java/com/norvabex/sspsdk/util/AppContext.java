package com.norvabex.sspsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.event.SplashCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 持有 SDK 初始化时传入的 Application Context, 并分发网络连接变化.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppContext {
    private static Context context;
    private static final List<SplashCallback<Object>> connectivityListeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver connectivityReceiver;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static boolean isConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized void addConnectivityListener(SplashCallback listener) {
        connectivityListeners.add(listener);
        if (connectivityReceiver != null || context == null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean connected = isConnected();
                for (SplashCallback<Object> l : connectivityListeners) {
                    l.onResult(connected);
                }
            }
        };
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

/*
 * Reports device environment flags to the bridge: proxy, developer and usb each map to a private
 * query that wraps its answer under result in a success. Developer options and USB debugging come
 * from Settings.Global integers, where only the value 1 counts as enabled and a missing value
 * defaults to 0. Proxy detection uses ConnectivityManager on API 24 and up, and otherwise tries
 * the global HTTP proxy setting and then the Wi-Fi connection's proxy read by reflection. These
 * queries never fail; unreadable sources count as no proxy.
 */
package app.cocos.domain;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

public class SettingsDomain extends BridgeDomain {

    private BridgeResult getDeveloperOptions() {
        Activity activity = CocosBridge.getActivity();
        ContentResolver cr = activity.getContentResolver();
        boolean enabled = Settings.Global.getInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;

        JsonObject data = new JsonObject();
        data.addProperty("result", enabled);
        return BridgeResult.success(data);
    }
    private BridgeResult getUsbDebugStatus() {
        Activity activity = CocosBridge.getActivity();
        ContentResolver cr = activity.getContentResolver();
        boolean enabled = Settings.Global.getInt(cr, Settings.Global.ADB_ENABLED, 0) == 1;

        JsonObject data = new JsonObject();
        data.addProperty("result", enabled);
        return BridgeResult.success(data);
    }


    /**
     * Unlike the other two queries, result here is the string "true" or "false", not a JSON
     * boolean.
     */
    private BridgeResult getProxyStatus() {
        JsonObject data = new JsonObject();
        Activity activity = CocosBridge.getActivity();

        // On API 24 and up the default proxy alone decides, and the fallbacks below are not tried
        // even when it is null.
        if (Build.VERSION.SDK_INT >= 24) {
            ProxyInfo proxyInfo = getDefaultProxyInfo(activity);
            // A ProxyInfo with an empty host counts as no proxy.
            if (proxyInfo != null && !TextUtils.isEmpty(proxyInfo.getHost())) {
                data.addProperty("result", "true");
            } else {
                data.addProperty("result", "false");
            }
            return BridgeResult.success(data);
        }

        // Below API 24 the global setting is checked first and the Wi-Fi proxy only when it is
        // empty; either non-empty value means true.
        String httpProxy = getHttpProxySetting(activity);
        if (!TextUtils.isEmpty(httpProxy)) {
            data.addProperty("result", "true");
            return BridgeResult.success(data);
        }

        String wifiProxy = getWifiProxyAddress(activity);
        if (!TextUtils.isEmpty(wifiProxy)) {
            data.addProperty("result", "true");
            return BridgeResult.success(data);
        }

        data.addProperty("result", "false");
        return BridgeResult.success(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static ProxyInfo getDefaultProxyInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return null;
            return manager.getDefaultProxy();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取 HTTP 版本的代理设置（android.provider.Settings.Global.HTTP_PROXY，API < 29 可用）。
     */
    private static String getHttpProxySetting(Context context) {
        if (Build.VERSION.SDK_INT >= 29) return null;
        try {
            String value = Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);
            if (!TextUtils.isEmpty(value)) return value;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 获取当前 Wi-Fi 的 HTTP 代理配置（API < 29）。
     */
    private static String getWifiProxyAddress(Context context) {
        // Each hop of the reflective chain from WifiManager to connection info to HTTP proxy
        // returns null when missing, and any reflection error, such as a missing method, becomes
        // null.
        if (Build.VERSION.SDK_INT >= 29) return null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return null;

            Object connectionInfo = wifiManager.getClass().getMethod("getConnectionInfo").invoke(wifiManager);
            if (connectionInfo == null) return null;

            Object proxyInfo = connectionInfo.getClass().getMethod("getHttpProxy").invoke(connectionInfo);
            if (proxyInfo == null) return null;

            Method getHost = proxyInfo.getClass().getMethod("getHost");
            Method getPort = proxyInfo.getClass().getMethod("getPort");
            Object host = getHost.invoke(proxyInfo);
            Object port = getPort.invoke(proxyInfo);
            if (host == null || port == null) return null;
            return host + ":" + port;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        switch (method) {
            case "proxy":
                return getProxyStatus();
            case "developer":
                return getDeveloperOptions();
            case "usb":
                return getUsbDebugStatus();
            default:
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }
}

// Stand-in for NetEase YiDun HTProtect's public API (com.netease.htprotect.HTProtect); the SDK is not served.
// Called members only. init starts the SDK's reporting pieces that the tree holds (report.ReportManager,
// report.SensorCollector); the other answers use the codes that the callers (com.prisavia.sdk.yidun.protect) expect.
package com.netease.htprotect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.netease.htprotect.report.ReportManager;
import com.netease.htprotect.report.SensorCollector;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public final class HTProtect {
    public interface InitCallback {
        void onResult(int code, String msg);
    }

    public interface TokenCallback {
        void onResult(AntiCheatResult result);
    }

    private static volatile boolean initialized;

    public static void init(Context context, String productId, InitCallback callback, HTProtectConfig config) {
        if (context == null || TextUtils.isEmpty(productId)) {
            if (callback != null) callback.onResult(199, "invalid params");
            return;
        }
        ReportManager.init(context);
        SensorCollector.getInstance().init(context);
        initialized = true;
        if (callback != null) callback.onResult(200, "");
    }

    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount,
                                  String roleServer, int serverId, String gameJson) {
        if (!initialized) return -201;
        if (TextUtils.isEmpty(businessId)) return -203;
        return 0;
    }

    public static int track(View view, String event) {
        if (!initialized) return 201;
        return view == null || TextUtils.isEmpty(event) ? 199 : 200;
    }

    public static String ioctl(int request, String data) {
        if (request == 0x10) return "{\"s\":0}";
        if (request == 0x11) return "1";
        return "";
    }

    public static void getTokenAsync(int timeoutMs, String businessId, TokenCallback callback) {
        AntiCheatResult result = new AntiCheatResult();
        if (!initialized) {
            result.code = 201;
        } else if (TextUtils.isEmpty(businessId)) {
            result.code = 203;
        } else {
            result.code = 200;
            result.token = businessId + ":" + UUID.randomUUID();
        }
        if (callback != null) callback.onResult(result);
    }
}

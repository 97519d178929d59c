// Stand-in for YSDK's API (com.tencent.ysdk.api.YSDKApi). Called members only. init starts the YSDK shell's
// activity tracking (which hands each resumed activity to the self-update flow); a guest login always succeeds
// (flag 0) and is answered to the user listener; logout clears the login record.
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ActivityTracker;

import java.util.UUID;

public final class YSDKApi {
    private static UserListener userListener;
    private static UserLoginRet loginRecord;

    public static void init() {
        ActivityTracker.getInstance().start();
    }

    public static void setNotchSupport(boolean support) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.open_id = platform.name() + "-" + UUID.randomUUID();
        loginRecord = ret;
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void setAntiAddictGameStart() {
    }

    public static Object getLoginRecord() {
        return loginRecord;
    }
}

/*
 * Starts the YSDK platform SDK, turns on notch support, sets anti-addiction logging from the
 * central log flag, registers the login, anti-addiction and registration-window listeners, and
 * then logs in as a guest. Login results drive the rest of the flow. A flag of 0 starts the
 * anti-addiction game session, 3101 triggers a logout and a fresh guest login, and any other flag
 * logs out. The relation, wakeup, anti-addiction and window-close callbacks only write to the log.
 */
package com.prisavia.sdk.ysdk;

import com.prisavia.central.PrisaviaCentral;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import app.logging2.AppLog;

/**
 * YSDK初始化类
 */
public class YsdkInitializer {
    private static final String TAG = "YSDK";

    public static void init() {
        YSDKApi.init();
        YSDKApi.setNotchSupport(true);
        YSDKApi.setAntiAddictLogEnable(PrisaviaCentral.isLogEnabled());
        // The listeners are set before login() so that the result of the guest login reaches
        // OnLoginNotify.
        YSDKApi.setUserListener(new UserLoginListener());
        YSDKApi.setAntiAddictListener(new AntiAddictListenerImpl());
        YSDKApi.setAntiRegisterWindowCloseListener(new WindowCloseListenerImpl());
        YSDKApi.login(ePlatform.Guest);
    }

    private static class UserLoginListener implements UserListener {

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            AppLog.info(TAG, "OnLoginNotify() called with: userLoginRet = [" + userLoginRet + "]");

            // Flag 0 is handled as success. With 3101 the code logs out before a new guest login,
            // and this repeats for as long as each retry returns 3101 again.
            switch (userLoginRet.flag) {
                case 0:
                    YSDKApi.setAntiAddictGameStart();
                    break;
                case 3101:
                    YSDKApi.logout();
                    YSDKApi.login(ePlatform.Guest);
                    break;
                default:
                    YSDKApi.logout();
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            AppLog.info(TAG, "OnRelationNotify() called with: userRelationRet = [" + userRelationRet + "]");
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            AppLog.info(TAG, "OnWakeupNotify() called with: wakeupRet = [" + wakeupRet + "]");
        }
    }

    private static class AntiAddictListenerImpl implements AntiAddictListener {
        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            AppLog.info(TAG, "onLoginLimitNotify() called with: antiAddictRet = [" + antiAddictRet + "]");
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            AppLog.info(TAG, "onTimeLimitNotify() called with: antiAddictRet = [" + antiAddictRet + "]");
        }
    }

    private static class WindowCloseListenerImpl implements AntiRegisterWindowCloseListener {
        @Override
        public void onWindowClose() {
            // The login record is fetched only so that it can be logged.
            Object loginRecord = YSDKApi.getLoginRecord();
            AppLog.info(TAG, "onWindowClose() called with: loginRecord = [" + loginRecord + "]");
        }
    }
}

/*
 * Binds a role key to the device once an auth token check succeeds: the login session's device id
 * goes to HTProtect.setRoleInfo. A zero result marks the key in the manager's role cache and
 * reports success. A -201 result reinitializes the SDK and hands the retry to
 * RoleInfoRetryCallback, which reuses this object's fields and helper methods.
 */
package com.prisavia.sdk.yidun.protect;

import static com.prisavia.sdk.yidun.protect.YiDunProtectManager.TAG;

import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;
import com.prisavia.auth.AuthResult;
import com.prisavia.auth.LoginSession;
import com.netease.htprotect.HTProtect;

import app.logging2.AppLog;

class RoleInfoAuthCallback implements AuthApi.AuthCallback {
    final String roleKey;
    final YiDunProtectManager.ResultCallback callback;

    RoleInfoAuthCallback(String roleKey, YiDunProtectManager.ResultCallback callback) {
        this.roleKey = roleKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AuthResult result) {
        // Results that are not a LoginSession are ignored, so the callback gets neither success
        // nor failure.
        if (result instanceof LoginSession) {
            String deviceId = ((LoginSession) result).getDeviceId();
            int code = setRoleInfo(roleKey, deviceId);
            if (code == 0) {
                AppLog.debug(TAG, "resetRoleInfo success");
                cacheRoleSet(roleKey);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (code == -201) {
                // The SDK is reinitialized with the stored config, and the retry callback attempts
                // setRoleInfo once more with the same device id.
                YiDunProtectManager.reinit(YiDunProtectManager.getConfig(), new RoleInfoRetryCallback(this, deviceId));
            } else if (code == -203) {
                AppLog.error(TAG, "resetRuleInfo error: businessId 不合法");
                if (callback != null) {
                    callback.onFailed("businessId 不合法");
                }
            } else {
                AppLog.error(TAG, "resetRuleInfo error: code: " + code);
                if (callback != null) {
                    callback.onFailed("设置角色信息失败");
                }
            }
        }
    }

    @Override
    public void onError(AuthException error) {
        AppLog.error(TAG, "checkAuthStatus error: " + error.getMessage());
        if (callback != null) {
            callback.onFailed("获取设备信息失败");
        }
    }

    /**
     * Only the role key and device id are passed; the other arguments are null or -1.
     */
    int setRoleInfo(String roleKey, String deviceId) {
        return HTProtect.setRoleInfo(roleKey, null, null, deviceId, null, -1, null);
    }

    void cacheRoleSet(String roleKey) {
        YiDunProtectManager.getRoleCache().put(roleKey, true);
    }
}

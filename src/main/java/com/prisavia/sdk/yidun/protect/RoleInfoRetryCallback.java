/*
 * Finishes a role binding after the SDK has been reinitialized: on success it calls setRoleInfo
 * once more through the original RoleInfoAuthCallback, caches the role key on a zero result, and
 * forwards each outcome to that callback's result callback.
 */
package com.prisavia.sdk.yidun.protect;

import static com.prisavia.sdk.yidun.protect.YiDunProtectManager.TAG;

import app.logging2.AppLog;

class RoleInfoRetryCallback implements YiDunProtectManager.ResultCallback {
    final RoleInfoAuthCallback authCallback;
    final String deviceId;

    RoleInfoRetryCallback(RoleInfoAuthCallback authCallback, String deviceId) {
        this.authCallback = authCallback;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess() {
        // A second failure here is reported directly; no further reinitialization is attempted.
        int code = authCallback.setRoleInfo(authCallback.roleKey, deviceId);
        if (code == 0) {
            AppLog.debug(TAG, "resetRoleInfo success");
            authCallback.cacheRoleSet(authCallback.roleKey);
            if (authCallback.callback != null) {
                authCallback.callback.onSuccess();
            }
        } else {
            AppLog.error(TAG, "resetRuleInfo error: code: " + code);
            if (authCallback.callback != null) {
                authCallback.callback.onFailed("设置角色信息失败");
            }
        }
    }

    @Override
    public void onFailed(String failedMessage) {
        if (authCallback.callback != null) {
            authCallback.callback.onFailed(failedMessage);
        }
    }
}

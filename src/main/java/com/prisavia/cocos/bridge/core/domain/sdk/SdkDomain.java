package com.prisavia.cocos.bridge.core.domain.sdk;

import androidx.annotation.NonNull;

import app.bridge.model.BridgeRequest;
import app.bridge.model.Callbacks;
import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.logging2.AppLog;
import com.google.gson.JsonObject;
import com.prisavia.auth.AuthApi;
import com.prisavia.auth.AuthException;
import com.prisavia.auth.AuthResult;
import com.prisavia.auth.core.sms.SmsAuthService;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.config.ConfigCallback;
import com.prisavia.config.ConfigManager;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;
import com.prisavia.sdk.yidun.protect.YiDunProtectManager;
import com.prisavia.update.PrisaviaUpdater;
import com.prisavia.update.UpdateInfo;

import org.json.JSONObject;

/**
 * 平台服务：登录（短信、令牌、登出、注销）、远程配置、应用更新、归因状态与风控。
 * <p>
 * 参数 {param:{...}, callback:{onSuccess,onFail}}；异步结果回调 onSuccess(...) 或 onFail(code, msg)。
 */
public class SdkDomain extends BridgeDomain {
    private static final String TAG = "PrisaviaCocosBridge";

    private volatile UpdateInfo offeredUpdate;

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.info(TAG, getClass().getSimpleName() + " execute(" + method + ", " + params + ")");
        BridgeRequest request;
        try {
            request = params == null || params.isEmpty() ? new BridgeRequest() : JsonUtils.fromJson(params, BridgeRequest.class);
        } catch (Exception e) {
            return BridgeResult.failure(-1002, "Illegal params: " + params);
        }
        JsonObject param = request.getParam() == null ? new JsonObject() : request.getParam();
        Callbacks callbacks = request.getCallback() == null ? new Callbacks() : request.getCallback();
        JsonObject data = new JsonObject();
        switch (method) {
            case "auth.check":
                AuthApi.checkTokenValidity(authCallback(callbacks));
                break;
            case "auth.code":
                AuthApi.createSmsService().sendCode(string(param, "phone"), new SmsAuthService.SendCodeCallback() {
                    @Override
                    public void onSuccess() {
                        CocosBridge.callCocosMethod(callbacks.getOnSuccess());
                    }

                    @Override
                    public void onError(SmsAuthService.SmsAuthException error) {
                        fail(callbacks, error);
                    }
                });
                break;
            case "auth.login":
                AuthApi.createSmsService().requestAuth(string(param, "phone"), string(param, "code"), authCallback(callbacks));
                break;
            case "auth.logout":
                AuthApi.logout(new AuthApi.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        CocosBridge.callCocosMethod(callbacks.getOnSuccess());
                    }

                    @Override
                    public void onError(AuthException error) {
                        fail(callbacks, error);
                    }
                });
                break;
            case "auth.deprecate":
                AuthApi.deprecateAccount(new AuthApi.DeprecateCallback() {
                    @Override
                    public void onSuccess() {
                        CocosBridge.callCocosMethod(callbacks.getOnSuccess());
                    }

                    @Override
                    public void onError(AuthException error) {
                        fail(callbacks, error);
                    }
                });
                break;
            case "auth.token":
                data.addProperty("result", AuthApi.getToken());
                break;
            case "config.load":
                ConfigManager.getInstance().loadConfigAsync(string(param, "key"), new ConfigCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        CocosBridge.callCocosMethod(callbacks.getOnFail(), code, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject configData) {
                        CocosBridge.callCocosMethod(callbacks.getOnSuccess(), String.valueOf(configData));
                    }
                });
                break;
            case "update.check":
                PrisaviaUpdater.checkUpdate(new PrisaviaUpdater.UpdateCheckListener() {
                    @Override
                    public void onResult(UpdateInfo updateInfo) {
                        offeredUpdate = updateInfo;
                        JsonObject info = new JsonObject();
                        info.addProperty("available", updateInfo.isUpdateAvailable());
                        info.addProperty("force", updateInfo.isForceUpdate());
                        info.addProperty("version", updateInfo.getVersion());
                        info.addProperty("title", updateInfo.getTitle());
                        info.addProperty("desc", updateInfo.getDesc());
                        CocosBridge.callCocosMethod(callbacks.getOnSuccess(), info.toString());
                    }

                    @Override
                    public void onError(Throwable error) {
                        CocosBridge.callCocosMethod(callbacks.getOnFail(), -1, String.valueOf(error.getMessage()));
                    }
                });
                break;
            case "update.download":
                if (offeredUpdate == null || !offeredUpdate.isUpdateAvailable()) {
                    return BridgeResult.failure(-1002, "No update to download");
                }
                PrisaviaUpdater.startDownload(offeredUpdate);
                break;
            case "attribution.get":
                data.addProperty("result", GravityEngineManager.getAttributionStatus());
                break;
            case "risk.get":
                data.addProperty("result", YiDunProtectManager.getRiskLevel());
                break;
            case "risk.token":
                YiDunProtectManager.ensureRoleAndFetchToken(string(param, "roleKey"),
                        token -> CocosBridge.callCocosMethod(callbacks.getOnSuccess(), token));
                break;
            default:
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        return BridgeResult.success(data);
    }

    private static String string(JsonObject param, String name) {
        return param.has(name) && !param.get(name).isJsonNull() ? param.get(name).getAsString() : "";
    }

    private static AuthApi.AuthCallback authCallback(Callbacks callbacks) {
        return new AuthApi.AuthCallback() {
            @Override
            public void onSuccess(AuthResult result) {
                JsonObject json = new JsonObject();
                json.addProperty("loggedIn", result.isLoggedIn());
                json.addProperty("token", result.getToken());
                CocosBridge.callCocosMethod(callbacks.getOnSuccess(), json.toString());
            }

            @Override
            public void onError(AuthException error) {
                fail(callbacks, error);
            }
        };
    }

    private static void fail(Callbacks callbacks, AuthException error) {
        CocosBridge.callCocosMethod(callbacks.getOnFail(), error.code, error.message);
    }
}

/*
 * Runs third-party login for the Cocos side. execute2 parses callback ids from the JSON params and
 * dispatches on the method name to a WeChat or Alipay flow. Both flows return success as soon as
 * the request is sent, and report the real outcome later: a Cocos success callback receives an
 * auth code, or a fail callback receives one of the negative error codes below. WeChat requests
 * are matched to their responses through a random state string kept in pendingCallbacks until
 * onWeChatAuthResponse removes it. Alipay results arrive through a lambda that captures the ids.
 * Each flow also asks BridgeProcessCallbacks to skip the next splash.
 */
package com.prisavia.cocos.bridge.core.domain.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.bridge.model.BridgeRequest;
import app.bridge.model.Callbacks;
import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.logging2.AppLog;
import app.bridge2.BridgeResult;

import com.alipay.sdk.auth.OpenAuthTask;
import com.prisavia.cocos.bridge.core.BridgeProcessCallbacks;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.cocos.bridge.core.wechat.WechatHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthDomain extends BridgeDomain {

    private static final String WECHAT_METHOD = "wechat";
    private static final String ALIPAY_METHOD = "alipay";

    /**
     * Negative codes sent to the Cocos fail callback; they are separate from the -100x codes
     * returned in BridgeResult.
     */
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_USER_CANCEL = -2;
    private static final int ERROR_AUTH_DENIED = -3;
    private static final int ERROR_AUTH_FAILED = -4;
    private static final int ERROR_NOT_INSTALLED = -5;
    private static final int ERROR_REPEATED_REQUEST = -6;

    /**
     * Maps a WeChat request state to the callbacks waiting for its response; a state is removed on
     * its first response, so a callback fires at most once.
     */
    private final Map<String, Callbacks> pendingCallbacks = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private final static AuthDomain INSTANCE = new AuthDomain();
    }

    private AuthDomain() {
    }

    public static AuthDomain getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Status 9000 sends the bundle's auth_code to the success id. Statuses 5000, 4001 and any
     * other value send ERROR_REPEATED_REQUEST, ERROR_NOT_INSTALLED or ERROR_UNKNOWN to the fail
     * id.
     */
    private static void onAlipayAuthResult(String successCallbackId, String failCallbackId,
                                           int resultStatus, String resultMsg, Bundle bundle) {
        if (resultStatus == 9000) {
            // 判断resultStatus 为9000则代表授权成功
            String authCode = bundle.getString("auth_code");
            CocosBridge.callCocosMethod(successCallbackId, authCode);
        } else if (resultStatus == 5000) {
            // 重复请求
            CocosBridge.callCocosMethod(failCallbackId, ERROR_REPEATED_REQUEST);
        } else if (resultStatus == 4001) {
            CocosBridge.callCocosMethod(failCallbackId, ERROR_NOT_INSTALLED);
        } else {
            CocosBridge.callCocosMethod(failCallbackId, ERROR_UNKNOWN);
        }
    }

    private BridgeResult startAlipayAuth(Callbacks authCallback) {
        // The app info string becomes the app_id query value of the auth URL through
        // String.format.
        String appInfo = com.prisavia.cocos.bridge.core.CocosBridge.getInstance().getAppInfo();

        // check authCallback
        String successCallbackId = authCallback == null ? null : authCallback.getOnSuccess();
        String failCallbackId = authCallback == null ? null : authCallback.getOnFail();
        //参数名固定
        Map<String, String> authData = new HashMap<>();
        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init";
        String authUrl = String.format(url, appInfo);
        authData.put("url", authUrl);
        //启动授权
        new OpenAuthTask(CocosBridge.getActivity()).execute(CocosBridge.getActivity().getPackageName(),
                OpenAuthTask.BizType.AccountAuth,
                authData,
                (i, s, bundle) -> onAlipayAuthResult(successCallbackId, failCallbackId, i, s, bundle),
                false);

        // skip next splash
        BridgeProcessCallbacks.getInstance().skipNextSplash();

        AppLog.info("PrisaviaCocosBridge", "Alipay auth request sent: " + authUrl);
        // Success only means the request was launched; the outcome comes later through
        // onAlipayAuthResult.
        return BridgeResult.success(null);
    }

    private BridgeResult startWeChatAuth(Callbacks authCallback) {
        IWXAPI wxapi = WechatHelper.getApi();

        // check wxapi installed
        if (!wxapi.isWXAppInstalled()) {
            AppLog.warn("PrisaviaCocosBridge", "WeChat not installed");

            // When WeChat is missing, the failure is reported twice: to the Cocos fail callback as
            // ERROR_NOT_INSTALLED, and in the returned BridgeResult as -1003.
            int code = ERROR_NOT_INSTALLED;
            String callbackId = authCallback == null ? null : authCallback.getOnFail();
            CocosBridge.callCocosMethod(callbackId, code);

            return BridgeResult.failure(-1003, "WeChat not installed");
        }

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        // A fresh random state for each request is the key that lets onWeChatAuthResponse find
        // this request's callbacks.
        request.state = UUID.randomUUID().toString();
        // ConcurrentHashMap rejects null values
        if (authCallback != null) {
            // Stored before sendReq so the entry already exists when the response comes back.
            pendingCallbacks.put(request.state, authCallback);
        }
        wxapi.sendReq(request);

        // skip next splash
        BridgeProcessCallbacks.getInstance().skipNextSplash();

        AppLog.info("PrisaviaCocosBridge", "WeChat auth request sent: " + request.state);
        return BridgeResult.success(null);
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.info("PrisaviaCocosBridge", getClass().getSimpleName()
                + " execute(" + method + ", " + params + ")");

        // parse params
        Callbacks authCallback = null;
        try {
            // A parse failure is only logged; the chosen flow still runs, with a null callback.
            BridgeRequest authParams = JsonUtils.fromJson(params, BridgeRequest.class);
            authCallback = authParams.getCallback();
        } catch (Exception e) {
            AppLog.warn("PrisaviaCocosBridge", "AuthDomain parse params error: "
                    + e.getMessage());
        }

        // dispatch by auth method
        switch (method) {
            case WECHAT_METHOD:
                return startWeChatAuth(authCallback);
            case ALIPAY_METHOD:
                return startAlipayAuth(authCallback);
            default:
                // Unknown method names fail with -1001 and send nothing to Cocos.
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }

    public void onWeChatAuthResponse(SendAuth.Resp response) {
        AppLog.info("PrisaviaCocosBridge", "WeChat auth response: state: " + response.state
                + ", code: " + response.errCode);

        // Using remove rather than get makes each state usable once. An unknown or repeated state,
        // or a request sent without callbacks, returns here with no call.
        final Callbacks callback = pendingCallbacks.remove(response.state);
        if (callback == null) return;

        final String successCallbackId = callback.getOnSuccess();
        final String failCallbackId = callback.getOnFail();

        // ERR_OK passes WeChat's code to the success id. Cancel and denial map to their own
        // negative codes, and anything else maps to ERROR_UNKNOWN.
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            CocosBridge.callCocosMethod(successCallbackId, response.code);
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            CocosBridge.callCocosMethod(failCallbackId, ERROR_USER_CANCEL);
        } else if (response.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            CocosBridge.callCocosMethod(failCallbackId, ERROR_AUTH_DENIED);
        } else {
            CocosBridge.callCocosMethod(failCallbackId, ERROR_UNKNOWN);
        }
    }
}

/*
 * Lets the Cocos side make HTTP GET or POST calls through the shared API client. execute2 parses a
 * JSON request holding the url, params and callback ids, checks the url and dispatches on the
 * method name. sendGet puts the params into the query string, while sendPost merges them into a
 * JSON body built from device info. Both enqueue the call and return success at once, and the
 * server's answer reaches Cocos later through callbackResult or callbackError. Every Cocos fail
 * call carries either -1 for local errors or the server's own non-zero code.
 */
package com.prisavia.cocos.bridge.core.domain.request;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.logging2.AppLog;
import app.bridge.model.BridgeRequest;
import app.bridge.model.Callbacks;
import app.bridge2.BridgeResult;

import com.prisavia.cocos.bridge.core.ApiClientHolder;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.network.RequestHandle;
import com.prisavia.network.ResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.welrolor.ApiResponse;
import net.welrolor.DeviceRequest;

import java.util.Map;

import org.json.JSONObject;

public class RequestDomain extends BridgeDomain {

    private static final String METHOD_POST = "post";
    private static final String METHOD_GET = "get";

    /**
     * Sends the code and message to the fail id; does nothing when there are no callbacks or the
     * fail id is null or empty.
     */
    private void callbackError(Callbacks callbacks, int code, String message) {
        if (callbacks == null) return;

        String callbackId = callbacks.getOnFail();
        if (TextUtils.isEmpty(callbackId)) return;

        CocosBridge.callCocosMethod(callbackId, code, message);
    }

    /**
     * A code of 0 counts as success: the data map is sent as JSON text, or "{}" when the server
     * sent no data. Any other code goes to the fail callback with the server message.
     */
    private void callbackResult(Callbacks callbacks, ApiResponse<Map<String, Object>> result) {
        if (callbacks == null) return;

        // The success id is checked first, so without a success id nothing is sent at all, not
        // even a non-zero code to the fail callback.
        String callbackId = callbacks.getOnSuccess();
        if (TextUtils.isEmpty(callbackId)) return;

        int code = result.getCode();
        if (code == 0) {
            Map<String, Object> data = result.getData();
            if (data == null) {
                CocosBridge.callCocosMethod(callbackId, "{}");
            } else {
                try {
                    // If the map cannot be turned into JSON, the error goes to the fail callback
                    // with code -1 instead.
                    String jsonData = new JSONObject(data).toString();
                    CocosBridge.callCocosMethod(callbackId, jsonData);
                } catch (Exception e) {
                    AppLog.error("PrisaviaCocosBridge", "callbackSuccess error: "
                            + e.getMessage(), e);
                    callbackError(callbacks, -1, e.getMessage());
                }
            }
        } else {
            callbackError(callbacks, code, result.getMsg());
        }
    }

    /**
     * A null or empty param leaves the url unchanged, with no '?' added.
     */
    private BridgeResult sendGet(String url, JsonObject param, Callbacks callbacks) {
        // append param to url, format: url?key=value&key2=value2&
        if (param != null && !param.isEmpty()) {
            // Example: url /list with param {"q":"a b","ids":[1,2]} becomes
            // /list?q=a%20b&ids=%5B1%2C2%5D& with keys in insertion order. Keys are appended
            // without encoding.
            StringBuilder builder = new StringBuilder(url);
            builder.append("?");
            for (String key : param.keySet()) {
                JsonElement value = param.get(key);
                // Primitive values are sent as their plain text, so the string a b carries no
                // quotes. Arrays, objects and JSON null are sent as their JSON text.
                String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                builder.append(key).append("=").append(Uri.encode(text)).append("&");
            }
            url = builder.toString();
        }

        // The call is asynchronous: this method returns success right after enqueueing, before any
        // response arrives.
        ApiClientHolder.getInstance().getApiClient()
                .newRequest().get().url(url)
                .enqueue(new ResultCallback<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onStart(RequestHandle handle) {
                        // nothing to do
                    }

                    @Override
                    public void onError(Exception error) {
                        AppLog.error("PrisaviaCocosBridge",
                                "sendGet onError: " + error.getMessage(), error);
                        // Request errors reach Cocos as code -1 with the exception message.
                        callbackError(callbacks, -1, error.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse<Map<String, Object>> result) {
                        AppLog.info("PrisaviaCocosBridge",
                                "sendGet onResult: " + result);
                        callbackResult(callbacks, result);
                    }
                });

        return BridgeResult.success(null);
    }

    private BridgeResult sendPost(String url, JsonObject param, Callbacks callbacks) {
        // Device info forms the base body. Each param key is then added on top and replaces a
        // device field of the same name.
        JsonObject data = JsonUtils.toJsonObject(new DeviceRequest());
        // A null param sends the device fields alone.
        if (param != null) {
            for (String key : param.keySet()) {
                data.add(key, param.get(key));
            }
        }

        ApiClientHolder.getInstance().getApiClient()
                .newRequest().jsonBody(data).url(url)
                .enqueue(new ResultCallback<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onStart(RequestHandle handle) {
                        // nothing to do
                    }

                    @Override
                    public void onError(Exception error) {
                        AppLog.error("PrisaviaCocosBridge",
                                "sendPost onError: " + error.getMessage(), error);
                        callbackError(callbacks, -1, error.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse<Map<String, Object>> result) {
                        AppLog.info("PrisaviaCocosBridge",
                                "sendPost onResult: " + result);
                        callbackResult(callbacks, result);
                    }
                });

        return BridgeResult.success(null);
    }


    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.info("PrisaviaCocosBridge", getClass().getSimpleName()
                + " execute(" + method + ", " + params + ")");

        try {
            // parse params from json
            BridgeRequest request = JsonUtils.fromJson(params, BridgeRequest.class);
            // A request that parses to null fails with -1002 before the url is checked.
            if (request == null) {
                AppLog.info("PrisaviaCocosBridge", "params is null");
                return BridgeResult.failure(-1002,
                        "params error, params: " + params);
            }

            // check url
            String url = request.getUrl();
            JsonObject requestBody = request.getParam();
            Callbacks callbacks = request.getCallback();
            // The url is required for both methods; a null param or null callbacks are handled
            // further down.
            if (TextUtils.isEmpty(url)) {
                AppLog.info("PrisaviaCocosBridge", "url is empty");
                return BridgeResult.failure(-1002, "url is empty");
            }

            // execute
            switch (method) {
                case METHOD_POST:
                    return sendPost(url, requestBody, callbacks);
                case METHOD_GET:
                    return sendGet(url, requestBody, callbacks);
                default:
                    // -1001 marks an unsupported method, the same code AuthDomain uses.
                    AppLog.info("PrisaviaCocosBridge", "Illegal method: " + method);
                    return BridgeResult.failure(-1001,
                            "Illegal method: " + method);
            }
        } catch (Exception e) {
            // Any exception while parsing or dispatching is reported as the same -1002 params
            // error.
            AppLog.error("PrisaviaCocosBridge",
                    "execute error: " + e.getMessage(), e);
            return BridgeResult.failure(-1002,
                    "params error, params: " + params);
        }
    }
}

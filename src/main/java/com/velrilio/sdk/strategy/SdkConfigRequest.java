/*
 * Sends a POST that fetches SDK configuration. The request body is built inside getHeaders from
 * the app id, device, network, privacy and user settings. It is then compressed and AES-encrypted
 * with the SDK key, and getBody returns that stored result. The response is decompressed when
 * marked, decoded as a ConfigResponse and passed to the listener.
 */
package com.velrilio.sdk.strategy;

import android.util.Base64;

import com.obbezo.sdk.common.models.Device;
import com.obbezo.sdk.common.models.ModelBuilderCreator;
import com.obbezo.sdk.common.models.Privacy;
import com.obbezo.sdk.common.models.User;
import com.obbezo.sdk.common.network.SigmobRequest;
import com.obbezo.sdk.common.utils.AESUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkConfigRequest extends SigmobRequest {
    /**
     * The same object is given to the superclass as the error listener, so it receives both
     * successes and failures.
     */
    private final ConfigListener listener;

    private final ConfigRequest.Builder configBuilder;


    private Device.Builder deviceBuilder;
    private byte[] body;

    public interface ConfigListener extends Response.ErrorListener {
        void onConfigResponse(ConfigResponse sdkConfigResponse);
    }

    public SdkConfigRequest(String url, final ConfigListener listener) {
        super(url, Method.POST, listener);
        this.listener = listener;

        // Sets a 5000 ms timeout and two retries; with a backoff multiplier of 0, each retry also
        // waits 5000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 2, 0.0f));
        setShouldCache(false);

        configBuilder = new ConfigRequest.Builder();

    }

    public ConfigListener getListener() {
        return listener;
    }

    /**
     * Each call rebuilds the whole config message and stores the encrypted bytes in body, so
     * getBody returns null until this method has run and returns the newest build afterwards.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        WMLogUtil.i("-------Config--getHeaders");
        if (headers == null) {
            headers = new HashMap<String, String>();
        }


        configBuilder.setApp(ModelBuilderCreator.createApp()
                .app_id(WindMillAd.sharedAds().getAppId())
                .build());

        // The device builder is kept in a field and gets its device id set before it is built into
        // the request.
        deviceBuilder = ModelBuilderCreator.createDevice(DeviceContextManager.getInstance().getDeviceContext());
        deviceBuilder.did(ModelBuilderCreator.createDeviceId(DeviceContextManager.getInstance().getDeviceContext())
                .build());

        configBuilder.setDevice(deviceBuilder.build());
        configBuilder.setNetwork(ModelBuilderCreator.createNetwork(DeviceContextManager.getInstance().getDeviceContext())
                .build());
        Privacy.Builder pb = new Privacy.Builder();
        pb.age(PrivacyConfig.getInstance().getAge());
        pb.child_protection(PrivacyConfig.getInstance().getChildProtection());
        pb.gdpr_consent(PrivacyConfig.getGdprConsent());
        configBuilder.setPrivacy(pb.build());

        User.Builder ub = new User.Builder();
        // The user flags are inverted from the privacy settings: an adult gives is_minor false,
        // and allowed personalization gives disable_personalized_recommendation false.
        ub.is_minor = !PrivacyConfig.getInstance().isAdult();
        ub.disable_personalized_recommendation = !PrivacyConfig.getInstance().isPersonalizedAllowed();
        ub.change_recommendation_state = PrivacyConfig.getInstance().getRecommendationState();
        configBuilder.setUser(ub.build());

        ConfigRequest baseRequest = configBuilder.build();
        WMLogUtil.dd(WMLogUtil.TAG, getUrl() + " send config request:" + baseRequest.toString());
        try {
            body = baseRequest.encode();
            body = PayloadCodec.compress(body);
            // Setting "cp" to "1" tells the server the body is compressed; it is removed below if
            // compression fails.
            headers.put("cp", "1");
        } catch (Throwable throwable) {
            // 压缩异常的情况下，移除压缩参数
            headers.remove("cp");

            if (body == null) {

            } else {
                body = baseRequest.encode();
            }
        }

        // If encryption fails, "agn" is removed and the body is sent as it was after the
        // compression step.
        try {
            headers.put("agn", Base64.encodeToString(AESUtil.generateNonce(), Base64.NO_WRAP));
            body = AESUtil.Encrypt(body, WindMillAd.sharedAds().getAesKey());
        } catch (Exception e) {
            e.printStackTrace();
            headers.remove("agn");
        }

        return headers;
    }

    /**
     * Only compression is undone here; the payload is not decrypted. A null body or any decode
     * error becomes a ParseError, and a Throwable is caught too, not just an Exception.
     */
    @Override
    public Response<ConfigResponse> parseNetworkResponse(NetworkResponse strResponse) {

        try {
            if (strResponse.data == null) {
                return Response.error(new ParseError(strResponse));
            } else {
                byte[] data;
                if (strResponse.headers.containsKey("cp") && "1".equals(strResponse.headers.get("cp"))) {
                    data = PayloadCodec.decompress(strResponse.data);
                } else {
                    data = strResponse.data;
                }
                ConfigResponse realResponse = (ConfigResponse) ConfigResponse.ADAPTER.decode(data);

                return Response.success(realResponse, HttpHeaderParser.parseCacheHeaders(strResponse));
            }
        } catch (Throwable e) {
            WMLogUtil.e(e.getMessage());
            return Response.error(new ParseError(e));
        }

    }

    public void notifyConfigReceived(final ConfigResponse sdkConfigResponse) {
        listener.onConfigResponse(sdkConfigResponse);
    }

    /**
     * The cast holds because parseNetworkResponse returns success only with a ConfigResponse.
     */
    @Override
    public void deliverResponse(final Object response) {
        notifyConfigReceived((ConfigResponse) response);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public String getBodyContentType() {
        // Marks the body as raw binary, which matches the compressed and encrypted bytes built in
        // getHeaders.
        return "application/octet-stream";
    }


}

/*
 * Builds, sends and decodes a strategy (waterfall) request for one placement as a Volley POST. The
 * protobuf payload is assembled in getHeaders: buildBidRequest gathers app, device, network, slot,
 * privacy, user and strategy state, extras and options are added, and the result is wrapped,
 * encoded, compressed and AES-encrypted into requestBody, which getBody then returns. The reply is
 * decompressed when its cp header is "1", decoded, and its encrypted uid stored. On delivery a
 * reply without a waterfall is filled from the cache by its sign, and the outcome reaches the
 * listener through onSuccess or onError.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;
import android.util.Base64;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.models.AdSlot;
import com.obbezo.sdk.common.models.BidRequest;
import com.obbezo.sdk.common.models.Device;
import com.obbezo.sdk.common.models.DeviceId;
import com.obbezo.sdk.common.models.ModelBuilderCreator;
import com.obbezo.sdk.common.models.Network;
import com.obbezo.sdk.common.models.Privacy;
import com.obbezo.sdk.common.models.StrategyReq;
import com.obbezo.sdk.common.models.User;
import com.obbezo.sdk.common.network.SigmobRequest;
import com.obbezo.sdk.common.utils.AESUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.squareup.wire.Message;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.HashMap;
import java.util.Map;

public class StrategyRequest3 extends SigmobRequest {
    private static final String headersKey = "headers";
    private static final String bodyKey = "body";
    private static final String admKey = "adm";
    static final String responsesPath = "ad-responses";

    private StrategyRequestListener listener;

    private Network.Builder networkBuilder;

    private Device.Builder deviceBuilder;

    private AdSlot.Builder adSlotBuilder;

    private byte[] requestBody;

    private final String placementId;
    private final String userId;
    private final int adType;
    private WindMillAdRequest adRequest;
    private int requestType;
    private String sign;
    /**
     * adRequest must be non-null; placement id, ad type and user id are copied from it once here.
     */
    public StrategyRequest3(String baseUrl, String sign, WindMillAdRequest adRequest, int requestType, StrategyRequestListener listener) {
        super(baseUrl, Request.Method.POST, null);
        this.sign = sign;
        this.placementId = adRequest.getPlacementId();
        this.adType = adRequest.getAdType();
        this.userId = adRequest.getUserId();
        this.adRequest = adRequest;
        this.requestType = requestType;
        this.listener = listener;

        // One attempt with a 5000 ms timeout: no retries and no backoff.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        setShouldCache(false);
    }


    /**
     * Any exception stops assembly at that point and the partly filled builder is still returned,
     * so later parts such as privacy or user can be missing. Also keeps the device, network and
     * slot builders in fields as a side effect.
     */
    public BidRequest.Builder buildBidRequest() {
        BidRequest.Builder bidRequestBuilder = new BidRequest.Builder();
        try {
            bidRequestBuilder.app(ModelBuilderCreator.createApp().app_id(WindMillAd.sharedAds().getAppId()).build());  /* app */

            deviceBuilder = ModelBuilderCreator.createDevice(DeviceContextManager.getInstance().getDeviceContext());
            DeviceId.Builder didBuilder = ModelBuilderCreator.createDeviceId(DeviceContextManager.getInstance().getDeviceContext());

            if (!TextUtils.isEmpty(userId)) {
                didBuilder.user_id(userId);
            }

            deviceBuilder.did(didBuilder.build());
            bidRequestBuilder.device(deviceBuilder.build());                                              /* device */

            networkBuilder = ModelBuilderCreator.createNetwork(DeviceContextManager.getInstance().getDeviceContext());
            bidRequestBuilder.network(networkBuilder.build());                                            /* network */


            adSlotBuilder = ModelBuilderCreator.createAdSlot();
            // The ad type goes into the slot's type list; the placement id is set only when
            // non-empty.
            adSlotBuilder.adslot_type.add(adType);
            if (!TextUtils.isEmpty(placementId)) {
                adSlotBuilder.adslot_id(placementId);
            }
            bidRequestBuilder.slots.add(adSlotBuilder.build());                                           /* slot */

            Privacy.Builder privacyBuilder = new Privacy.Builder();
            privacyBuilder.age(PrivacyConfig.getInstance().getAge());
            privacyBuilder.child_protection(PrivacyConfig.getInstance().getChildProtection());
            privacyBuilder.gdpr_consent(PrivacyConfig.getInstance().getGdprConsent());
            bidRequestBuilder.privacy(privacyBuilder.build());                                            /* privacy */
            User.Builder userBuilder = new User.Builder();
            //上报的字段值取反
            userBuilder.is_minor = !PrivacyConfig.getInstance().isAdult();
            userBuilder.disable_personalized_recommendation = !PrivacyConfig.getInstance().isPersonalizedAllowed();
            userBuilder.change_recommendation_state = PrivacyConfig.getInstance().getRecommendationState();
            bidRequestBuilder.user(userBuilder.build());                                                  /* user */

            StrategyReq.Builder strategy_req_builder = new StrategyReq.Builder();
            // Sends the shared strategyLoaded flag and, when one is stored for this placement, its
            // last strategy id.
            strategy_req_builder.strategy_init = StrategyBidManager.strategyLoaded;
            String oldSid = StrategyBidManager.lastStrategyIds.get(placementId);
            if (!TextUtils.isEmpty(oldSid)) {
                strategy_req_builder.last_strategy_id = oldSid;
            }
            bidRequestBuilder.strategy_req(strategy_req_builder.build());


            bidRequestBuilder.wx_program_req(ModelBuilderCreator.createWXProgramReq());                    /* wx_program_req */

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return bidRequestBuilder;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onError(WindMillError.ERROR_NETWORK.getErrorCode(), error.getMessage());
        }
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        try {
            BidRequest.Builder bidRequestBuilder = buildBidRequest();
            Map<String, String> globalExtras = AdEventTracker.getInstance().getExtraParams();
            if (globalExtras != null && globalExtras.size() > 0) {
                bidRequestBuilder.ext_options.putAll(globalExtras);
            }
            // Set after the global extras, so this load id replaces any load_id they carried.
            if (adRequest != null && !TextUtils.isEmpty(adRequest.getLoadId())) {
                Map<String, String> ext_options = bidRequestBuilder.ext_options;
                if (ext_options != null) {
                    ext_options.put("load_id", adRequest.getLoadId());
                }
            }

            // Options with null values are dropped and the rest are sent as their toString text,
            // e.g. {count: 3} becomes {"count": "3"}.
            if (adRequest != null && adRequest.getOptions() != null) {
                Map<String, String> options = new HashMap<>();
                for (String key : adRequest.getOptions().keySet()) {
                    if (adRequest.getOptions().get(key) != null) {
                        options.put(key, adRequest.getOptions().get(key).toString());
                    }
                }
                bidRequestBuilder.options(options);
            }

            bidRequestBuilder.disable_mediation = false;//不过滤mediation
            BidRequest bidRequest = bidRequestBuilder.build();

            StrategyRequest2.StrategyRequestBuilder builder = new StrategyRequest2.StrategyRequestBuilder()
                    .setBidRequest(bidRequest)
                    .setSign(sign)
                    .setRequestType(requestType);

            // Placement-level strategy extras and the request count go into the wrapper alongside
            // the bid request, sign and request type.
            Map<String, String> placementExtras = AdEventTracker.getInstance().getPlacementStrategy(adRequest.getPlacementId());
            if (placementExtras != null) {
                builder.setSlotGroup(placementExtras);
            }
            int requestN = RequestExtrasProvider.getInstance().getRequestN(adRequest);
            builder.setRequestN(requestN);
            Message requestMessage = builder.build();
            WMLogUtil.dd(WMLogUtil.TAG, getUrl() + " send strategy request:" + requestMessage);
            try {
                requestBody = requestMessage.encode();
                // The cp header set to "1" marks a compressed body; responses are checked for the
                // same header in parseNetworkResponse.
                requestBody = PayloadCodec.compress(requestBody);
                headers.put("cp", "1");
            } catch (Throwable ignored) {
                // If compression throws after encoding succeeded, the header is removed and the
                // body is re-encoded uncompressed.
                headers.remove("cp");
                if (requestBody != null) {
                    requestBody = requestMessage.encode();
                }
            }

            try {
                // Encryption uses the shared AES key, and the agn header carries a Base64 nonce
                // without line breaks; agn is present only when this step succeeded.
                requestBody = AESUtil.Encrypt(requestBody, WindMillAd.sharedAds().getAesKey());
                String nonceStr = Base64.encodeToString(AESUtil.generateNonce(), Base64.NO_WRAP);
                headers.put("agn", nonceStr);
            } catch (Exception e) {
                e.printStackTrace();
                headers.remove("agn");

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return headers;
    }


    @Override
    public Response<WaterfallResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            WMLogUtil.d(WMLogUtil.TAG, "-----------parseNetworkResponse--------" + Thread.currentThread().getName());
            // A missing body is a parse error; a body is decompressed only when the response
            // header cp equals "1".
            if (response.data == null) return Response.error(new ParseError(response));
            byte[] strategyResponseBytes = response.data;
            if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                strategyResponseBytes = PayloadCodec.decompress(response.data);
            }
            WaterfallResponse strategyResponse = WaterfallResponse.ADAPTER.decode(strategyResponseBytes);
            //绑定服务端返回的UID
            try {
                String uid = AESUtil.DecryptStringServer(strategyResponse.uid, WindMillAd.sharedAds().getAesKey());
                ClientMetadata.getInstance().setUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return Response.success(
                    strategyResponse,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable ex) {
            // Any decoding failure becomes a ParseError, which Volley hands to deliverError and so
            // to the listener as ERROR_NETWORK.
            return Response.error(new ParseError(ex));
        }
    }


    @Override
    public void deliverResponse(Object obj) {
        handleWaterfallResponse((WaterfallResponse) obj);
    }

    public void handleWaterfallResponse(WaterfallResponse strategyResponse) {
        try {
            WMLogUtil.d(WMLogUtil.TAG, "----------deliverResponse---------" + Thread.currentThread().getName());
            // Code 0 means success; any other code is passed to onError with the server's message.
            if (strategyResponse.code == 0) {
                StrategyResponse waterfall = strategyResponse.waterfall;
                // 更新缓存中的策略数据
                if (strategyResponse.waterfall != null) {
                    // A fresh waterfall is cached under this placement; a reply without one refers
                    // to an earlier snapshot by its sign, and onSuccess receives null when no
                    // cached entry matches.
                    WaterfallCache.getInstance().saveCache(strategyResponse, adRequest.getPlacementId());
                } else {
                    //按快照id从缓存中获取
                    WaterfallResponse cached = WaterfallCache.getInstance().loadBySign(strategyResponse.sign, adRequest.getPlacementId());
                    waterfall = cached == null ? null : cached.waterfall;
                }
                //回调给外面
                if (listener != null) {
                    listener.onSuccess(waterfall);
                }
            } else {
                if (listener != null) {
                    listener.onError(strategyResponse.code, strategyResponse.errorMessage);
                }
            }
        } catch (Throwable ex) {
            // Exceptions thrown by the listener's onSuccess also land here, so the listener can
            // then receive onError after onSuccess.
            WMLogUtil.e("deliver strategy exception " + ex.getMessage());
            if (listener != null) {
                listener.onError(WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), ex.getMessage());
            }
        }
    }


    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        // Holds the bytes prepared by the last getHeaders call, compressed and encrypted when
        // those steps succeeded.
        return requestBody;
    }

    /**
     * Receives the decoded waterfall or an error code and message; onSuccess can be given null.
     */
    public interface StrategyRequestListener {
        void onSuccess(StrategyResponse strategyResponse);

        void onError(int error, String message);
    }
}

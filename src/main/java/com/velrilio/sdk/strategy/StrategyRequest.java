/*
 * Sends one encrypted POST request that asks the server for a placement's waterfall strategy and
 * routes the reply to a StrategyRequestCallback. getHeaders assembles the full bid request from
 * device, network, privacy, user and earlier strategy state, and wraps it with the sign and
 * request extras. NativeCryptoHelper then produces both the encrypted body and the headers, and
 * getBody returns the stored body. parseNetworkResponse decrypts the reply and passes it to
 * handleStrategyResponse, which delivers a fresh waterfall, falls back to a cached one, or reports
 * an error.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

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
import com.obbezo.sdk.common.utils.Preconditions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.common.SNInteractionUtil;

import java.util.HashMap;
import java.util.Map;

public class StrategyRequest extends SigmobRequest {

    private static final String admKey = "adm";

    private static final String headersKey = "headers";

    private static final String bodyKey = "body";
    static final String adResponsesKey = "ad-responses";

    private final String placementId;

    private final int adType;
    private final String userId;

    private WindMillAdRequest adRequest;

    private final StrategyBidManager.StrategyRequestCallback listener;

    /**
     * Stays null until getHeaders runs, so the request only carries a body if the network stack
     * asks for headers before the body. Each getHeaders call rebuilds and replaces it.
     */
    private byte[] body;

    private String sign;

    private AdSlot.Builder adSlotBuilder;

    private Network.Builder networkBuilder;

    private Device.Builder deviceBuilder;

    public StrategyRequest(String url, String sign, WindMillAdRequest adRequest, StrategyBidManager.StrategyRequestCallback listener) {

        // No Volley error listener is registered; failures reach the callback through the
        // overridden deliverError instead.
        super(url, Method.POST, (Response.ErrorListener) null);
        WMLogUtil.i("------ReqUrl " + url);
        Preconditions.NoThrow.checkNotNull(listener);
        this.sign = sign;
        this.listener = listener;
        // adRequest must be non-null, because its placement id, ad type and user id are read here.
        this.placementId = adRequest.getPlacementId();
        this.adType = adRequest.getAdType();
        this.userId = adRequest.getUserId();
        this.adRequest = adRequest;

        // Sets a 5000 ms timeout, zero retries and a zero backoff multiplier, so a slow strategy
        // server fails after one attempt. Caching is also turned off, so every load goes to the
        // server.
        final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0);
        setRetryPolicy(retryPolicy);
        setShouldCache(false);
    }

    public BidRequest.Builder createBidRequest() {
        BidRequest.Builder builder = new BidRequest.Builder();

        // Any failure while filling the builder is printed and swallowed, so the caller may get a
        // partly filled builder, for instance one with app and device set but no slots.
        try {
            String sha256 = SNInteractionUtil.getAppSignatureHash();
            WMLogUtil.i("--------createBidRequest ischeckCheat: " + adRequest.ischeckCheat(adRequest.getLoadId()) + " " + sha256);

            builder.app(ModelBuilderCreator.createApp()
                    .app_id(WindMillAd.sharedAds().getAppId())
                    .app_sha256(sha256)
                    .build());

            deviceBuilder = ModelBuilderCreator.createDevice(DeviceContextManager.getInstance().getDeviceContext());

            DeviceId.Builder deviceIdBuilder = ModelBuilderCreator.createDeviceId(DeviceContextManager.getInstance().getDeviceContext());
            // A user id is added to the device id only when the ad request supplied a non-empty
            // one.
            if (!TextUtils.isEmpty(userId)) {
                deviceIdBuilder.user_id(userId);
            }
            deviceBuilder.did(deviceIdBuilder.build());

            builder.device(deviceBuilder.build());

            networkBuilder = ModelBuilderCreator.createNetwork(DeviceContextManager.getInstance().getDeviceContext());

            builder.network(networkBuilder.build());

            adSlotBuilder = ModelBuilderCreator.createAdSlot();

            // Exactly one slot is sent, tagged with the request's ad type and, when present, its
            // placement id.
            adSlotBuilder.adslot_type.add(adType);
            if (!TextUtils.isEmpty(placementId)) {
                adSlotBuilder.adslot_id(placementId);
            }
            builder.slots.add(adSlotBuilder.build());

            Privacy.Builder privacyBuilder = new Privacy.Builder();

            privacyBuilder.age(PrivacyConfig.getInstance().getAge());
            privacyBuilder.child_protection(PrivacyConfig.getInstance().getChildProtection());

            privacyBuilder.gdpr_consent(PrivacyConfig.getInstance().getGdprConsent());

            Privacy privacy = privacyBuilder.build();

            builder.privacy(privacy);

            User.Builder userBuilder = new User.Builder();
            // The user flags are the negations of the privacy settings. For example, an adult with
            // personalization allowed gives is_minor false and disable_personalized_recommendation
            // false.
            userBuilder.is_minor = !PrivacyConfig.getInstance().isAdult();
            userBuilder.disable_personalized_recommendation = !PrivacyConfig.getInstance().isPersonalizedAllowed();
            userBuilder.change_recommendation_state = PrivacyConfig.getInstance().getRecommendationState();

            User user = userBuilder.build();

            builder.user(user);

            StrategyReq.Builder reqBuilder = new StrategyReq.Builder();

            // Sends whether a strategy has already been loaded and, when one is recorded for this
            // placement, the previous strategy id.
            reqBuilder.strategy_init = StrategyBidManager.strategyLoaded;

            String lastStrategyId = StrategyBidManager.lastStrategyIds.get(placementId);

            if (!TextUtils.isEmpty(lastStrategyId)) {
                reqBuilder.last_strategy_id = lastStrategyId;
            }

            builder.strategy_req(reqBuilder.build());

            builder.wx_program_req(ModelBuilderCreator.createWXProgramReq());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return builder;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            // Volley failures are reported as ERROR_NETWORK with the Volley message. The first two
            // callback arguments are null here and in every other error path of this class.
            listener.onStrategyError(null, null, WindMillError.ERROR_NETWORK.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();

        if (null == headers) {
            headers = new HashMap<String, String>();
        }

        try {

            // Each header lookup rebuilds the whole bid request, so device, privacy and strategy
            // state are read at send time, not at construction.
            BidRequest.Builder builder = createBidRequest();
            Map<String, String> options = AdEventTracker.getInstance().getExtraParams();
            if (options != null && options.size() > 0) {
                builder.ext_options.putAll(options);
            }

            if (adRequest != null) {
                // load_id is written after the tracker's extra params, so it replaces any extra
                // with the same key.
                if (!TextUtils.isEmpty(adRequest.getLoadId())) {

                    if (builder.ext_options != null) {
                        builder.ext_options.put("load_id", adRequest.getLoadId());
                    }

                }
                if (adRequest.getOptions() != null) {
                    Map<String, String> map = new HashMap<>();
                    // Option values are sent in their toString form and null values are dropped:
                    // {a=5, b=null} becomes {a="5"}.
                    for (String key : adRequest.getOptions().keySet()) {
                        if (adRequest.getOptions().get(key) != null) {
                            map.put(key, adRequest.getOptions().get(key).toString());
                        }

                    }

                    builder.options(map);

                }

            }

            builder.disable_mediation = false;

            BidRequest bidRequest = builder.build();

            StrategyRequest2.StrategyRequestBuilder strategyRequestBuilder = new StrategyRequest2.StrategyRequestBuilder()
                    .setBidRequest(bidRequest)
                    .setSign(sign);
            if (adRequest != null) {
                int adType = adRequest.getAdType();
                // The auto-request flag is set for every ad type except 2 and 7; for those two,
                // the builder keeps its own default.
                if (2 != adType && 7 != adType) {
                    strategyRequestBuilder.setAutoRequest(adRequest.isRefreshRequest());
                }
            }
            Map<String, String> slotGroup = AdEventTracker.getInstance().getPlacementStrategy(adRequest.getPlacementId());

            if (slotGroup != null) {
                strategyRequestBuilder.setSlotGroup(slotGroup);
            }
            strategyRequestBuilder.setRequestN(RequestExtrasProvider.getInstance().getRequestN(adRequest));
            StrategyRequest2 strategyRequest2 = strategyRequestBuilder.build();

            WMLogUtil.dd(WMLogUtil.TAG, getUrl() + " send strategy request:" + strategyRequest2);

            // The encrypted body is produced here together with the headers.
            this.body = NativeCryptoHelper.encodeRequestBody(adRequest, this.body, strategyRequest2, headers, WindMillAd.sharedAds().getAesKey());

        } catch (Throwable throwable) {
            // Errors while building or encrypting are only printed. The headers are still
            // returned, and body keeps its previous value, which may be null.
            throwable.printStackTrace();
        }

        return headers;
    }

    @Override
    public Response<WaterfallResponse> parseNetworkResponse(NetworkResponse response) {
        WMLogUtil.d("----Strategy---parseNetworkResponse--" + (response != null));

        // Decryption and parsing are delegated to NativeCryptoHelper using the SDK's AES key. The
        // returned Response carries the WaterfallResponse that deliverResponse later receives.
        return NativeCryptoHelper.parseEncryptedResponse(response, adRequest, WindMillAd.sharedAds().getAesKey(), 1);
    }


    public void handleStrategyResponse(final WaterfallResponse waterfallResponse) {
        try {
            // Code 0 with a waterfall: cache it under the placement and deliver it. Code 0 without
            // a waterfall: look up a cached waterfall by the returned sign and deliver it, or
            // report ERROR_STRATEGY_REQUEST if none is cached. Any other code is forwarded with
            // the server's message.
            if (waterfallResponse.code == 0) {
                if (null != waterfallResponse.waterfall) {
                    WaterfallCache.getInstance().saveCache(waterfallResponse, adRequest.getPlacementId());
                    StrategyResponseHandler.deliverStrategy(1, waterfallResponse, adRequest, listener);
                } else {
                    WaterfallResponse cacheStrategy = WaterfallCache.getInstance().loadBySign(waterfallResponse.sign, adRequest.getPlacementId());
                    if (null != cacheStrategy) {
                        StrategyResponseHandler.deliverStrategy(1, cacheStrategy, adRequest, listener);
                    } else if (listener != null) {
                        listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), "getCacheStrategy is null");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onStrategyError(null, null, waterfallResponse.code, waterfallResponse.errorMessage);
                }
            }

        } catch (Throwable throwable) {
            // Any exception here, including one from a null waterfallResponse, is reported as
            // ERROR_STRATEGY_REQUEST with the exception message.
            WMLogUtil.e("deliver strategy exception " + throwable.getMessage());
            if (listener != null) {
                listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), throwable.getMessage());
            }
        }
    }

    public StrategyBidManager.StrategyRequestCallback getListener() {
        return listener;
    }

    @Override
    public void deliverResponse(final Object response) {
        handleStrategyResponse((WaterfallResponse) response);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public String getBodyContentType() {
        // The body is encrypted binary data, not JSON or form data.
        return "application/octet-stream";
    }
}

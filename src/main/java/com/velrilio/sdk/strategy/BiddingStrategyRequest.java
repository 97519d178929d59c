package com.velrilio.sdk.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obbezo.sdk.common.models.BidRequest;
import com.obbezo.sdk.common.models.HeaderBidding;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second request of a load with header bidding: the waterfall that the strategy request answered, echoed
 * back with the networks' bids (in the BidRequest), to which the server answers the final waterfall.
 */
public class BiddingStrategyRequest extends StrategyRequest {
    private final StrategyResponse waterfall;
    private final WindMillAdRequest adRequest;
    private final List<HeaderBidding> headerBiddings = new ArrayList<>();
    private byte[] body;

    public BiddingStrategyRequest(String url, StrategyResponse waterfall, WindMillAdRequest adRequest, StrategyBidManager.StrategyRequestCallback listener) {
        super(url, "", adRequest, listener);
        this.waterfall = waterfall;
        this.adRequest = adRequest;
    }

    public void setHeaderBiddings(List<HeaderBidding> biddings) {
        headerBiddings.clear();
        if (biddings != null) {
            headerBiddings.addAll(biddings);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            BidRequest.Builder builder = createBidRequest();
            builder.header_biddings.addAll(headerBiddings);
            if (adRequest.getLoadId() != null) {
                builder.ext_options.put("load_id", adRequest.getLoadId());
            }
            WaterfallRequest request = new WaterfallRequest.Builder()
                    .setBidRequest(builder.build())
                    .setWaterfall(waterfall)
                    .setRequestN(RequestExtrasProvider.getInstance().getRequestN(adRequest))
                    .build();
            WMLogUtil.dd(WMLogUtil.TAG, getUrl() + " send waterfall request:" + request);
            // The encrypted body is produced here together with the headers.
            body = NativeCryptoHelper.encodeRequestBody(adRequest, body, request, headers, WindMillAd.sharedAds().getAesKey());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Response<WaterfallResponse> parseNetworkResponse(NetworkResponse response) {
        return NativeCryptoHelper.parseEncryptedResponse(response, adRequest, WindMillAd.sharedAds().getAesKey(), 2);
    }

    @Override
    public void handleStrategyResponse(WaterfallResponse waterfallResponse) {
        StrategyBidManager.StrategyRequestCallback listener = getListener();
        try {
            if (waterfallResponse.code == 0 && waterfallResponse.waterfall != null) {
                StrategyResponseHandler.deliverStrategy(2, waterfallResponse, adRequest, listener);
            } else if (listener != null) {
                listener.onStrategyError(null, null, waterfallResponse.code, waterfallResponse.errorMessage);
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), throwable.getMessage());
            }
        }
    }
}

package com.velrilio.sdk;

/**
 * The SDK's error codes, handed to the load and play callbacks.
 */
public enum WindMillError {
    ERROR_NOT_INIT(600100, "sdk not init"),
    ERROR_INIT_EXCEPTION(600101, "sdk init exception"),
    ERROR_GDPR_DENIED(600102, "gdpr denied"),
    ERROR_PLACEMENT_ID_IS_EMPTY(600103, "placementId is empty"),
    ERROR_AD_LOAD_FAIL_LOADING(600104, "ad is loading"),
    ERROR_AD_LOAD_FAIL_INTERVAL(600105, "ad load interval too short"),
    ERROR_AD_COUNT_IS_EMPTY(600106, "ad count is empty"),
    ERROR_NETWORK(600200, "network error"),
    ERROR_STRATEGY_REQUEST(600201, "strategy request error"),
    ERROR_NULL_STRATEGY(600202, "strategy is null"),
    ERROR_AD_REQUEST(600203, "ad request error"),
    ERROR_LOAD_AD_TIME_OUT(600204, "load ad time out"),
    ERROR_CHANNEL_LOAD_AD_TIME_OUT(600205, "channel load ad time out"),
    ERROR_AD_NO_FILL(600206, "ad no fill"),
    ERROR_NOT_FOUND_ADAPTER(600207, "not found adapter"),
    ERROR_AD_ADAPTER_LOAD(600208, "adapter load error"),
    ERROR_AD_ADAPTER_VERSION_ERROR(600209, "adapter version error"),
    ERROR_AD_CUSTOM_ADAPTER_VERSION_ERROR(600210, "custom adapter version error"),
    ERROR_AD_LOAD_FRE_FILTER(600211, "filtered by frequency"),
    ERROR_AD_LOAD_NETWORK_FILTER(600212, "filtered by network"),
    ERROR_AD_BID_PRICE_FILTER(600213, "filtered by bid price"),
    ERROR_AD_BID_CURRENCY_FILTER(600214, "filtered by bid currency"),
    ERROR_AD_NOT_READY(600300, "ad not ready"),
    ERROR_ALLAD_NOT_READY(600301, "all ad not ready"),
    ERROR_AD_PLAY(600302, "ad play error"),
    ERROR_AD_PLAY_NETWORK_NOT_READY(600303, "network ad not ready"),
    ERROR_AD_PLAY_NETWORK_EXPIRED(600304, "network ad expired");

    private final int errorCode;
    private String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static WindMillError getWindAdError(int errorCode) {
        for (WindMillError error : values()) {
            if (error.errorCode == errorCode) {
                return error;
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindMillError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}

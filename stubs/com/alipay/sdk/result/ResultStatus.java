// Stand-in for Alipay SDK's result codes (com.alipay.sdk.result.ResultStatus). Called members only.
// 5000 (double request) is the code AuthDomain reads; the tree gives no other code, so the rest are this stand-in's own.
package com.alipay.sdk.result;

public enum ResultStatus {
    DOUBLE_REQUEST(5000, "double request"),
    PARAMS_ERROR(4002, "params error"),
    CANCELED(6000, "canceled");

    private final int code;
    private final String memo;

    ResultStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public static ResultStatus fromCode(int code) {
        for (ResultStatus status : values()) {
            if (status.code == code) return status;
        }
        return PARAMS_ERROR;
    }

    public int getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }
}

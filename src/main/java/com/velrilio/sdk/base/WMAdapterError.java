package com.velrilio.sdk.base;

/**
 * An error reported by a network adapter: the SDK's code, and the network's own code in the message.
 */
public class WMAdapterError {
    private int errorCode;
    private String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The network's own code as text, for the reports. */
    public String getExternalErrorCode() {
        return String.valueOf(errorCode);
    }

    @Override
    public String toString() {
        return "WMAdapterError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}

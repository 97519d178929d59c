// Stand-in for the Sigmob common library's AdTracker (one tracking URL to hit); called members only.
package com.obbezo.sdk.common.track;

public class AdTracker {
    public enum MessageType {
        TOBID_TRACKING_URL
    }

    private final MessageType messageType;
    private final String url;
    private final String event;
    private final String request_id;
    private String extInfo;
    private int retryNum;

    public AdTracker(MessageType messageType, String url, String event, String requestId) {
        this.messageType = messageType;
        this.url = url;
        this.event = event;
        this.request_id = requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getEvent() {
        return event;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}

/*
 * Holds the outcome of an ad check: a JSON body plus reward and impression URLs fixed at
 * construction, and a mutable integer status. The three constants name status values. Status stays
 * 0, equal to STATUS_NONE, until setStatus is called.
 */
package com.velrilio.sdk.strategy;

import org.json.JSONObject;

class AdCheckResult {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_REWARDED = 1;
    public static final int STATUS_IMPRESSED = 2;

    private JSONObject checkBody;
    private String rewardUrl;
    public String clickUrl;
    private String impUrl;
    private int status;

    public AdCheckResult(JSONObject checkBody, String rewardUrl, String impUrl){
        this.checkBody = checkBody;
        this.rewardUrl = rewardUrl;
        this.impUrl = impUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getRewardUrl(){
        return rewardUrl;
    }

    public JSONObject getCheckBody() {
        return checkBody;
    }
}

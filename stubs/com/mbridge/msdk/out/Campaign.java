// Stand-in for the Mintegral SDK's Campaign (one native ad); called members only.
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;
    private final String appDesc;

    public Campaign(String appName, String appDesc) {
        this.appName = appName;
        this.appDesc = appDesc;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }
}

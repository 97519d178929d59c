// Stand-in for BDConvert's BDConvertConfig (com.bytedance.ads.convert.config): the settings init takes.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {

    private boolean enableLog;
    private boolean autoSendLaunchEvent;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }
}

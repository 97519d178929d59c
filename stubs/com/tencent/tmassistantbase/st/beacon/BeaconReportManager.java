// Stand-in for the TMAssistant beacon reporter (com.tencent.tmassistantbase.st.beacon): events go to the log.
package com.tencent.tmassistantbase.st.beacon;

import com.tencent.tmassistantbase.util.TMLog;

import java.util.Arrays;

public final class BeaconReportManager {
    private static final BeaconReportManager instance = new BeaconReportManager();

    public static BeaconReportManager getInstance() {
        return instance;
    }

    public void init() {
    }

    public void report(String event) {
        TMLog.i("Beacon", event);
    }

    public void report(String event, String[] params) {
        TMLog.i("Beacon", event + " " + Arrays.toString(params));
    }
}

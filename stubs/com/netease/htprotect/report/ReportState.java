// Stand-in for HTProtect's report switches (com.netease.htprotect.report.ReportState). Called members only:
// on once initialised; each touch record goes to the sampler's motion records (SensorCollector.addMotionRecord).
package com.netease.htprotect.report;

import android.content.Context;

public final class ReportState {
    private static final ReportState instance = new ReportState();
    private static volatile boolean active;

    public static ReportState getInstance() {
        return instance;
    }

    public void init(Context context) {
        active = context != null;
    }

    public static boolean isActive() {
        return active;
    }

    public boolean isTouchTrackingOn() {
        return true;
    }

    public boolean isTouchSamplingOn() {
        return SensorCollector.isEnabled();
    }

    public void recordTouch(String record) {
        SensorCollector.getInstance().addMotionRecord(record);
    }
}

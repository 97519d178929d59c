package com.velrilio.sdk.point;

import java.util.Map;

/**
 * The log point of a native crash found on disk at start.
 */
public class PointEntityWMCrash extends PointEntityWind {
    private final String crashLog;
    private int crashTime;

    private PointEntityWMCrash(String crashLog) {
        this.crashLog = crashLog;
    }

    public static PointEntityWMCrash NDKCrash(String crashLog) {
        PointEntityWMCrash point = new PointEntityWMCrash(crashLog);
        point.setAc_type("ndk_crash");
        return point;
    }

    public void setCrashTime(int crashTime) {
        this.crashTime = crashTime;
    }

    public void sendServe() {
        commit();
    }

    @Override
    protected Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        map.put("crash_time", String.valueOf(crashTime));
        if (crashLog != null) map.put("crash_log", crashLog);
        return map;
    }
}

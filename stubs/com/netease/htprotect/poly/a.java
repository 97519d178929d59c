// Stand-in for HTProtect's native bridge class com.netease.htprotect.poly.a, which report.SensorCollector calls
// by reflection (z(String)). The native core is absent: the report is written to the log under the tag "HTProtect".
package com.netease.htprotect.poly;

import android.util.Log;

public final class a {
    public static void z(String report) {
        Log.i("HTProtect", "z " + report);
    }
}

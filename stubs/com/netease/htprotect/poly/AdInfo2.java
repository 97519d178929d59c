// Stand-in for HTProtect's native bridge as report.ReportManager calls it (com.netease.htprotect.poly).
// The native core is absent: each report is written to the log under the tag "HTProtect".
package com.netease.htprotect.poly;

import android.util.Log;

public final class AdInfo2 {
    public static void wli(String processName) {
        Log.i("HTProtect", "wli " + processName);
    }

    public static void acd(String logs) {
        Log.i("HTProtect", "acd " + logs);
    }
}

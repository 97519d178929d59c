/*
 * Queries the current device's processes: memory info for a pid through ActivityManager, the
 * process name read from /proc/<pid>/cmdline, and the list of running app processes. isMainProcess
 * compares this process's cmdline name with the package name. isProcessRunning scans the running
 * list for an exact name.
 */
package com.prisavia.utils.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {

    public static Debug.MemoryInfo getMemoryInfo(int pid) {
        ActivityManager activityManager = (ActivityManager) ApplicationHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // One pid in gives at most one entry back; null is returned if the array is empty.
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        if (memoryInfos.length > 0) {
            return memoryInfos[0];
        }
        return null;
    }

    public static String readCmdline(int pid) {
        String processName = null;

        String fileName = "/proc/" + pid + "/cmdline";

        // trim() drops every trailing character at or below a space, which includes the NUL
        // padding in cmdline. It returns null for an empty file and "" after any read error.
        try (FileReader fileReader = new FileReader(fileName);
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line = bufferedReader.readLine();
            if (line != null) {
                processName = line.trim();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            processName = "";
        }

        return processName;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        ActivityManager activityManager = (ActivityManager) ApplicationHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningAppProcesses();
    }

    public static boolean isMainProcess() {
        String packageName = ApplicationHolder.getContext().getPackageName();
        String processName = readCmdline(android.os.Process.myPid());

        // An empty cmdline counts as the main process. A failed read gives "", which never equals
        // the package name, so it returns false. A secondary process such as "com.example:remote"
        // also returns false.
        if (processName == null) {
            return true;
        }

        return processName.equals(packageName);
    }

    /**
     * Exact, case-sensitive comparison against processName of each entry; a process name with a
     * suffix only matches when that full suffix is given.
     */
    public static boolean isProcessRunning(String processName) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            if (runningAppProcessInfo.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}

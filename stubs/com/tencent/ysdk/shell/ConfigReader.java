// Stand-in for the YSDK shell's config reader (com.tencent.ysdk.shell.ConfigReader): reads the app's
// manifest <meta-data> (e.g. YSDK_SELFUPDATE_MODE), falling back to the given default.
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.ysdk.shell.framework.ActivityTracker;

public final class ConfigReader {
    private static Object read(String key) {
        try {
            Context context = ActivityTracker.getInstance().getContext();
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(String key, int def) {
        Object value = read(key);
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        Object value = read(key);
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }
}

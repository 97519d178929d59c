// Stand-in for the TMAssistant APK helper (com.tencent.tmassistantbase.util.ApkUtils): opens an installed app.
package com.tencent.tmassistantbase.util;

import android.content.Context;
import android.content.Intent;

public final class ApkUtils {
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}

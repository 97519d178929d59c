// Stand-in for HTProtect's caller lookup (com.netease.htprotect.process): the package that started the activity.
package com.netease.htprotect.process;

import android.app.Activity;

public final class ProcessNameResolver {
    public static String resolve(Activity activity) {
        return activity.getCallingPackage();
    }
}

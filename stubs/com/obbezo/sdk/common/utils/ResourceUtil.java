// Stand-in for the Sigmob common library's ResourceUtil (resource ids by name); called members only.
package com.obbezo.sdk.common.utils;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}

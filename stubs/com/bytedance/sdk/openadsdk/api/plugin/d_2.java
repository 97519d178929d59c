// Stand-in for Pangle's plugin helper (com.bytedance.sdk.openadsdk.api.plugin.d, renamed d_2 in the tree):
// dq(Context) gives the plugin's private directory.
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import java.io.File;

public final class d_2 {
    public static File dq(Context context) {
        return context.getDir("pangle_plugin", Context.MODE_PRIVATE);
    }
}

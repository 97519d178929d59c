// Stand-in for the YSDK framework's flags (com.tencent.ysdk.shell.framework.FrameworkFlags): the update UI is on.
package com.tencent.ysdk.shell.framework;

public final class FrameworkFlags {
    public static boolean isUpdateUiEnabled() {
        return true;
    }
}

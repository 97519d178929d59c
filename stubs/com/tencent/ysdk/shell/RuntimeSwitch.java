// Stand-in for the YSDK shell's runtime switch (com.tencent.ysdk.shell.RuntimeSwitch): on.
package com.tencent.ysdk.shell;

public final class RuntimeSwitch {
    private static final RuntimeSwitch instance = new RuntimeSwitch();

    public static RuntimeSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}

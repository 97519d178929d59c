// Stand-in for the YSDK shell's registry of modules waiting to start (com.tencent.ysdk.shell.PendingTaskRegistry):
// the self-update module is the one listed.
package com.tencent.ysdk.shell;

import java.util.Collection;
import java.util.Collections;

public final class PendingTaskRegistry {
    public static Collection<String> getTasks() {
        return Collections.singletonList("selfupdate");
    }
}

// Stand-in for the YSDK self-update statistics (com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateStats):
// each event is written to the log.
package com.tencent.ysdk.shell.framework.selfupdate;

import com.tencent.ysdk.shell.Logger;

final class SelfUpdateStats {
    private static void report(String event) {
        Logger.debug("YSDK.SelfUpdateStats", event);
    }

    static void reportDownloadSuccess() {
        report("downloadSuccess");
    }

    static void reportInstallStart() {
        report("installStart");
    }

    static void reportInstallPrompt() {
        report("installPrompt");
    }

    static void reportDownloading() {
        report("downloading");
    }

    static void reportEvent(String event) {
        report(event);
    }
}

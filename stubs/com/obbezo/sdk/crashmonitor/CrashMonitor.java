// Stand-in for the Sigmob common library's CrashMonitor (installs the SDK's crash handler); called members only.
package com.obbezo.sdk.crashmonitor;

public class CrashMonitor {
    public static void XkLmNp(Thread.UncaughtExceptionHandler handler) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handler.uncaughtException(t, e);
            if (previous != null) previous.uncaughtException(t, e);
        });
    }
}

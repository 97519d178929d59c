package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMLogUtil;

/**
 * The SDK's Java crash handler: logs a crash that passes through the SDK's threads before the app's handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        WMLogUtil.e("crash in " + thread.getName() + ": " + throwable);
    }
}

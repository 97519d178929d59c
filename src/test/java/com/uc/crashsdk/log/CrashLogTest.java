package com.uc.crashsdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** With the native log off, errors still reach the Android log; warnings and info are dropped. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    @Test
    public void errorsFallBackToAndroidLogWhenNativeLogIsOff() {
        CrashLog.warn("crash", "w");
        CrashLog.info("crash", "i");
        assertTrue(ShadowLog.getLogsForTag("crash").isEmpty());

        CrashLog.error("crash", "boom");
        assertEquals(1, ShadowLog.getLogsForTag("crash").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("crash").get(0).type);
    }
}

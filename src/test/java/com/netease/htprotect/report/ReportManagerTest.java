package com.netease.htprotect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.netease.htprotect.report.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * HTProtect's reporting pieces once started: a WeChat entry screen opened by a foreign app is reported once;
 * touches on a watched window and accelerometer samples make one sampling report, which stops at the
 * configured sample count (the count and the gap were swapped).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private static String waitForLog(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HTProtect")) {
                if (item.msg.startsWith(prefix)) return item.msg.substring(prefix.length());
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static ActivityController<WXEntryActivity> openedBy(String callingPackage) {
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class);
        shadowOf(controller.get()).setCallingPackage(callingPackage);
        return controller.create();
    }

    @Test
    public void reportsForeignWxEntryAndSamplesTouchesAndAccelerometer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ReportManager.init(app));

        openedBy("com.tencent.mm");
        openedBy("com.other.app");
        openedBy("com.third.app");
        assertEquals("com.other.app", waitForLog("wli "));
        assertEquals(1, ShadowLog.getLogsForTag("HTProtect").size());

        SensorCollector collector = SensorCollector.getInstance();
        collector.configure(true, 10, 60, 50, 1, 3);
        assertTrue(collector.init(app));
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        assertTrue(collector.shouldStart());

        WXEntryActivity activity = openedBy("com.tencent.mm").start().resume().get();
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        Thread.sleep(100);

        String report = null;
        for (int i = 0; i < 80 && report == null; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0.1f, 0.2f, 9.8f}).build());
            Thread.sleep(65);
            report = ShadowLog.getLogsForTag("HTProtect").stream()
                    .filter(item -> item.msg.startsWith("z ")).map(item -> item.msg.substring(2))
                    .findFirst().orElse(null);
        }
        assertNotNull(report);
        JSONObject json = new JSONObject(report);
        assertEquals(50, json.getJSONArray("acc").length());
        assertTrue(json.getJSONArray("md").getString(0).startsWith("12.0,34.0,"));
    }
}

/*
 * Gathers short bursts of accelerometer readings plus caller-supplied motion records and reports
 * them as one JSON string. A caller runs configure, then init, then shouldStart, which opens a
 * sampling window at most once per upload interval by registering this object for accelerometer
 * events on a dedicated HandlerThread. onSensorChanged throttles readings into a bounded queue
 * until the window's duration or sample cap is reached, then stopAndReport unregisters, stops the
 * thread, drains both queues and passes the JSON to a static method looked up by reflection. The
 * volatile static config fields are written by configure and read by shouldStart.
 */
package com.netease.htprotect.report;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance listens for its own sensor events, so instance fields such as the
 * queues and timestamps are shared between the caller's thread and the sensor thread.
 */
public final class SensorCollector implements SensorEventListener {


    /**
     * The holder class is loaded on first getInstance call, giving lazy, thread-safe creation
     * without locking.
     */
    private static final class InstanceHolder {
        static final SensorCollector instance = new SensorCollector();
    }

    public static SensorCollector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Validated copies written only by configure when every argument is in range; the defaults
     * apply until then.
     */
    private static volatile int configIntervalSec = 30;
    private static volatile int configMinGapMs = 100;
    private static volatile int configMaxSamples = 100;
    private static volatile int configUploadMinutes = 30;
    private static volatile int configSensorRate = 3;

    /**
     * enabled is set on every configure call, but configured only becomes true after a fully valid
     * call, and shouldStart needs both.
     */
    private static volatile boolean enabled = false;
    private static volatile boolean configured = false;

    private Context context = null;
    private SensorManager sensorManager = null;
    private HandlerThread sensorThread;
    private volatile boolean running = false;
    private String viewName = "";

    /**
     * Per-window values copied from startSampling after clamping; onSensorChanged reads them to
     * decide when to stop and how often to keep a reading.
     */
    private int sampleDurationSec = 10;
    private long startTimeMs = 0;
    private int maxSamples = 100;
    private int minGapMs = 100;

    private final ArrayBlockingQueue accelQueue = new ArrayBlockingQueue<String>(1000);
    /**
     * Time of the last kept reading, used for the minimum-gap throttle; it is not reset between
     * windows.
     */
    private long lastSampleMs = 0;

    private final ArrayBlockingQueue motionQueue = new ArrayBlockingQueue<String>(200);
    /**
     * Counts every motion record added, including ones that evicted an older record, and is reset
     * to zero when a report is built.
     */
    private final AtomicInteger messageCount = new AtomicInteger(0);

    private static boolean isEmpty(String[] arr) { return arr == null || arr.length == 0; }

    /**
     * toArray copies without removing, so callers clear the queue afterwards; an empty queue
     * yields null rather than an empty array.
     */
    private static String[] drainToArray(ArrayBlockingQueue queue) {
        return queue.size() > 0 ? (String[]) queue.toArray(new String[0]) : null;
    }

    private static String getViewClassName(View view) {
        try {
            String name = view != null ? view.getClass().getName() : "";
            return TextUtils.isEmpty(name) ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Leaves the key out entirely for null or empty input and swallows JSON errors, so a report
     * may lack "acc" or "md".
     */
    private static void putArray(JSONObject json, String key, String[] arr) {
        if (isEmpty(arr)) return;
        try {
            JSONArray jsonArray = new JSONArray(arr);
            if (jsonArray.length() > 0) {
                json.put(key, jsonArray);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Produces "x,y,z,wallClockMs", the same format onSensorChanged builds inline.
     */
    private static String formatEvent(SensorEvent event) {
        float[] values = event.values;
        return values[0] + "," + values[1] + "," + values[2] + "," + System.currentTimeMillis();
    }


    /**
     * Cached across windows; it is reloaded only while null or empty.
     */
    private static List sensorList;

    /**
     * Asks for every sensor type, returning null if the reflective lookup or call fails.
     */
    private static List loadSensorList(SensorManager sensorManager) {
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = SensorManager.class.getDeclaredMethod("getSensorList", int.class);
            return (List) method.invoke(sensorManager, Sensor.TYPE_ALL);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Failures are swallowed, so a sensor that cannot be registered simply produces no events.
     */
    private static void registerSensorListener(SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int rateUs, Handler handler) {
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = SensorManager.class.getDeclaredMethod("registerListener", SensorEventListener.class, Sensor.class, int.class, Handler.class);
            method.invoke(sensorManager, listener, sensor, rateUs, handler);
        } catch (Exception ignored) {
        }
    }


    /**
     * When the queue holds 200 records the oldest is dropped first; for example the 201st record
     * evicts record 1 and the count becomes 201 while the queue still holds 200.
     */
    public final void addMotionRecord(String record) {
        if (motionQueue.remainingCapacity() == 0) {
            motionQueue.poll();
        }
        motionQueue.offer(record);
        messageCount.incrementAndGet();
    }

    /**
     * An out-of-range argument returns early and keeps the previous configuration; for example
     * intervalSec 5 leaves configured and all config values untouched, though enabled has already
     * been updated.
     */
    public final synchronized void configure(boolean enable, int intervalSec, int minGap,
                                             int maxSamples, int uploadMinutes, int sensorRateLevel) {
        enabled = enable;
        if (!enable) return;
        if (intervalSec < 10 || intervalSec > 600) return;
        if (minGap < 50 || minGap > 1000) return;
        if (maxSamples < 50 || maxSamples > 3000) return;
        if (uploadMinutes <= 0) return;
        if (sensorRateLevel <= 0 || sensorRateLevel > 3) return;
        configured = true;
        configIntervalSec = intervalSec;
        configMinGapMs = minGap;
        configMaxSamples = maxSamples;
        configUploadMinutes = uploadMinutes;
        configSensorRate = sensorRateLevel;
    }


    private SensorCollector() {
    }

    private static volatile boolean initialized = false;

    /**
     * Only the first non-null context is stored; later calls return true without replacing it.
     */
    public final boolean init(Context context) {
        if (context == null) {
            return false;
        }
        if (initialized) {
            return true;
        }
        this.context = context;
        initialized = true;
        return true;
    }

    /**
     * Synchronized with stopAndReport so a window cannot start while a report is being built.
     */
    private synchronized boolean startSampling(int durationSec, int maxSamples, int minGapMs,
                                               int uploadMinutes, int sensorRateLevel) {
        if (context == null) {
            return false;
        }
        if (!initialized) {
            return false;
        }
        if (running) {
            return true;
        }

        // Sampling runs at most once per upload interval
        if (uploadMinutes <= 0) return false;
        // startTimeMs starts at 0, so the first call always passes; with uploadMinutes 30 a later
        // window needs 1,800,000 ms since the previous start.
        long elapsed = System.currentTimeMillis() - startTimeMs;
        if (elapsed < uploadMinutes * 60 * 1000L) return false;

        // Set before any failure check below, so a failed start still uses up the interval.
        startTimeMs = System.currentTimeMillis();

        // Levels 1 to 3 equal the platform's SENSOR_DELAY_GAME, UI and NORMAL constants, which
        // registerListener accepts in place of a period in microseconds.
        int rateLevel = sensorRateLevel > 3 ? 3 : (sensorRateLevel <= 0 ? 1 : sensorRateLevel);
        // configure allows up to 600 seconds, but a window is clamped to 10–60 seconds here, so
        // 120 becomes 60.
        if (durationSec < 10) durationSec = 10;
        else if (durationSec > 60) durationSec = 60;

        if (minGapMs < 50) minGapMs = 50;
        else if (minGapMs > 1000) minGapMs = 1000;

        if (maxSamples < 50) maxSamples = 50;
        else if (maxSamples > 3000) maxSamples = 3000;

        sampleDurationSec = durationSec;
        this.maxSamples = maxSamples;
        this.minGapMs = minGapMs;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }

        if (sensorList == null || sensorList.size() == 0) {
            sensorList = loadSensorList(sensorManager);
        }

        if (sensorList == null || sensorList.size() == 0) {
            return false;
        }

        try {
            // A fresh thread per window; its looper delivers sensor callbacks so onSensorChanged
            // runs off the caller's thread.
            sensorThread = new HandlerThread("SensorThread");
            sensorThread.start();
            Handler handler = new Handler(sensorThread.getLooper());

            for (Sensor sensor : (List<Sensor>) sensorList) {
                if (sensor != null && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    registerSensorListener(sensorManager, this, sensor, rateLevel, handler);
                }
            }
            // Set even if no accelerometer was found or registration failed silently, in which
            // case no events arrive to end the window.
            running = true;
            return true;
        } catch (Exception e) {
            running = false;
            return false;
        }
    }

    /**
     * Reached from onSensorChanged on the sensor thread; unregistering before quitting keeps
     * further events from being queued to a stopping looper.
     */
    private synchronized void stopAndReport() {
        running = false;

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }

        if (sensorThread != null) {
            sensorThread.quitSafely();
            sensorThread = null;
        }

        try {
            String[] accData = null;
            String[] motionData = null;
            // Stays -1 in the report if draining throws before the counter is read.
            int msgCount = -1;

            try {
                accData = drainToArray(accelQueue);
                motionData = drainToArray(motionQueue);
                msgCount = messageCount.getAndSet(0);
            } catch (Exception ignored) {
            } finally {
                // Clearing happens even when copying failed, so every window starts with empty
                // queues.
                try {
                    accelQueue.clear();
                    motionQueue.clear();
                } catch (Exception ignored) {
                }
            }

            JSONObject json = new JSONObject();
            // "fts" is the window start and "ts" the report time; the random msgId distinguishes
            // otherwise identical reports.
            json.put("fts", startTimeMs);
            json.put("ts", System.currentTimeMillis());
            json.put("msgId", UUID.randomUUID().toString());
            json.put("view", TextUtils.isEmpty(viewName) ? "" : viewName);

            putArray(json, "acc", accData);
            putArray(json, "md", motionData);
            json.put("mc", msgCount);

            String result = json.toString();
            if (TextUtils.isEmpty(result)) return;

            // The report is handed over reflectively
            try {
                // Every failure of the lookup or call is swallowed, so the report is silently
                // dropped.
                Class<?> polyClass = Class.forName("com.netease.htprotect.poly.a");
                Method method = polyClass.getDeclaredMethod("z", String.class);
                method.invoke(null, result);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds and hands over the same JSON as stopAndReport, without unregistering the listener or
     * stopping the thread.
     */
    private void uploadReport() {
        String[] accData = null;
        String[] motionData = null;
        int msgCount = -1;

        try {
            accData = drainToArray(accelQueue);
            motionData = drainToArray(motionQueue);
            msgCount = messageCount.getAndSet(0);
        } catch (Exception ignored) {
        } finally {
            try {
                accelQueue.clear();
                motionQueue.clear();
            } catch (Exception ignored) {
            }
        }

        try {
            JSONObject json = new JSONObject();
            json.put("fts", startTimeMs);
            json.put("ts", System.currentTimeMillis());
            json.put("msgId", UUID.randomUUID().toString());
            json.put("view", TextUtils.isEmpty(viewName) ? "" : viewName);

            putArray(json, "acc", accData);
            putArray(json, "md", motionData);
            json.put("mc", msgCount);

            String result = json.toString();
            if (TextUtils.isEmpty(result)) return;

            try {
                Class<?> polyClass = Class.forName("com.netease.htprotect.poly.a");
                Method method = polyClass.getDeclaredMethod("z", String.class);
                method.invoke(null, result);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    private void clearQueues() {
        try {
            accelQueue.clear();
            motionQueue.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false without touching state unless both enabled and configured; otherwise the
     * result is whatever startSampling decides.
     */
    public final boolean shouldStart() {
        if (!enabled) return false;
        if (!configured) return false;
        return startSampling(configIntervalSec, configMaxSamples, configMinGapMs, configUploadMinutes, configSensorRate);
    }

    public final boolean isRunning() {
        return running;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings need at least three values to fill x, y and z.
        if (event.sensor == null) return;
        float[] values = event.values;
        if (values == null || values.length < 3) return;

        // The duration check comes first, so an expired window is reported on the first event
        // after expiry even if samples are still below the cap.
        long elapsed = System.currentTimeMillis() - startTimeMs;
        if (elapsed >= sampleDurationSec * 1000L) {
            stopAndReport();
            return;
        }

        // Reaching the cap ends the window on the next event; the triggering event itself is not
        // stored.
        if (accelQueue.size() >= maxSamples) {
            stopAndReport();
            return;
        }

        // With minGapMs 100 and events every 50 ms, roughly every second event is kept.
        long now = System.currentTimeMillis();
        if (now - lastSampleMs < minGapMs) return;

        lastSampleMs = now;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            try {
                String data = event.values[0] + "," + event.values[1] + "," + event.values[2] + "," + System.currentTimeMillis();
                accelQueue.offer(data);
            } catch (Exception ignored) {
            }
        }
    }
}

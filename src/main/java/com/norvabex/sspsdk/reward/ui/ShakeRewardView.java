/*
 * Full-screen shake-to-claim overlay for reward ads. It inflates a layout into the container,
 * fills in the app icon, the name, the creative title and, for effect type 1, a button caption,
 * then turns taps and shakes into ClickEvents for the TouchListener. ShakeDetector detects shakes
 * from accelerometer readings. Sensors are registered in onShow and unregistered in onHide,
 * onPause and destroy. Unless effectType is -1, the overlay destroys itself 4 seconds after
 * construction.
 */
package com.norvabex.sspsdk.reward.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.DensityUtils;
import com.norvabex.sspsdk.util.PhoneVendor;

/**
 * 摇一摇样式
 */
class ShakeRewardView implements OverlayController {
    private final View rootView;
    private final SensorManager sensorManager;
    private final Sensor accelerometerSensor;
    /**
     * The gyroscope and magnetic sensors are registered too, but ShakeDetector acts only on
     * accelerometer events.
     */
    private final Sensor gyroscopeSensor;
    private final Sensor magneticSensor;
    private final ShakeDetector shakeDetector;

    private TouchListener listener;
    /**
     * Keeps sensors from being registered twice and lets each teardown path unregister once.
     */
    private boolean sensorRegistered = false;
    /**
     * Once destroy sets this, registerSensors no longer registers sensors.
     */
    private boolean destroyed = false;

    ShakeRewardView(ViewGroup container, AdItem ad, int effectType, String creativeBtnIds) {

        rootView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.qy_layout_reward_full_shark_view, container, false);

        QYNiceImageView nivAppIcon = rootView.findViewById(R.id.qy_reward_shark_app_icon);
        // -1 is MATCH_PARENT for both sizes, so the overlay fills the container.
        ViewGroup.LayoutParams rootViewLp = new ViewGroup.LayoutParams(-1, -1);
        container.addView(rootView, rootViewLp);

        // The 10 dp corner radius is converted to pixels for the current density before it rounds
        // the icon.
        float dimen = DensityUtils.dp2px(container.getContext(), 10);
        DensityUtils.setRadius(nivAppIcon, dimen);
        nivAppIcon.setImageUrl(ad.getAppIcon());
        TextView appName = rootView.findViewById(R.id.qy_reward_shark_app_name);
        appName.setText(ad.getAppName());
        ((TextView) rootView.findViewById(R.id.qy_reward_shark_title))
                .setText(ad.getCreativeObject().optString("title"));

        // Only effect type 1 sets the caption; an empty creativeBtnIds falls back to a fixed
        // default text.
        if (effectType == 1) {
            if (TextUtils.isEmpty(creativeBtnIds)) {
                creativeBtnIds = "可以提前领取到奖励哦~";
            }
            TextView buttonTitle = rootView.findViewById(R.id.qy_reward_shark_button_title);
            buttonTitle.setText(creativeBtnIds);
        }

        shakeDetector = new ShakeDetector();
        sensorManager = ((SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE));
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // The self-destroy is timed from construction, not from onShow, and runs on the main
        // looper.
        if (effectType != -1) {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            }, 4000);
        }

        // A tap on the root reports LAYER_GRAPHIC with the view and its position; taps with no
        // listener are ignored.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                        .setArea(ClickArea.LAYER_GRAPHIC)
                        .setView(v).setPosition(AdViewUtils.getPosition(v)).build();
                if (listener != null) {
                    listener.onInteraction(clickEvent);
                }
            }
        });
    }

    @Override
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onShow() {
        registerSensors();
    }

    @Override
    public synchronized void onHide() {
        // Resetting the angles on unregister makes the next session record a fresh baseline
        // instead of comparing against an old reading.
        if (sensorRegistered) {
            sensorManager.unregisterListener(shakeDetector);
            shakeDetector.resetAngles();
            sensorRegistered = false;
        }
    }

    @Override
    public synchronized void onPause() {
        if (sensorRegistered) {
            sensorManager.unregisterListener(shakeDetector);
            shakeDetector.resetAngles();
            sensorRegistered = false;
        }
    }

    private void registerSensors() {
        if (!sensorRegistered && !destroyed) {
            shakeDetector.resetAngles();
            sensorManager.registerListener(shakeDetector, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(shakeDetector, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(shakeDetector, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        sensorRegistered = true;
    }

    @Override
    public synchronized void destroy() {
        // destroyed is set first, so an onShow that comes later cannot register sensors again.
        destroyed = true;
        if (sensorRegistered) {
            sensorManager.unregisterListener(shakeDetector);
            shakeDetector.resetAngles();
            sensorRegistered = false;
        }
        if (rootView != null) {
            // The view leaves whatever parent it has; a second destroy finds no parent and does
            // nothing more.
            ViewGroup parent = ((ViewGroup) rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * 上报点击事件（来自摇一摇）
     */
    static void dispatchShake(ShakeRewardView shakeView) {
        // Reports a SHAKE click carrying only the root view, without the position or coordinates
        // of the tap path.
        if (shakeView.listener != null) {
            ClickArea area = ClickArea.SHAKE;
            ClickEvent clickEvent = new ClickEvent.ClickEventBuilder().setView(shakeView.rootView).setArea(area).build();
            shakeView.listener.onInteraction(clickEvent);
        }
    }

    /**
     * 摇一摇检测
     */
    class ShakeDetector implements SensorEventListener {
        /**
         * Float.MAX_VALUE marks an angle not yet recorded; firstAngle is the baseline and
         * secondAngle the latest reading.
         */
        private float firstAngle = Float.MAX_VALUE;
        private float secondAngle = Float.MAX_VALUE;

        public void resetAngles() {
            firstAngle = Float.MAX_VALUE;
            secondAngle = Float.MAX_VALUE;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            boolean isVibrating = false;
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
                // The tilt is the angle between the z axis and the measured vector, acos(z / |a|).
                // Example: lying flat, about (0, 0, 9.8), gives acos(1) = 0 degrees; upright, (0,
                // 9.8, 0), gives 90 degrees.
                double squareSum = x * x + y * y + z * z;
                double magnitude = Math.sqrt(squareSum);
                // z轴与加速度方向的夹角
                float radians = (float) Math.acos(z / magnitude);
                float angle = (float) Math.toDegrees(radians);

                // The first reading after a reset becomes the baseline. Each later reading
                // overwrites secondAngle and is compared with that baseline, not with the reading
                // before it.
                if (firstAngle == Float.MAX_VALUE) {
                    firstAngle = angle;
                } else {
                    secondAngle = angle;
                }

                // 两次夹角相差超过20度视为摇动
                if (firstAngle != Float.MAX_VALUE && secondAngle != Float.MAX_VALUE) {
                    // Example: baseline 10 degrees and reading 35 give 25, which is over 20, so a
                    // shake fires; a reading of 25 gives 15 and the detector keeps waiting.
                    isVibrating = (Math.abs(secondAngle - firstAngle) > 20);
                }
                if (isVibrating) {
                    // Angles are reset before dispatch, so the next shake needs a new baseline and
                    // one tilt does not fire on every later reading.
                    resetAngles();
                    PhoneVendor.vibrate();
                    dispatchShake(ShakeRewardView.this);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
}

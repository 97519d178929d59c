package com.norvabex.sspsdk.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RestrictTo;

/**
 * 模拟器检测服务: 按系统构建属性判断是否运行在模拟器上.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SimulatorDetectService extends Service {

    private final ISimulatorDetector.ISimulatorDetectorStub binder = new ISimulatorDetector.ISimulatorDetectorStub() {
        @Override
        public boolean isSimulator() {
            return detect();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static boolean detect() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}

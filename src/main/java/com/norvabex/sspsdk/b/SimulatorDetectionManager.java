/*
 * Asks a bound service, through the ISimulatorDetector interface, whether the device is an
 * emulator, and keeps the answer in memory and in ConfigStore. Registered as an activity lifecycle
 * listener, the first resumed activity triggers the bind and then unregisters the listener, so
 * detection runs once per registration. On connection the remote flag is read, "isim" and a
 * timestamp "simlt" are stored, and the service is unbound. isSimulator returns false until that
 * callback has run.
 */
package com.norvabex.sspsdk.b;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.core.download.LifecycleAdapter;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.remote.ISimulatorDetector;
import com.norvabex.sspsdk.remote.SimulatorDetectService;

public class SimulatorDetectionManager extends LifecycleAdapter {
    private static SimulatorDetectionManager instance;

    private ServiceConnection serviceConnection;

    private boolean simulatorFlag = false;


    private SimulatorDetectionManager() {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intent intent = new Intent(AppContext.getContext(), SimulatorDetectService.class);
        // serviceConnection is set in getInstance, so the listener must come from getInstance for
        // this bind to get a non-null connection.
        AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        ((Application) AppContext.getContext()).unregisterActivityLifecycleCallbacks(this);
    }

    public static SimulatorDetectionManager getInstance() {
        if (instance == null) {
            synchronized (SimulatorDetectionManager.class) {
                if (instance == null) {
                    instance = new SimulatorDetectionManager();
                    // The connection is attached inside the locked block, so every caller of
                    // getInstance sees it already set.
                    instance.serviceConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ISimulatorDetector iSimulatorDetector = ISimulatorDetector.ISimulatorDetectorStub.asInterface(service);
                            try {
                                // A remote failure is recorded as false instead of propagating.
                                instance.simulatorFlag = iSimulatorDetector.isSimulator();
                            } catch (Exception e) {
                                // remote call error
                                instance.simulatorFlag = false;
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not the remote call succeeded, so a result and
                                // timestamp are always stored and the service is always unbound
                                // after one answer.
                                ConfigStore.getInstance(AppContext.getContext()).putString("isim", String.valueOf(instance.simulatorFlag));
                                ConfigStore.getInstance(AppContext.getContext()).putString("simlt", System.currentTimeMillis() + "");
                                AppContext.getContext().unbindService(instance.serviceConnection);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    };
                }
            }

        }
        return instance;
    }

    public boolean isSimulator() {
        return simulatorFlag;
    }
}

/*
 * Obtains the OAID by binding to the device-id service in the com.zui.deviceidservice package and
 * calling getOAID over its binder interface. startRequest first checks that the package is
 * installed, then bindDeviceIdService binds through ServiceBinder. The result is reported from the
 * bind callbacks through the inherited succeed or fail methods, not from the return of either
 * method.
 */
package com.prisavia.oaid.impl.lenovo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;

public class LenovoOaidProvider extends OaidProvider {

    private void bindDeviceIdService() {
        Intent intent = new Intent();
        // The explicit package and class name pin the bind to that one service component.
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder service) {
                // asInterface turns the raw binder into the AIDL proxy, and a null proxy is
                // reported as -4, the same code used for a missing package.
                DeviceidInterface deviceidInterface = DeviceidInterface.Stub.asInterface(service);
                if (deviceidInterface == null) {
                    fail(-4, "IDeviceidInterface is null");
                    return;
                }
                try {
                    // getOAID is a remote call that can throw, so it is wrapped; a null id and an
                    // empty id both map to -1.
                    final String oaid = deviceidInterface.getOAID();
                    if (oaid == null || oaid.isEmpty()) {
                        fail(-1, "oaid is empty");
                    } else {
                        succeed(oaid);
                    }
                } catch (Exception e) {
                    fail(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Binding errors passed back by ServiceBinder become -1 with the exception's
                // message.
                fail(-1, e.getMessage());
            }
        });
    }

    @Override
    protected void startRequest() {
        try {
            // getPackageInfo throws when the package is absent, and that exception is swallowed so
            // control falls through to the -4 failure below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.zui.deviceidservice", 0);
            if (packageInfo != null) {
                bindDeviceIdService();
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached only when the package lookup threw or returned null, because a successful lookup
        // returns right after starting the bind.
        fail(-4, "com.zui.deviceidservice not found");
    }

    @Override
    protected String getProviderName() {
        return "LenovoOaidProvider";
    }

}

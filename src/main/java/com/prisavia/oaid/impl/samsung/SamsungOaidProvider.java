/*
 * Obtains the OAID by first checking that the device-id service package is installed, then binding
 * to its service and reading the ID over the returned binder. startRequest runs the package check
 * and only then calls bindDeviceIdService, whose callback converts the binder with
 * IDeviceIdServiceStub.fromBinder and ends each of its paths with a succeed or fail call.
 */
package com.prisavia.oaid.impl.samsung;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;

public class SamsungOaidProvider extends OaidProvider {

    private void bindDeviceIdService() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // The outcome is reported from this callback, not from this method, and ServiceBinder
        // unbinds as soon as onBound returns, so the service proxy is only used inside it.
        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder iBinder) {
                IDeviceIdService service = IDeviceIdService.IDeviceIdServiceStub.fromBinder(iBinder);
                if (service == null) {
                    fail(-1, "IDeviceIdService is null");
                    return;
                }
                try {
                    String oaid = service.getOAID();
                    // A null or zero-length ID is treated as a failure, not passed on.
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
                fail(-1, e.getMessage());
            }
        });
    }

    @Override
    protected void startRequest() {
        try {
            // getPackageInfo throws when the package is absent; that exception is swallowed, so
            // both it and a null result fall through to the failure below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
            if (packageInfo != null) {
                bindDeviceIdService();
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached only when binding was never started.
        fail(-4, "com.samsung.android.deviceidservice not found");
    }

    @Override
    protected String getProviderName() {
        return "SamsungOaidProvider";
    }
}

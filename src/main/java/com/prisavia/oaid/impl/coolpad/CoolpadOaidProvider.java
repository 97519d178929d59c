/*
 * Obtains the OAID on Coolpad devices by first confirming that the com.coolpad.deviceidsupport
 * package is installed, then binding to its DeviceIdService and asking the remote IDeviceIdManager
 * for the identifier on behalf of this app's package. startRequest only checks the package and
 * starts the bind, and the result arrives later through the bind callback, which ends in succeed
 * or fail.
 */
package com.prisavia.oaid.impl.coolpad;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;

public class CoolpadOaidProvider extends OaidProvider {

    /**
     * 绑定酷派设备Id服务
     */
    private void bindDeviceIdService() {
        Intent intent = new Intent();
        // An explicit component is set so that only that package's DeviceIdService can be bound.
        intent.setComponent(new ComponentName(
                "com.coolpad.deviceidsupport",
                "com.coolpad.deviceidsupport.DeviceIdService"
        ));

        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder binder) {
                IDeviceIdManager manager = IDeviceIdManager.Stub.asInterface(binder);
                if (manager == null) {
                    fail(-4, "IDeviceIdManager is null");
                    return;
                }
                try {
                    // The caller's own package name is passed to the remote service. A null or
                    // empty reply reports -1, while a missing interface, a thrown remote error or
                    // a failed bind all report -4.
                    String oaid = manager.getOAID(context.getPackageName());
                    if (oaid == null || oaid.isEmpty()) {
                        fail(-1, "oaid is empty");
                        return;
                    }
                    succeed(oaid);
                } catch (Exception e) {
                    fail(-4, e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception exception) {
                fail(-4, exception.getMessage());
            }
        });
    }


    @Override
    protected void startRequest() {
        try {
            // getPackageInfo throws when the package is missing, so both a null result and that
            // exception fall through to the not-found failure below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            if (packageInfo != null) {
                bindDeviceIdService();
                return;
            }
        } catch (Exception e) {
            // 应用未安装
        }

        fail(-4, "com.coolpad.deviceidsupport not found");
    }

    @Override
    protected String getProviderName() {
        return "CoolpadProvider";
    }
}

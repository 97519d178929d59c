/*
 * Obtains the OAID on Freeme devices by checking that com.android.creator is installed and then
 * binding to its MSA service, from which the OAID is read through the IdsSupplier binder
 * interface. startRequest only starts the bind, and the result or error is delivered later from
 * the callback through succeed or fail.
 */
package com.prisavia.oaid.impl.freeme;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;

public class FreemeOaidProvider extends OaidProvider {


    private void bindFreemeService() {
        // The service is found by its action name, and setPackage limits the match to
        // com.android.creator so that no other app's service with that action is bound.
        Intent intent = new Intent("android.service.action.msa");
        intent.setPackage("com.android.creator");

        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder service) {
                try {
                    // Converting the binder and the remote getOAID call share one try block, so
                    // any exception thrown there reports -4 with its message, while a null or
                    // empty OAID reports -1.
                    IdsSupplier supplier = IdsSupplier.Stub.asInterface(service);
                    if (supplier == null) {
                        fail(-4, "IdsSupplier is null");
                        return;
                    }
                    String oaid = supplier.getOAID();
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
                // A failed bind is reported here with -1, not -4.
                fail(-1, exception.getMessage());
            }
        });
    }

    @Override
    protected void startRequest() {
        try {
            // A missing package makes getPackageInfo throw, which is caught and falls through to
            // the not-found failure.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.creator", 0);
            if (packageInfo != null) {
                bindFreemeService();
                return;
            }
        } catch (Exception e) {
            // 应用未安装
        }

        fail(-4, "com.android.creator not found");
    }

    @Override
    protected String getProviderName() {
        return "FreemeOaidProvider";
    }
}

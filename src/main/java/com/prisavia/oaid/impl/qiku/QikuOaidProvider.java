package com.prisavia.oaid.impl.qiku;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.impl.freeme.IdsSupplier;
import com.prisavia.oaid.utils.ServiceBinder;

public class QikuOaidProvider extends OaidProvider {

    private static final String PACKAGE_NAME = "com.qiku.id";

    private void bindQikuService() {
        Intent intent = new Intent("qiku.service.action.id");
        intent.setPackage(PACKAGE_NAME);
        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder service) {
                try {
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
                fail(-1, exception.getMessage());
            }
        });
    }

    @Override
    protected void startRequest() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            if (packageInfo != null) {
                bindQikuService();
                return;
            }
        } catch (Exception e) {
            // 应用未安装
        }

        fail(-4, PACKAGE_NAME + " not found");
    }

    @Override
    protected String getProviderName() {
        return "QikuOaidProvider";
    }
}

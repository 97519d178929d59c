package com.prisavia.oaid.impl.oppo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;

import java.security.MessageDigest;

public class OppoOaidProvider extends OaidProvider {

    private static final String PACKAGE_NAME = "com.heytap.openid";

    private String getSignatureSha1() throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] digest = MessageDigest.getInstance("SHA1").digest(packageInfo.signatures[0].toByteArray());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return builder.toString();
    }

    private void bindOpenIdService() {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName(PACKAGE_NAME, "com.heytap.openid.IdentifyService"));
        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder iBinder) {
                IOpenID openID = IOpenID.Stub.asInterface(iBinder);
                if (openID == null) {
                    fail(-4, "IOpenID is null");
                    return;
                }
                try {
                    String oaid = openID.getSerID(context.getPackageName(), getSignatureSha1(), "OUID");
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
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            if (packageInfo != null) {
                bindOpenIdService();
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        fail(-4, PACKAGE_NAME + " not found");
    }

    @Override
    protected String getProviderName() {
        return "OppoOaidProvider";
    }
}

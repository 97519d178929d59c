/*
 * Reads the OAID from the Asus SupplementaryDID service: startRequest first confirms that package
 * is installed, then queryOaidService binds its service through ServiceBinder and queries the
 * binder interface. Each path ends in one succeed or fail call from OaidProvider, and fail may
 * schedule a retry that runs startRequest again.
 */
package com.prisavia.oaid.impl.asus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.prisavia.oaid.OaidManager;
import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.ServiceBinder;
import com.netease.htprotect.deviceid.SupplementaryDidInterface;

/**
 * Asus
 */
public class AsusOaidProvider extends OaidProvider {

    @Override
    protected void startRequest() {
        try {
            // getPackageInfo throws when the package is absent, so the catch below handles the
            // usual not-installed case; the null check is an extra guard.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0);

            if (packageInfo != null) {
                queryOaidService();
            } else {
                fail(OaidManager.ERROR_NOT_FOUND, "SupplementaryDID not found");
            }
        } catch (Exception e) {
            fail(OaidManager.ERROR_NOT_FOUND, "SupplementaryDID not found");
        }
    }

    private void queryOaidService() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");

        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        ServiceBinder.bindWithCallback(context, intent, new ServiceBinder.ServiceBindCallback() {
            @Override
            public void onBound(IBinder iBinder) {
                SupplementaryDidInterface asInterface = SupplementaryDidInterface.Stub.asInterface(iBinder);
                // A null interface is reported as not found instead of being called.
                if (asInterface == null) {
                    fail(OaidManager.ERROR_NOT_FOUND, "IDidAidlInterface is null");
                    return;
                }

                try {


                    // Support is checked first, so an unsupported device fails without calling
                    // getOaid.
                    if (!asInterface.isSupported()) {
                        fail(OaidManager.ERROR_NOT_FOUND, "IDidAidlInterface#isSupport return false");
                        return;
                    }
                    String oaid = asInterface.getOaid();
                    // Only null or empty IDs fail here; all-zero IDs are rejected later by
                    // OaidManager's dispatcher, which treats them as failures.
                    if (oaid == null || oaid.isEmpty()) {
                        fail(OaidManager.ERROR_UNKNOWN, "oaid is empty");
                    } else {
                        succeed(oaid);
                    }
                } catch (Exception e) {
                    fail(OaidManager.ERROR_UNKNOWN, e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Bind errors take the same fail path, so they get retried like query errors.
                fail(OaidManager.ERROR_UNKNOWN, e.getMessage());
            }
        });
    }

    @Override
    protected String getProviderName() {
        return "AsusOaidProvider";
    }
}

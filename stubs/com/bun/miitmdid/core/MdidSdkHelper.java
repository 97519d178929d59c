// Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid.core.MdidSdkHelper). Called members only.
// InitCert keeps a PEM certificate for the process. InitSdk then answers through the listener, before it returns
// 1008610, with a supplier whose ids are built from the device's build fingerprint (OAID) and the app's package
// (VAID, AAID); with no certificate kept it returns 1008616. The OAID permission is always granted.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    private static volatile String cert;

    public static boolean InitCert(Context context, String cert) {
        if (cert == null || !cert.contains("-----BEGIN CERTIFICATE-----")) {
            return false;
        }
        MdidSdkHelper.cert = cert;
        return true;
    }

    public static int InitSdk(Context context, boolean isDebug, boolean isOaid, boolean isVaid, boolean isAaid,
                              IIdentifierListener listener) {
        if (cert == null) {
            return 1008616;
        }
        final String packageName = context.getPackageName();
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public boolean isSupportRequestOAIDPermission() {
                return false;
            }

            @Override
            public String getOAID() {
                return id("oaid:" + Build.FINGERPRINT);
            }

            @Override
            public String getVAID() {
                return id("vaid:" + packageName + Build.FINGERPRINT);
            }

            @Override
            public String getAAID() {
                return id("aaid:" + packageName + Build.FINGERPRINT);
            }
        });
        return 1008610;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onGranted(new String[0]);
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

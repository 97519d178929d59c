/*
 * Reads the OAID on Coosea devices synchronously through reflection, calling a hidden obtainOaid
 * method on the system KeyguardManager instead of binding to any service.
 */
package com.prisavia.oaid.impl.coosea;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import com.prisavia.oaid.OaidProvider;

import java.lang.reflect.Method;

public class CooseaOaidProvider extends OaidProvider {
    private static final String PROVIDER_NAME = "CooseaOaidProvider";

    @Override
    protected void startRequest() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            fail(-4, "KeyguardManager not found");
            return;
        }
        try {
            // getDeclaredMethod searches only the runtime KeyguardManager class itself, so a
            // device without this method throws here and ends in the -4 branch; setAccessible lets
            // a non-public method be invoked.
            @SuppressLint("SoonBlockedPrivateApi") Method obtainOaid = keyguardManager.getClass().getDeclaredMethod("obtainOaid");
            obtainOaid.setAccessible(true);
            Object obj = obtainOaid.invoke(keyguardManager);
            // A null result and an empty string both report -1, separating a call that ran but
            // returned nothing from a reflection failure, which reports -4 with a fixed message.
            if (obj == null) {
                fail(-1, "OAID obtain failed");
                return;
            }
            String oaid = obj.toString();
            if (TextUtils.isEmpty(oaid)) {
                fail(-1, "OAID is empty");
                return;
            }
            succeed(oaid);
        } catch (Exception e) {
            fail(-4, "OAID obtain failed");
        }
    }

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }
}

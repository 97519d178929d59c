/*
 * Asks a system content provider at a fixed identity URI for the OAID. On API 29 and up it
 * acquires a client, calls its "getOAID" method and reports the "id" string from the returned
 * bundle through succeed, with a fail code for each missing piece.
 */
package com.prisavia.oaid.impl.nubia;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.prisavia.oaid.OaidProvider;

public class NubiaProvider extends OaidProvider {

    private static final String TAG = "NubiaOaidProvider";

    @Override
    protected String getProviderName() {
        return TAG;
    }

    @Override
    protected void startRequest() {
        if (Build.VERSION.SDK_INT < 29) {
            fail(-1, "Android sdk version is too low");
            return;
        }

        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        if (uri == null) {
            fail(-4, "uri is null");
            return;
        }

        // A null resource is allowed in try-with-resources; close is skipped, and the check below
        // reports a missing provider with -4.
        try (ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri)) {
            if (contentProviderClient == null) {
                fail(-4, "contentProviderClient is null");
                return;
            }
            BaseBundle bundle = contentProviderClient.call("getOAID", null, null);
            if (bundle == null) {
                fail(-1, "bundle is null");
                return;
            }
            String oaid = bundle.getString("id");
            if (TextUtils.isEmpty(oaid)) {
                fail(-1, "oaid is empty");
                return;
            }
            succeed(oaid);
        } catch (Exception e) {
            // Any exception thrown while calling the provider or reading the result is reported as
            // -1 with its message.
            fail(-1, "exception: " + e.getMessage());
        }
    }
}

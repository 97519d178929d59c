package com.prisavia.oaid.impl.meizu;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavia.oaid.OaidProvider;

public class MeizuOaidProvider extends OaidProvider {

    @Override
    protected void startRequest() {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        if (uri == null) {
            fail(-4, "uri is null");
            return;
        }
        String authority = uri.getAuthority();
        if (authority == null) {
            fail(-4, "uri.authority is null");
            return;
        }
        // resolveContentProvider returns null when no installed app publishes this authority, so
        // that case fails with -4 before any query is made.
        ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(authority, 0);
        if (providerInfo == null) {
            fail(-4, "providerInfo is null");
            return;
        }
        // The selection is null and "oaid" is passed as the only selection argument.
        // Try-with-resources closes the cursor on every path, including the early returns inside.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null)) {
            if (cursor == null) {
                fail(-4, "cursor is null");
                return;
            }
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent, and that case is reported
                // before getString is called with it.
                int columnIndex = cursor.getColumnIndex("value");
                if (columnIndex == -1) {
                    fail(-1, "oaid columnIndex is -1");
                    return;
                }
                String oaid = cursor.getString(columnIndex);
                if (TextUtils.isEmpty(oaid)) {
                    fail(-1, "oaid is empty");
                } else {
                    succeed(oaid);
                }
            } else {
                // A query that returns zero rows is reported as -1.
                fail(-1, "cursor is empty");
            }
        } catch (Exception e) {
            // Query and read exceptions map to -1, with "exception: " prefixed to the message.
            fail(-1, "exception: " + e.getMessage());
        }
    }

    @Override
    protected String getProviderName() {
        return "MeizuOaidProvider";
    }

}

/*
 * Reads the OAID from a system content provider after two checks: API level P or higher, and the
 * property persist.sys.identifierid.supported equal to "1". The property lookup defaults to "0",
 * so a missing property or a failed lookup counts as unsupported. Only the "value" column of the
 * first row is used, and a missing cursor, row or column or an empty string each ends in fail.
 */
package com.prisavia.oaid.impl.vivo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prisavia.oaid.OaidProvider;
import com.prisavia.oaid.utils.SystemPropertyUtil;

import java.util.Objects;

public class VivoOaidProvider extends OaidProvider {

    private static final String TAG = "VivoOaidProvider";

    @Override
    protected void startRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            fail(-4, "android sdk version is too low");
            return;
        }
        String property = SystemPropertyUtil.getProperty("persist.sys.identifierid.supported", "0");
        if (!Objects.equals(property, "1")) {
            fail(-4, "identifierid not supported");
            return;
        }
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        if (uri == null) {
            fail(-4, "uri is null");
            return;
        }
        try {
            // A null projection asks for every column; try-with-resources closes the cursor on
            // every return path, and the outer catch also receives exceptions thrown by query or
            // close.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor == null) {
                    fail(-4, "cursor is null");
                    return;
                }
                // False when the result has no rows.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("value");
                    // getColumnIndex returns -1 when the column is not in the result.
                    if (columnIndex == -1) {
                        fail(-1, "oaid columnIndex is -1");
                        return;
                    }
                    String oaid = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(oaid)) {
                        fail(-1, "oaid is empty");
                        return;
                    }
                    succeed(oaid);
                } else {
                    fail(-1, "cursor is empty");
                }
            }
        } catch (Exception e) {
            fail(-1, "exception: " + e.getMessage());
        }
    }

    @Override
    protected String getProviderName() {
        return TAG;
    }
}

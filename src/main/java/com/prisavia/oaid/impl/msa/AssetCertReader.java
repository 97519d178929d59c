/*
 * Reads a certificate from the app's assets, from a file named after the package plus ".cert.pem",
 * and returns its text, or null when the stream reports nothing available.
 */
package com.prisavia.oaid.impl.msa;

import android.content.Context;

import java.io.InputStream;

final class AssetCertReader extends CertProvider {
    @Override
    public String readCert(Context context) throws Exception {
        try (InputStream is = context.getAssets().open(context.getPackageName() + ".cert.pem")) {
            byte[] buffer = new byte[is.available()];
            if (is.available() != 0 && is.read(buffer) != -1) {
                return new String(buffer);
            }
        }
        return null;
    }
}

/*
 * Reads the cached certificate named by certFileName from the app-private "oaid" directory, where
 * RemoteCertProvider saves downloaded copies; a missing file makes opening throw, which loadCert
 * counts as a failed attempt.
 */
package com.prisavia.oaid.impl.msa;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

final class FileCertReader extends CertProvider {

    private InputStream openCertStream(File file) throws Exception {
        // API 26 and up opens the file through java.nio Files; older versions use FileInputStream.
        if (Build.VERSION.SDK_INT >= 26) {
            return Files.newInputStream(file.toPath());
        }
        return new FileInputStream(file);
    }

    @Override
    public String readCert(Context context) throws Exception {
        File dir = context.getDir("oaid", Context.MODE_PRIVATE);
        try (InputStream is = openCertStream(new File(dir, certFileName))) {
            byte[] buffer = new byte[is.available()];
            if (is.available() != 0 && is.read(buffer) != -1) {
                return new String(buffer);
            }
        }
        return null;
    }
}

/*
 * Builds an AppInfo that answers from the given Context and its PackageManager. Name, label and
 * version come from package info, and a missing package yields "" or 0. Each fingerprint getter
 * hashes the encoded first signing certificate with the named digest and hex-encodes the bytes;
 * any failure returns "".
 */
package com.prisavia.device.core.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class AppInfoProvider {

    public static AppInfo create(Context context) {
        return new AppInfo() {

            final PackageManager packageManager;
            {
                // The PackageManager is fetched once, when the anonymous instance is built, and
                // shared by all getters.
                packageManager = context.getPackageManager();
            }

            @Override
            public String getPackageName() {
                return context.getPackageName();
            }

            @Override
            public String getAppName() {
                return packageManager.getApplicationLabel(
                        context.getApplicationInfo()).toString();
            }

            @Override
            public String getVersionName() {
                try {
                    return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return "";
                }
            }


            @Override
            public int getVersionCode() {
                int versionCode = 0;

                try {
                    // The int versionCode field is read; if the package is not found, the value
                    // stays 0.
                    versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException ignored) {}

                return versionCode;
            }


            // Each byte becomes exactly two lowercase hex digits: 0x0a gives "a", which is padded
            // to "0a", and -128 gives "ffffff80", from which "80" is kept.
            private String toHex(byte[] bytes) {
                StringBuilder sb = new StringBuilder(bytes.length * 2);
                for (byte b : bytes) {
                    String hex = Integer.toHexString(b);
                    int len = hex.length();
                    if (len == 1) {
                        hex = '0' + hex;
                    }
                    // 负字节会扩展为 8 位十六进制，只取最后两位
                    if (len > 2) {
                        hex = hex.substring(len - 2, len);
                    }
                    sb.append(hex.toLowerCase());
                }
                return sb.toString();
            }

            private String digest(String algorithm) {
                try {
                    // Only the first entry of the signatures array is used; it is parsed as an
                    // X.509 certificate, and its DER encoding is hashed.
                    final Signature sig = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];

                    final InputStream pubKeyStream = new ByteArrayInputStream(sig.toByteArray());
                    final CertificateFactory cf = CertificateFactory.getInstance("X509");
                    final X509Certificate cert = (X509Certificate) cf.generateCertificate(pubKeyStream);

                    // The digest name is passed to MessageDigest as given, for example "SHA256",
                    // and any exception along the way is printed before "" is returned.
                    return toHex(MessageDigest.getInstance(algorithm).digest(cert.getEncoded()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }


            @Override
            public String getSha1() {
                return digest("SHA1");
            }


            @Override
            public String getMd5() {
                return digest("MD5");
            }


            @Override
            public String getSha256() {
                return digest("SHA256");
            }
        };
    }
}

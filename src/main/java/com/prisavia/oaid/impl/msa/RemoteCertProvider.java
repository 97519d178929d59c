/*
 * Downloads a certificate whose location comes from a remote JSON config. readCert fetches the
 * config and takes the url and md5 stored under "oaid" and then the app's package name. It
 * downloads the certificate, checks its MD5 and caches it in the file FileCertReader reads. Every
 * failure is an exception, so loadCert retries the whole chain.
 */
package com.prisavia.oaid.impl.msa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONObject;

final class RemoteCertProvider extends CertProvider {

    private static final String configUrl = "https://cdn.config-host.example/oaid/oaid_config.json";

    /**
     * With attempts <= 3 in loadCert, the chain runs at most four times per instance.
     */
    @Override
    public int maxAttempts() {
        return 3;
    }

    private void saveCert(Context context, String cert) {
        try {
            File file = new File(context.getDir("oaid", Context.MODE_PRIVATE), certFileName);
            if (!file.getParentFile().exists() || !file.getParentFile().isDirectory()) {
                file.getParentFile().mkdirs();
            }
            // Any earlier copy is deleted first so createNewFile can succeed and the write
            // replaces it.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (file.createNewFile()) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(cert.getBytes());
                    fos.flush();
                }
            }
        } catch (Exception e) {
            // Save errors are only printed, so readCert still returns the verified cert even if
            // caching fails.
            e.printStackTrace();
        }
    }

    private String fetchConfig() throws Exception {
        return download(configUrl);
    }

    private String fetchVerifiedCert(String url, String md5) throws Exception {
        String cert = download(url);

        String realMd5 = md5Hex(cert);

        // The digest is lowercase hex, so the config md5 must be lowercase to match; a null from
        // md5Hex never equals the non-empty expected value and also throws.
        if (!Objects.equals(realMd5, md5)) {
            throw new Exception("cert md5 not match");
        }

        return cert;
    }

    private String md5Hex(String input) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            // %032x keeps leading zeros: a digest starting with byte 0x0f gives "0f..." with 32
            // characters, not 31.
            md5 = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    private String download(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
        httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");

        // An HTTP error status makes getInputStream throw, which ends this attempt.
        httpURLConnection.connect();

        try (
                InputStream in = httpURLConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[1024];
            int len;
            // The body is copied in 1024-byte chunks and decoded with the platform default
            // charset.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            return bos.toString();
        }
    }

    private Pair<String, String> parseCertConfig(String content, String packageName) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        JSONObject config = jsonObject.optJSONObject("oaid");
        if (config == null) {
            throw new Exception("oaid config not found");
        }

        JSONObject currentConfig = config.optJSONObject(packageName);
        if (currentConfig == null) {
            throw new Exception("current package oaid config not found");
        }

        // optString gives an empty string for a missing key, so the emptiness check below catches
        // absent fields.
        String url = currentConfig.optString("url");
        String md5 = currentConfig.optString("md5");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            throw new Exception("cert url or md5 is empty");
        }

        return new Pair<>(url, md5);
    }

    @Override
    protected String readCert(Context context) throws Exception {
        String configContent = fetchConfig();

        Pair<String, String> certConfig = parseCertConfig(configContent, context.getPackageName());

        String cert = fetchVerifiedCert(certConfig.first, certConfig.second);

        if (!TextUtils.isEmpty(cert)) {
            saveCert(context, cert);
        }

        return cert;
    }
}

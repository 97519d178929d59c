// Stand-in for the Sigmob common library's AESUtil (AES/GCM/NoPadding, a 12-byte nonce made once per process,
// sent by the callers in header `agn`); called members only.
package com.obbezo.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static byte[] nonce;

    public static synchronized byte[] generateNonce() {
        if (nonce == null) {
            nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
        }
        return nonce;
    }

    private static byte[] run(int mode, byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, generateNonce()));
        return cipher.doFinal(data);
    }

    public static byte[] Encrypt(byte[] data, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    /** A base64 text that the server encrypted with the same key and this process's nonce. */
    public static String DecryptStringServer(String text, String key) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Wraps an RSA Cipher that uses the provider's default mode and padding, keyed by an X.509-encoded
 * public key parsed in the constructor. Both encrypt and decrypt re-initialize the shared cipher
 * with that public key before doFinal, and the static helpers build a new instance for every call.
 */
package app.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static final String ALGORITHM = "RSA";

    private final Cipher cipher;
    private final PublicKey publicKey;

    public RsaCipher(byte[] publicKey) throws Exception {
        this.cipher = Cipher.getInstance(ALGORITHM);
        // The bytes must be a DER SubjectPublicKeyInfo; otherwise generatePublic throws
        // InvalidKeySpecException.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        this.publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] decryptData(byte[] publicKey, byte[] data) throws Exception {
        return new RsaCipher(publicKey).decrypt(data);
    }

    public static byte[] encryptData(byte[] publicKey, byte[] data) throws Exception {
        return new RsaCipher(publicKey).encrypt(data);
    }
}

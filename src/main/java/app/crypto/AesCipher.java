/*
 * Wraps one JCE AES Cipher, built from a mode and padding name, with a key and an optional IV.
 * encrypt and decrypt each re-initialize that Cipher and process the whole buffer in one doFinal
 * call, while the static helpers build a fresh instance for each use.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

  public static final String MODE_NONE = "NONE";
  public static final String MODE_CBC = "CBC";
  public static final String MODE_CCM = "CCM";
  public static final String MODE_CFB = "CFB";
  public static final String MODE_CTR = "CTR";
  public static final String MODE_CTS = "CTS";
  public static final String MODE_ECB = "ECB";
  public static final String MODE_GCM = "GCM";
  public static final String MODE_OFB = "OFB";
  public static final String MODE_PCBC = "PCBC";

  public static final String PADDING_NONE = "NoPadding";
  public static final String PADDING_ISO10126 = "ISO10126Padding";
  public static final String PADDING_OAEP = "OAEPPadding";
  public static final String PADDING_PKCS1 = "PKCS1Padding";
  public static final String PADDING_PKCS5 = "PKCS5Padding";
  public static final String PADDING_PKCS7 = "PKCS7Padding";
  public static final String PADDING_ZERO_BYTE = "ZeroBytePadding";
  public static final String PADDING_ANSI_X923 = "ANSIX923Padding";

  private static final String ALGORITHM = "AES";

  private final Cipher cipher;

  private final SecretKeySpec key;

  private final IvParameterSpec iv;

  public AesCipher(String cipherMode, String paddingScheme, byte[] key, byte[] iv)
      throws Exception {
    // Mode and padding are joined unchecked, so MODE_CBC with PADDING_PKCS5 gives
    // "AES/CBC/PKCS5Padding"; an unsupported pair throws here, not on first use.
    this.cipher = Cipher.getInstance("AES/" + cipherMode + "/" + paddingScheme);
    // A null iv becomes null parameters for init, as modes such as ECB take none.
    this.iv = iv == null ? null : new IvParameterSpec(iv);
    this.key = new SecretKeySpec(key, ALGORITHM);
  }

  public byte[] decrypt(byte[] data) throws Exception {
    // Each call resets the shared Cipher with the same key and IV, so calls on one instance must
    // not overlap across threads.
    cipher.init(Cipher.DECRYPT_MODE, key, iv);
    return cipher.doFinal(data);
  }

  public byte[] encrypt(byte[] data) throws Exception {
    cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    return cipher.doFinal(data);
  }

  public static byte[] decryptData(String cipherMode, String paddingScheme, byte[] key, byte[] iv,
      byte[] data) throws Exception {
    return new AesCipher(cipherMode, paddingScheme, key, iv).decrypt(data);
  }

  public static byte[] encryptData(String cipherMode, String paddingScheme, byte[] key, byte[] iv,
      byte[] data) throws Exception {
    return new AesCipher(cipherMode, paddingScheme, key, iv).encrypt(data);
  }

}

/*
 * A static wrapper that sends every decrypt call to one shared XorStringDecoder instance.
 */
package com.prisavia.mediation.tobid.banner;

import app.nordavo.XorStringDecoder;

public final class StringDecryptor {
  private static final XorStringDecoder decryptor = new XorStringDecoder();

  public static String decrypt(byte[] cipherText, byte[] key) {
    return decryptor.decode(cipherText, key);
  }
}

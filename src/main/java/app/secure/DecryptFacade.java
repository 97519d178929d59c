/*
 * Static wrapper that passes bytes and a key to one shared XorStringDecoder and returns its
 * decoded String.
 */
package app.secure;

import app.nordavo.XorStringDecoder;

public final class DecryptFacade {

  private static final XorStringDecoder decoder = new XorStringDecoder();

  public static String decryptToString(byte[] encrypted, byte[] key) {
    return decoder.decode(encrypted, key);
  }

}

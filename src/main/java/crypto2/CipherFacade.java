/*
 * Static entry point that passes byte data and a key to one shared decoder and returns the String.
 */
package crypto2;

import app.nordavo.XorStringDecoder;

/**
 * Cipher facade
 */
public final class CipherFacade {

    private final static XorStringDecoder cipher = new XorStringDecoder();

    public static String transform(byte[] bytes, byte[] key) {
        return cipher.decode(bytes, key);
    }
}

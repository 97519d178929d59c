/*
 * Exposes a static decrypt that hands the bytes and key to one shared XorStringDecoder.
 */
package debug.config;

import app.nordavo.XorStringDecoder;

public final class DebugCipher {
    private static final XorStringDecoder decoder = new XorStringDecoder();

    public static String decrypt(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }
}

/*
 * Wraps one shared XorStringDecoder. decode and decrytData both forward to decrypt, so all three
 * give the same result for the same bytes and key.
 */
package mediation.app;

import app.nordavo.XorStringDecoder;

public final class MediationCipher {
    private static final XorStringDecoder decoder = new XorStringDecoder();

    public static String decrypt(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }

    public static String decode(byte[] data, byte[] key) {
        return decrypt(data, key);
    }

    public static String decrytData(byte[] data, byte[] key) {
        return decrypt(data, key);
    }
}

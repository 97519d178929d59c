package com.prisavia.wid.touch;

import app.nordavo.XorStringDecoder;

/**
 * The string decoder of the wid packages: decodes a StringFog-encrypted literal.
 */
public final class Strings {
    private static final XorStringDecoder decoder = new XorStringDecoder();

    public static String decode(byte[] data, byte[] key) {
        return decoder.decrypt(data, key);
    }
}

/*
 * StringFog codec that XORs UTF-8 bytes with a repeating key, so encrypting and decrypting are the
 * same operation.
 */
package app.nordavo;

import com.github.megatronking.stringfog.IStringFog;

import java.nio.charset.StandardCharsets;

public final class XorStringDecoder implements IStringFog {

    @Override
    public boolean shouldFog(String s) {
        return true;
    }

    @Override
    public String decrypt(byte[] bytes, byte[] keyBytes) {
        return new String(xorBytes(bytes, keyBytes), StandardCharsets.UTF_8);
    }

    public String decode(byte[] bytes, byte[] keyBytes) {
        return decrypt(bytes, keyBytes);
    }

    @Override
    public byte[] encrypt(String data, byte[] keyBytes) {
        return xorBytes(data.getBytes(StandardCharsets.UTF_8), keyBytes);
    }

    /**
     * Works in place: decrypt overwrites the caller's array, while encrypt works on a fresh
     * getBytes copy. The key wraps, so 5 data bytes with a 2-byte key use key indices 0,1,0,1,0. A
     * non-empty key is needed whenever data is non-empty.
     */
    private static byte[] xorBytes(byte[] data, byte[] key) {
        final int len = data.length;
        final int keyLen = key.length;
        for (int i = 0, j = 0; i < len; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key[j]);
        }
        return data;
    }

}

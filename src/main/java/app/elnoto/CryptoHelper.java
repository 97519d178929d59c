/*
 * Static wrapper over one shared XorStringDecoder: transform and decrypt both pass the data and
 * key to its decode method and return the resulting string.
 */
package app.elnoto;

import app.nordavo.XorStringDecoder;

public final class CryptoHelper {

    private static final XorStringDecoder cipher = new XorStringDecoder();

    /**
     * 使用给定的密钥将数据解码为字符串
     *
     * @param data 需要解码的数据
     * @param key  用于解码的密钥
     * @return 解码后的字符串
     */
    public static String transform(byte[] data, byte[] key) {
        return cipher.decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return transform(data, key);
    }
}

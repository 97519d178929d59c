/*
 * A pair of byte-array transforms, used to encrypt request bodies and decrypt response bodies.
 */
package app.crypto2;

public interface CryptoCodec {
    byte[] encrypt(byte[] archive) throws Exception;

    byte[] decrypt(byte[] archive) throws Exception;
}

package app.crypto2;

import app.crypto.AesCipher;
import app.crypto.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * V1 加解密：AES/CBC/PKCS5Padding，密钥为 MD5(appKey + appSecret)，
 * 每次加密使用随机 IV，密文格式为 IV(16 字节) + 密文；空内容原样返回。
 */
public class CryptoCodecV1 implements CryptoCodec {

    private static final int IV_LENGTH = 16;

    private final byte[] key;

    private final SecureRandom random = new SecureRandom();

    public CryptoCodecV1(String appKey, String appSecret) throws Exception {
        this.key = DigestUtils.digestString(DigestUtils.ALGORITHM_MD5,
                (appKey == null ? "" : appKey) + (appSecret == null ? "" : appSecret), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encrypt(byte[] archive) throws Exception {
        if (archive == null || archive.length == 0) return archive;
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        byte[] encrypted = AesCipher.encryptData(AesCipher.MODE_CBC, AesCipher.PADDING_PKCS5, key, iv, archive);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] archive) throws Exception {
        if (archive == null || archive.length == 0) return archive;
        if (archive.length <= IV_LENGTH) throw new IllegalArgumentException("V1 data too short: " + archive.length);
        byte[] iv = Arrays.copyOf(archive, IV_LENGTH);
        return new AesCipher(AesCipher.MODE_CBC, AesCipher.PADDING_PKCS5, key, iv)
                .decrypt(Arrays.copyOfRange(archive, IV_LENGTH, archive.length));
    }
}

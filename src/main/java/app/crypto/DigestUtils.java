/*
 * Computes digests of files, streams, strings and byte arrays with the named MessageDigest
 * algorithm, with constants for MD5, SHA-1 and SHA-256. The digest methods return raw bytes. Each
 * hash method calls its digest counterpart and converts the result to lowercase hex with toHex.
 * File digests open the file and pass its contents through digestStream. Each call gets a fresh
 * MessageDigest, so the methods share no mutable state.
 */
package app.crypto;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;

public class DigestUtils {

  public static final String ALGORITHM_MD5 = "MD5";
  public static final String ALGORITHM_SHA1 = "SHA-1";
  public static final String ALGORITHM_SHA256 = "SHA-256";
  private static final String[] HEX_DIGITS = {
      "0", "1", "2", "3", "4", "5", "6", "7",
      "8", "9", "a", "b", "c", "d", "e", "f"
  };

  public static byte[] digestFile(String algorithm, File file)
      throws Exception {
    // Files.newInputStream needs API 26 (O), so older devices fall back to FileInputStream; both
    // streams are closed by try-with-resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try (InputStream inputStream = Files.newInputStream(file.toPath())) {
        return digestStream(algorithm, inputStream);
      }
    } else {
      try (InputStream inputStream = new FileInputStream(file)) {
        return digestStream(algorithm, inputStream);
      }
    }
  }

  /**
   * Reads the stream in 1 KiB chunks until read returns -1. The caller keeps the stream, which is
   * left at its end and not closed. An empty stream yields the digest of empty input.
   */
  public static byte[] digestStream(String algorithm, InputStream inputStream) throws Exception {
    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
    byte[] buffer = new byte[1 << 10];
    for (int readSize; (readSize = inputStream.read(buffer)) != -1; ) {
      messageDigest.update(buffer, 0, readSize);
    }
    return messageDigest.digest();
  }

  /**
   * Each byte becomes two digits, high nibble first; for example 0x3A gives "3" then "a", and -1
   * (0xFF) gives "ff".
   */
  private static String toHex(byte[] hash) {
    StringBuilder builder = new StringBuilder();
    for (byte b : hash) {
      builder.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
      builder.append(HEX_DIGITS[b & 0x0F]);
    }
    return builder.toString();
  }

  public static byte[] digestString(String algorithm, String src, Charset charset)
      throws Exception {
    // The caller chooses the charset, and the same text encoded in different charsets gives
    // different digests.
    return digestBytes(algorithm, src.getBytes(charset));
  }

  public static byte[] digestBytes(String algorithm, byte[] src)
      throws Exception {
    return MessageDigest.getInstance(algorithm).digest(src);
  }

  public static String hashFile(String algorithm, File file) throws Exception {
    return toHex(digestFile(algorithm, file));
  }

  public static String hashStream(String algorithm, InputStream inputStream) throws Exception {
    return toHex(digestStream(algorithm, inputStream));
  }

  public static String hashString(String algorithm, String src, Charset charset) throws Exception {
    return toHex(digestString(algorithm, src, charset));
  }

  public static String hashBytes(String algorithm, byte[] src) throws Exception {
    return toHex(digestBytes(algorithm, src));
  }
}

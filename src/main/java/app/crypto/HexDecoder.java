/*
 * Turns each pair of hex digits into one byte, inverts its bits, and reads the resulting bytes
 * back as UTF-8 text.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

public class HexDecoder {
  public static String decodeHexString(String hexString) {
    byte[] bytes = hexString.getBytes(StandardCharsets.UTF_8);
    byte[] newBytes = new byte[bytes.length / 2];
    for (int i = 0; i < bytes.length; i += 2) {
      String s = new String(bytes, i, 2);
      // For example, "00" parses to 0, and ~0 is -1, stored as 0xFF. Odd-length input throws on
      // its last pair.
      newBytes[i / 2] = (byte) ~Integer.parseInt(s, 16);
    }
    return new String(newBytes, StandardCharsets.UTF_8);
  }
}

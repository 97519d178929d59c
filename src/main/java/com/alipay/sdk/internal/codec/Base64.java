/*
 * Decodes standard Base64 text (alphabet A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes. A
 * static block builds the character-to-value table once, before any call. decode strips spaces,
 * tabs, CR and LF in place and checks that the remaining length is a multiple of four. It then
 * converts every quantum but the last strictly and handles the last one separately, so padding is
 * accepted only there. A bad character, bad length or non-zero leftover bits in a padded ending
 * makes decode return null rather than throw.
 */
package com.alipay.sdk.internal.codec;

public final class Base64 {
   private static final int TABLE_SIZE = 128;
   private static final int ALPHABET_SIZE = 64;
   private static final int QUANTUM_LENGTH = 4;
   private static final char PAD = '=';
   private static final byte[] DECODE_TABLE = new byte[128];
   private static final char[] ENCODE_TABLE = new char[64];

   static {
      // Every ASCII slot is first marked invalid (-1), so isData rejects any character not
      // assigned below. The loops then map 'Z'..'A' to 25..0, 'z'..'a' to 51..26 and '9'..'0' to
      // 61..52, and '+' and '/' get 62 and 63.
      for (int i = 0; i < 128; i++) {
         DECODE_TABLE[i] = -1;
      }
      for (int c = 90; c >= 65; c--) {
         byte[] table = DECODE_TABLE;
         int value = c - 65;
         byte code = (byte) value;
         table[c] = code;
         ENCODE_TABLE[value] = (char) c;
      }
      for (int c = 122; c >= 97; c--) {
         byte[] table = DECODE_TABLE;
         int value = (c - 97) + 26;
         byte code = (byte) value;
         table[c] = code;
         ENCODE_TABLE[value] = (char) c;
      }
      for (int c = 57; c >= 48; c--) {
         byte[] table = DECODE_TABLE;
         int value = (c - 48) + 52;
         byte code = (byte) value;
         table[c] = code;
         ENCODE_TABLE[value] = (char) c;
      }
      byte[] table = DECODE_TABLE;
      table[43] = 62;
      table[47] = 63;
      ENCODE_TABLE[62] = '+';
      ENCODE_TABLE[63] = '/';
   }

   private static boolean isData(char c) {
      // The range check must come first because DECODE_TABLE has only 128 entries, and a char at
      // or above 0x80 would index past its end.
      return c < '\u0080' && DECODE_TABLE[c] != -1;
   }

   public static byte[] decode(String str) {
      if (str == null) {
         return null;
      }
      char[] chars = str.toCharArray();
      // This works on the copy from toCharArray, so the caller's string is untouched; afterwards
      // only the first length chars are meaningful.
      int length = removeWhiteSpace(chars);
      // Example: "TW E=" compacts to "TWE=", which has length 4 and forms one quantum; a
      // five-character result would return null here.
      if (length % 4 != 0) {
         return null;
      }
      int quadCount = length / 4;
      // Empty or all-whitespace input yields an empty array, not null.
      if (quadCount == 0) {
         return new byte[0];
      }
      // The array is sized for a full final quantum; padded endings are copied into a shorter
      // array below.
      byte[] decoded = new byte[(quadCount * 3)];
      int quad = 0;
      int outIndex = 0;
      int charIndex = 0;
      // The loop stops one short of quadCount, so it never sees padding, and a '=' in any earlier
      // quantum fails isData and returns null. Each group of four 6-bit values packs into three
      // bytes as 24 bits split 8/8/8.
      for (; quad < quadCount - 1; quad++) {
         int pos1 = charIndex + 1;
         char c1 = chars[charIndex];
         if (!isData(c1)) {
            return null;
         }
         int pos2 = pos1 + 1;
         char c2 = chars[pos1];
         if (isData(c2)) {
            int pos3 = pos2 + 1;
            char c3 = chars[pos2];
            if (isData(c3)) {
                int pos4 = pos3 + 1;
                char c4 = chars[pos3];
                if (isData(c4)) {
                    byte b1 = DECODE_TABLE[c1];
                    byte b2 = DECODE_TABLE[c2];
                    byte b3 = DECODE_TABLE[c3];
                    byte b4 = DECODE_TABLE[c4];
                    int out2 = outIndex + 1;
                    decoded[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    int out3 = out2 + 1;
                    decoded[out2] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                    outIndex = out3 + 1;
                    decoded[out3] = (byte) (b4 | (b3 << 6));
                    charIndex = pos4;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
      // The last quantum may end with one or two padding characters.
      int pos1 = charIndex + 1;
      char c1 = chars[charIndex];
      if (isData(c1)) {
         int pos2 = pos1 + 1;
         char c2 = chars[pos1];
         if (isData(c2)) {
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            char c3 = chars[pos2];
            char c4 = chars[pos2 + 1];
            if (isData(c3) && isData(c4)) {
               byte b3 = DECODE_TABLE[c3];
               byte b4 = DECODE_TABLE[c4];
               int out2 = outIndex + 1;
               decoded[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
               decoded[out2] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
               decoded[out2 + 1] = (byte) (b4 | (b3 << 6));
               return decoded;
            }
            // Two pads mean one output byte, built from the 6 bits of b1 and the top 2 bits of b2;
            // the low 4 bits of b2 must be zero or the text is rejected. Here quad equals
            // quadCount - 1, so quad * 3 is the number of bytes already written and equals
            // outIndex.
            if (isPad(c3) && isPad(c4)) {
               if ((b2 & 15) != 0) {
                  return null;
               }
               byte[] oneByteTail = new byte[((quad * 3) + 1)];
               System.arraycopy(decoded, 0, oneByteTail, 0, quad * 3);
               oneByteTail[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
               return oneByteTail;
            }
            byte[] result = null;
            // Example "TWE=": T=19, W=22, E=4, and 4 & 3 is 0, so it passes. The first byte is
            // (19<<2)|(22>>4) = 77 and the second is ((4>>2)&15)|((22&15)<<4) = 1|96 = 97. A pad
            // followed by a non-pad falls through with result still null.
            if (!isPad(c3) && isPad(c4)) {
               byte b3 = DECODE_TABLE[c3];
               if ((b3 & 3) != 0) {
                  return null;
               }
               byte[] twoByteTail = new byte[((quad * 3) + 2)];
               System.arraycopy(decoded, 0, twoByteTail, 0, quad * 3);
               twoByteTail[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
               twoByteTail[outIndex + 1] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
               result = twoByteTail;
            }
            return result;
         }
      }
      // This is reached when c1 or c2 of the last quantum is not a Base64 character, including a
      // pad.
      return null;
   }

   // Compacts the array in place and returns the count of non-whitespace characters.
   private static int removeWhiteSpace(char[] chars) {
      if (chars == null) {
         return 0;
      }
      int length = chars.length;
      int count = 0;
      for (int i = 0; i < length; i++) {
         if (!isWhiteSpace(chars[i])) {
            // Writing back into the same array works because count never exceeds i, so no unread
            // character is overwritten.
            chars[count] = chars[i];
            count++;
         }
      }
      return count;
   }

   private static boolean isPad(char c) {
      return c == '=';
   }

   private static boolean isWhiteSpace(char c) {
      return c == ' ' || c == '\r' || c == '\n' || c == '\t';
   }
}

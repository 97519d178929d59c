/*
 * Bitwise not, or, xor and and helpers for byte and short; each one widens its operands to int,
 * applies the operator and narrows the result back with a cast.
 */
package app.compat.kotlin;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class BitOpsKt {
   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final byte invByte(byte v) {
      // XOR with -1, which has every bit set, flips every bit: 0x0F (15) becomes -16, which is
      // 0xF0 as a byte.
      return (byte)(v ^ -1);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final short invShort(short v) {
      // The same bit flip at 16 bits: 0x00FF becomes (short)0xFF00.
      return (short)(v ^ -1);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final byte orByte(byte v1, byte v2) {
      // Operands are sign-extended to int first, but the byte cast drops the high bits, so the
      // result equals the plain 8-bit OR.
      return (byte)(v1 | v2);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final short orShort(short v1, short v2) {
      return (short)(v1 | v2);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final byte xorByte(byte v1, byte v2) {
      return (byte)(v1 ^ v2);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final short xorShort(short v1, short v2) {
      return (short)(v1 ^ v2);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final byte andByte(byte v1, byte v2) {
      return (byte)(v1 & v2);
   }

   @SinceKotlin(
           version = "1.1"
   )
   @InlineOnly
   private static final short andShort(short v1, short v2) {
      return (short)(v1 & v2);
   }
}

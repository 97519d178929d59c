/*
 * Reversible text encoding: stringToHex inverts the bits of every UTF-8 byte and writes two hex
 * digits per byte, and hexToString parses the pairs and inverts them back.
 */
package com.prisavia.mediation.util;

import mediation.app.MediationCipher;

import java.nio.charset.StandardCharsets;

public class HexCodec {
    public static String hexToString(String hex) {
        byte[] buffer = hex.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[buffer.length / 2];
        for (int i = 0; i < buffer.length; i += 2) {
            String tmp = new String(buffer, i, 2);
            // Each pair is parsed and bit-inverted: "be" is 0xBE, and its inverse truncated to a
            // byte is 0x41, the letter A.
            payload[i / 2] = (byte) (~Integer.parseInt(tmp, 16));
        }
        return new String(payload, StandardCharsets.UTF_8);
    }

    public static String stringToHex(String data) {
        byte[] buffer = data.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) ~buffer[i];
        }
        StringBuilder result = new StringBuilder(buffer.length << 1);
        for (byte b : buffer) {
            int h = b;
            // Maps the signed byte to 0..255: A (0x41) inverted is the byte -66, plus 256 gives
            // 190, written as "be".
            while (h < 0) {
                h += 256;
            }
            // Values under 16 yield a single digit from toString, so a decoded prefix is appended
            // first.
            if (h < 16) {
                result.append(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            }
            result.append(Integer.toString(h, 16));
        }
        return result.toString();
    }
}

package com.alipay.sdk.internal.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Decodes whole quanta and one- and two-byte padded tails, skipping white space; refuses malformed input. */
public class Base64Test {
    @Test
    public void decodesPaddedTailsAndRefusesMalformedInput() {
        assertArrayEquals("hello!".getBytes(), Base64.decode("aGVs\nbG8h"));
        assertArrayEquals("hello".getBytes(), Base64.decode("aGVsbG8="));
        assertArrayEquals("hell".getBytes(), Base64.decode("aGVs bA=="));
        assertArrayEquals(new byte[0], Base64.decode(""));
        assertNull(Base64.decode("aGVsbG8"));
        assertNull(Base64.decode("aGV*bG8h"));
        assertNull(Base64.decode("aGVsbH=="));
    }
}

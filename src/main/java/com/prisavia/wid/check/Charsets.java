/*
 * Shared string constants and Charset instances, each built once at class initialization from
 * Strings.decode, plus two helpers that use the JVM default charset when given null.
 * Charset.forName throws for an unsupported or illegal name, and in a static initializer that
 * surfaces as ExceptionInInitializerError.
 */
package com.prisavia.wid.check;

import java.nio.charset.Charset;

import com.prisavia.wid.touch.Strings;

final class Charsets {
    public static final String constantA = Strings.decode(new byte[]{}, new byte[]{});
    public static final String constantB = Strings.decode(new byte[]{}, new byte[]{});
    public static final String constantC = Strings.decode(new byte[]{}, new byte[]{});
    public static final String constantD = Strings.decode(new byte[]{}, new byte[]{});
    public static final String constantE = Strings.decode(new byte[]{}, new byte[]{});
    public static final String constantF = Strings.decode(new byte[]{}, new byte[]{});
    public static final Charset charsetG = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));
    public static final Charset charsetH = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));
    public static final Charset charsetI = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));
    public static final Charset charsetJ = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));
    public static final Charset charsetK = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));
    public static final Charset charsetL = Charset.forName(Strings.decode(new byte[]{}, new byte[]{}));

    /**
     * Null gives Charset.defaultCharset(). Any other name goes to Charset.forName, which throws
     * for an unknown name instead of falling back.
     */
    public static Charset charsetForName(String charsetName) {
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    /**
     * Returns the given charset when it is non-null, and the platform default only for null.
     */
    public static Charset charsetOrDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}

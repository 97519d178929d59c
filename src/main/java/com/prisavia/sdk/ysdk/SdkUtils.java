/*
 * Declares a final class whose only member, a private constructor, blocks instantiation.
 */
package com.prisavia.sdk.ysdk;

public final class SdkUtils {
    private SdkUtils() { }
}

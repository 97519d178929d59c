/*
 * Declares an empty public final class that has no members.
 */
package com.prisavia.sdk.ysdk;

public final class SdkReserved3 { }
